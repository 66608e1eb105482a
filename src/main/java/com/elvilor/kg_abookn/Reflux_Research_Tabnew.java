/*
 * A two-page pager with tab buttons kept in sync both ways. A tap on a tab restyles it and moves
 * the pager; a swipe restyles through the idle listener once the page settles. btnstatchange also
 * shows homebutton only on the left page. The starting page comes from Xidstory_main.studentgubun.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Survey host, modelled on hgrouptabnew: a pager with the surveys I sent (Reflux_Research_Sub1new)
 * and the surveys waiting for my answer (Reflux_Research_Sub2new); homebutton opens Reflux_Research_New on the first page.
 */
public class Reflux_Research_Tabnew extends FragmentActivity {

	ViewPager pager;
	Button lbtn, rbtn;
	private String[] CONTENT;
	private Context _context;
	static Button homebutton;
	static ImageButton backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_research_tabnew);

		// The array's length sets the page count, and its entries label the tabs and pages.
		CONTENT = new String[]{getResources().getString(R.string.research_tab1), getResources().getString(R.string.research_tab2)};

		if (Build.VERSION.SDK_INT >= 29) {
			// Here the insets pad the top bar rather than the whole screen.
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.topbarline), (v, windowInsets) -> {
				Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
				return windowInsets;
			});
		}

		lbtn = (Button) findViewById(R.id.lbtn);
		rbtn = (Button) findViewById(R.id.rbtn);
		lbtn.setText(CONTENT[0]);
		rbtn.setText(CONTENT[1]);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GoogleMusicAdapter(getApplicationContext(), getSupportFragmentManager()));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Reacting only to IDLE restyles once, after a swipe ends, instead of during the
				// drag.
				if (state == ViewPager.SCROLL_STATE_IDLE)
					btnstatchange(pager.getCurrentItem() == 0 ? "lbtn" : "rbtn");
			}
		});

		lbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnstatchange("lbtn");
				pager.setCurrentItem(0);
			}
		});
		rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnstatchange("rbtn");
				pager.setCurrentItem(1);
			}
		});

		homebutton = (Button) findViewById(R.id.homebutton);
		homebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Reflux_Research_New.class));
			}
		});

		backbutton = (ImageButton) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// students open on the waiting surveys, senders on the sent ones
		int page = Xidstory_main.studentgubun == 1 ? 1 : 0;
		// The style is set directly on the next line, so it does not depend on the page listener
		// firing.
		pager.setCurrentItem(page);
		btnstatchange(page == 0 ? "lbtn" : "rbtn");
	}

	/** Tab look; the send button only on the sent page. */
	public void btnstatchange(String statname) {
		// Any string other than "lbtn" styles the right tab as active.
		boolean left = statname.equals("lbtn");
		lbtn.setBackgroundResource(left ? R.drawable.rn_cc_sellect_left : R.drawable.rn_cc_sellect_left_off);
		lbtn.setTextColor(Color.parseColor(left ? "#ffffff" : "#25758E"));
		rbtn.setBackgroundResource(left ? R.drawable.rn_cc_sellect_right_off : R.drawable.rn_cc_sellect_right);
		rbtn.setTextColor(Color.parseColor(left ? "#25758E" : "#ffffff"));
		homebutton.setVisibility(left ? View.VISIBLE : View.GONE);
	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(Context context, FragmentManager fm) {
			super(fm);
			// Stored in the outer _context field, which getItem passes to the fragments.
			_context = context;
		}

		/**
		 * Position 0 gives Reflux_Research_Sub1new and any other position gives
		 * Reflux_Research_Sub2new. FragmentPagerAdapter calls this only when it holds no fragment
		 * for that position.
		 */
		public Fragment getItem(int position) {
			Fragment fragment = new Fragment();
			if (position == 0)
				fragment = Reflux_Research_Sub1new.newInstance(_context);
			else
				fragment = Reflux_Research_Sub2new.newInstance(_context);
			return fragment;
		}

		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT for any position.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
}
