/*
 * Hosts a two-page ViewPager whose pages come from hgrouptab1new and hgrouptab2new, with lbtn and
 * rbtn acting as a tab bar above it. A tab tap and a settled swipe both lead into btnstatchange,
 * which restyles the two tabs and sets the labels and visibility of the home buttons. The home
 * buttons act on the current page: on page 0 they open HNoticeWrite, and on page 1 they send an
 * in-app broadcast. The screen opens on page 1.
 */
package com.elvilor.kg_abookn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class hgrouptabnew extends FragmentActivity {

	ViewPager pager; 
	Button lbtn, rbtn;
	/**
	 * Holds the two tab labels. Its length is the page count, and it also feeds getPageTitle, so
	 * it must be filled before the adapter is set.
	 */
	private String[] CONTENT ;	
	

	/**
	 * Static, so the value from the launching intent is visible class-wide. It keeps its previous
	 * value when the intent has no extras.
	 */
	static String gubun;
	private Context _context;
	static Toast t;
	static Button homebutton;
	static Button homebutton1;
	static ImageButton backbutton;	
	static TextView maintext;	
	
	/**
	 * Creates the Toast on first use and afterwards only replaces its text. Repeated messages then
	 * reuse one toast instead of queueing new ones, and the static field outlives this activity
	 * instance.
	 */
	public void  toastshow(String message) {
		if(hgrouptabnew.t==null){
			hgrouptabnew.t= Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);			
		}else{
			hgrouptabnew.t.setText(message);
		}
		
		hgrouptabnew.t.show();
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		
		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.hnoticemainnew);
		
		
		CONTENT = new String[]{getResources().getString(R.string.news_string7),getResources().getString(R.string.news_string8)};
		
    	// On API 29 and later, the top bar is padded by the system-bar insets. Older versions keep
    	// the layout's own padding.
    	if ( Build.VERSION.SDK_INT >= 29) {   		
		   ViewCompat.setOnApplyWindowInsetsListener( findViewById(R.id.topbarline), (v, windowInsets) -> {
			   Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
	            // Apply the insets paddings to the view.
	            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
	          return windowInsets;	            
		   });
		   
		   }
    	    	
    	
        
		lbtn=(Button)findViewById(R.id.lbtn);
		rbtn=(Button)findViewById(R.id.rbtn);
		  
		lbtn.setText(CONTENT[0]);
		rbtn.setText(CONTENT[1]);
		
	    Bundle extras= getIntent().getExtras();
		
		if (extras != null) {						
			gubun= extras.getString("gubun");
			
		}			
		
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getApplicationContext(), getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);			
		
		
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				
				Log.e("position", Integer.toString(position));
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

				// State 0 is SCROLL_STATE_IDLE, so the tabs are restyled only after a swipe has
				// settled, using the page the pager landed on.
				if(state==0){				
					if(pager.getCurrentItem()==0)
						btnstatchange("lbtn");
					else 
						btnstatchange("rbtn");
				}
				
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
		
		homebutton=(Button) findViewById(R.id.homebutton);		
		homebutton1=(Button) findViewById(R.id.homebutton1);		
		
		homebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The action depends on the visible page: page 0 opens the write screen, and page
				// 1 broadcasts with gubun set to "chkview".
				if(pager.getCurrentItem()==0){
					Intent intent = new Intent(getApplicationContext(), HNoticeWrite.class);	
			    	startActivity(intent);	
				}else{
					//받은 공지 
					Intent intent= new Intent("com.xidsystem.xidstory_n.hgrouptab2");
			        intent.putExtra("gubun", "chkview");
					// Limiting the broadcast to this app's package keeps other apps from receiving
					// it.
					intent.setPackage(getApplicationContext().getPackageName());
					sendBroadcast(intent); 
				}				
			}
		});
		
		
		homebutton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(pager.getCurrentItem()==0){
					Intent intent = new Intent(getApplicationContext(), HNoticeWrite.class);	
			    	startActivity(intent);	
				}else{					
					Intent intent= new Intent("com.xidsystem.xidstory_n.hgrouptab2");
			        // Same as homebutton except for the "chkviewall" extra. This button is only
			        // visible while page 1 is selected.
			        intent.putExtra("gubun", "chkviewall");
					intent.setPackage(getApplicationContext().getPackageName());
					sendBroadcast(intent); 
				}				
			}
		});
		
		
		
		
		backbutton=(ImageButton) findViewById(R.id.backbutton);
		maintext=(TextView) findViewById(R.id.maintext);
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				hgrouptabnew.this.finish();				
			}
		});
		
		// Starts on page 1 and sets the matching tab styling explicitly.
		pager.setCurrentItem(1);
		btnstatchange("rbtn");
	}	
	
	/**
	 * Any value other than "lbtn" gives the right-hand styling. Because it uses homebutton and
	 * homebutton1, it must not run before onCreate has looked them up.
	 */
	public void btnstatchange(String statname){
		
		if(statname.equals("lbtn")){
			lbtn.setBackgroundResource(R.drawable.rn_cc_sellect_left);
			lbtn.setTextColor(Color.parseColor("#ffffff"));
			
			rbtn.setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
			rbtn.setTextColor(Color.parseColor("#25758E"));
			
			homebutton.setVisibility(View.VISIBLE); 
			homebutton.setText(getText(R.string.news_string9).toString());
			homebutton1.setVisibility(View.GONE); 
		}else{
			lbtn.setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
			lbtn.setTextColor(Color.parseColor("#25758E"));
			
			rbtn.setBackgroundResource(R.drawable.rn_cc_sellect_right);
			rbtn.setTextColor(Color.parseColor("#ffffff"));
			
			homebutton.setVisibility(View.VISIBLE); 
			homebutton.setText(getText(R.string.np_string3).toString());
			homebutton1.setVisibility(View.VISIBLE); 
			homebutton1.setText(getText(R.string.np_string8).toString());
		}
		
		
	}
	
	/**
	 * A non-static inner class, so it can read CONTENT and set _context on the enclosing activity.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {  
		
    	public GoogleMusicAdapter(Context context, FragmentManager fm) {
        	super(fm);
            _context = context;
            
        }
        
        public Fragment getItem(int position) {
        
        	Fragment fragment= new Fragment();
        	
        	// Position 0 maps to hgrouptab1new and every other position maps to hgrouptab2new.
        	// Since getCount returns 2, only 0 and 1 occur.
        	if(position==0){
        		
        		fragment= hgrouptab1new.newInstance(_context);        		
        	} else{
        		fragment= hgrouptab2new.newInstance(_context);        		
        	} 
        		
        	return fragment;
        		
        }
        
        public CharSequence getPageTitle(int position) {
        	
        	Log.e("pager", "gettitle");
            // The modulo keeps the index in range: with two labels, position 3 gives 3 % 2 = 1,
            // the second label.
            return CONTENT[position % CONTENT.length].toUpperCase();        
        }
        
        @Override
        public int getCount() {        	
        	return  CONTENT.length;
	               
        }
        
    }
	
	 
	   public void onResume() {   
		   
		   super.onResume();			
				
		} 
}
