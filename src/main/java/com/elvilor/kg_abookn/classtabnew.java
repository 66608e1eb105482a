/*
 * Shows the same class screen with a ViewPager of fragments, using two buttons as page headers.
 * CONTENT holds the page titles, and its length is the page count. For a student (studentgubun 1)
 * or gubun "11" it shrinks to one title, and the left button is blanked and disabled.
 * btnstatchange makes the button for the current page look selected. Button clicks and the pager's
 * idle scroll state both call it.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class classtabnew extends FragmentActivity {

    Button lbtn, rbtn;
    ViewPager pager;
    static String gubun;
    static TextView maintext;
    static Toast t;

    static Button homebutton;

    static ImageButton backbutton;
    /**
     * getCount and getPageTitle read CONTENT, so its final form must be in place before the
     * adapter is set on the pager.
     */
    private String[] CONTENT;

    public void toastshow(String msg) {
        if (t == null)
            t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        else
            t.setText(msg);

        t.show();
    }

    private Context _context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rn_classmainnew);

        // Defaults to two titles; single-page mode below replaces the array with only the second
        // title.
        CONTENT = new String[] { getResources().getString(R.string.chmsg_str47), getResources().getString(R.string.chmsg_str48) };

        // On API 29 and above only the top bar view is padded by the system bar insets.
        if (Build.VERSION.SDK_INT >= 29)
        {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.topbarline), (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            });
        }
        lbtn = (Button) findViewById(R.id.lbtn);
        rbtn = (Button) findViewById(R.id.rbtn);

        lbtn.setText(CONTENT[0]);
        rbtn.setText(CONTENT[1]);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            gubun = b.getString("gubun");
        }

        if (Xidstory_main.studentgubun == 1 || gubun.equals("11")){
            CONTENT = new String[] { getResources().getString(R.string.chmsg_str48) };

            lbtn.setText("");
            lbtn.setEnabled(false);
        }

        // The adapter's constructor stores the application context into the outer _context field,
        // which getItem passes to each fragment factory.
        GoogleMusicAdapter adapter = new GoogleMusicAdapter(
                getApplicationContext(), getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                Log.e("position", Integer.toString(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the ViewPager idle state, so the highlight is refreshed once a swipe
                // settles. In single-page mode the only page carries the right button's title, so
                // the right button is always highlighted.
                if (state == 0) {
                    if ((Xidstory_main.studentgubun == 1) || gubun.equals("11")) {
                        btnstatchange("rbtn");
                    } else {
                        if (pager.getCurrentItem() == 0) {
                            btnstatchange("lbtn");
                        } else {
                            btnstatchange("rbtn");
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // gubun other than "1" opens page 1. ViewPager clamps the index to the last page, so
        // single-page mode still shows page 0 with the right button highlighted.
        if (!gubun.equals("1")) {
            pager.setCurrentItem(1);

            btnstatchange("rbtn");

        } else {
            pager.setCurrentItem(0);

            // gubun "1" opens page 0. The highlighted button depends on CONTENT: one title means
            // the right button, and two mean the left.
            btnstatchange(CONTENT.length == 1 ? "rbtn" : "lbtn");
        }



        // A click sets the highlight before moving the pager; the idle-state listener repaints it
        // again when the scroll ends.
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
        backbutton = (ImageButton) findViewById(R.id.backbutton);
        maintext = (TextView) findViewById(R.id.maintext);
        homebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

            }
        });

        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * "lbtn" selects the left button; any other string selects the right one. The selected button
     * gets the highlighted drawable and white text, and the other gets the off drawable and
     * #25758E text.
     */
    public void btnstatchange(String name) {
        if (name.equals("lbtn")) {
            lbtn.setBackgroundResource(R.drawable.rn_cc_sellect_left);
            lbtn.setTextColor(Color.parseColor("#ffffff"));
            rbtn.setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
            rbtn.setTextColor(Color.parseColor("#25758E"));

        } else {
            lbtn.setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
            lbtn.setTextColor(Color.parseColor("#25758E"));
            rbtn.setBackgroundResource(R.drawable.rn_cc_sellect_right);
            rbtn.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    class GoogleMusicAdapter extends FragmentPagerAdapter {

        public GoogleMusicAdapter(Context con, FragmentManager fm) {
            super(fm);
            _context = con;
        }

        /**
         * The outer switch has only a default branch. When studentgubun is 2 and gubun is not
         * "11", position 0 is classsubtodaynew and later positions are classsubnew. Every other
         * case returns classsubnew for every position.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                default:

                    if(Xidstory_main.studentgubun == 2 ){
                        if (gubun.equals("11"))
                        {
                            return classsubnew.newInstance(_context);

                        }
                        else
                        {
                            switch(position){
                                case 0:
                                    return classsubtodaynew.newInstance(_context);
                                default:
                                    return classsubnew.newInstance(_context);
                            }
                        }
                    }
                    return classsubnew.newInstance(_context);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.e("pager", "gettitle");
            // The modulo keeps the index within CONTENT, and the title is upper-cased.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

    }

    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These view fields are static and shared by all instances. They are cleared only when
        // maintext belongs to this activity, so destroying an older instance does not null a newer
        // instance's views.
        if (maintext != null && maintext.getContext() == this) {
            maintext = null;
            homebutton = null;
            backbutton = null;
        }
    }


}
