/*
 * Shows one week of a class timetable as a Monday to Saturday grid, for the yyyyMMdd day held in
 * mdate, with one fragment instance per shown week. listshowtimetable copies that week's rows from
 * newtimetable3 into a per-page table ntm<mdate>. Each copied row gets a weekday number and a
 * block code that merges back-to-back periods of one course. timetable_refresh then empties the
 * six day columns and rebuilds them from that table, with addsay drawing empty gaps and addtime
 * drawing coloured, tappable class blocks. Heights are counted in tenths of an hour from 08:00
 * (80) to 24:00 (240), at 15 pixels per tenth. getCurWeek moves the shared Calendar cday, and
 * listshowtimetable must run before a refresh so that jucha and the ntm table are filled.
 */
package com.elvilor.kg_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.PersistentCookieStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public  class  timetable_t_fragment extends Fragment {
	
	LinearLayout mainlinear ;
	LinearLayout yline ;
	/**
	 * col1 to col6 hold the Monday to Saturday blocks; the clearing loop, addsay and addtime only
	 * ever touch these six.
	 */
	LinearLayout col0 ;
	LinearLayout col1 ;
	LinearLayout col2 ;
	LinearLayout col3;
	LinearLayout col4 ;
	LinearLayout col5 ;
	LinearLayout col6 ;
	LinearLayout col7 ;
	/**
	 * Saturday header cell; it is hidden together with col6 when Saturday has no rows.
	 */
	LinearLayout row106 ;
	
	Handler bthandler ;

    public static PersistentCookieStore TimeCookieStore;
	
	/**
	 * Colour index of the last drawn block, 1 to 15. timetable_refresh resets it to 0, so colours
	 * follow drawing order: Monday first, and within a day the earliest block first.
	 */
	int imgsun = 0 ;
	/**
	 * bbtn, fbtn and scr1 are static, so every instance shares them and each onCreateView
	 * overwrites them with its own views.
	 */
	static Button bbtn ;
	static Button fbtn ;
	/**
	 * Header line showing the Monday to Friday date range followed by jucha.
	 */
	TextView datetext ;
	static ScrollView scr1 ;
	
	/**
	 * Day-name headers, filled from string resources on every refresh.
	 */
	TextView text1011 ;
	TextView text1012 ;
	TextView text1013 ;
	TextView text1014 ;
	TextView text1015 ;
	TextView text1016 ;
	
	/**
	 * Per-day date headers, written as MM/dd on every refresh.
	 */
	TextView text1011a ;
	TextView text1012a ;
	TextView text1013a ;
	TextView text1014a ;
	TextView text1015a ;
	TextView text1016a ;
	
	/**
	 * Left rail of hour labels, one per hour row from 08:00 to 23:00.
	 */
	TextView text001 ;
	TextView text002 ;
	TextView text003 ;
	TextView text004 ;
	TextView text005 ;
	TextView text006 ;
	TextView text007 ;
	TextView text008 ;
	TextView text009 ;
	TextView text010 ;
	TextView text011 ;
	TextView text012 ;
	TextView text013 ;
	TextView text014 ;
	TextView text015 ;
	TextView text016 ;
	
	static int startchk ;
    static LinearLayout[] LineArr = new LinearLayout[42] ;
    
    /**
     * Holds the most recently opened block popup. popupView is that popup's content, which
     * XidCallReceiver updates when a memo broadcast arrives. popupView stays null until a block is
     * tapped.
     */
    PopupWindow mPopupWindow ;
    View popupView ;
    
    kisa shinc ;
    
    /**
     * Anchors the week on show. onCreateView sets it from mdate, and every getCurWeek call moves
     * it to another weekday. The week stays the same while the weekday changes, so any code that
     * reads cday sees whichever weekday was set last.
     */
    Calendar cday = Calendar.getInstance(); 
     int chkcell = -1 ;
     String chkcellstr = "" ;
    
    String mode = "timetable" ;
	static String viewstyle = "list" ;
    /**
     * Week label appended to the header. listshowtimetable sets it and timetable_refresh reads it,
     * so the refresh has to come after the copy.
     */
    String jucha = "" ;
	
	/**
	 * Set in onAttach. listshowtimetable and timetable_refresh return at once while it is still
	 * null.
	 */
	public Context tcontext = null ;
	private static final String KEY_CONTENT = "TestFragment:Content";
    /**
     * The day of this page as yyyyMMdd. It is parsed into cday and used as the suffix of the ntm
     * table name, so it must be exactly eight digits.
     */
    private String mdate = "20230101";
 
    
	/**
	 * Stores content as mdate without checking it; onCreateView later parses its first eight
	 * characters as year, month and day.
	 */
	public static Fragment newInstance(String content) {
		timetable_t_fragment fragment = new timetable_t_fragment();
        fragment.mdate = content;
        return fragment;
    }
 
    
    /**
     * Restores the mdate written by onSaveInstanceState, so a re-created page keeps its week.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mdate = savedInstanceState.getString(KEY_CONTENT);
        }
    }
    
// mend: mdate was never saved, so a page re-created by the pager showed the week of 2023-01-01
@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_CONTENT, mdate);
}

@Override
public void onAttach(Context context) {
   super.onAttach(context);
   // Kept so that the drawing and database code can tell whether the fragment is attached.
   tcontext = context ;
}
    
@Override
public void onDestroyView() {
	super.onDestroyView();

    // Pairs with the registration in onCreateView: each created view registers the receiver once
    // and each destroyed view unregisters it once.
    getActivity().unregisterReceiver(XidCallReceiver);
}

// doubles single quotes so a value can sit inside a quoted SQL literal
private static String sqlText(String value) {
	// A null value becomes the bare word null. The callers wrap every result in quotes, so it is
	// stored and matched as the text 'null', not as SQL NULL.
	return value == null ? "null" : value.replace("'", "''");
}

/**
 * Handles memo broadcasts while this page's view exists. A gubun of memo rewrites the memo text in
 * the open popup; any other gubun redraws the whole grid.
 */
private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String gubun = extras.getString("gubun");
		
		// The memo screen is started with sdate set to mdate, so only pages showing that same
		// mdate act on its broadcast.
		if (extras.getString("sdate").equals(mdate) ) {
			if(gubun.equals("memo")) {
				
				// No block has been tapped on this page yet, so there is no popup memo text to
				// update.
				if (popupView == null) return ;
				
				String sugang_code = extras.getString("sugang_code");
				String startime = extras.getString("starttime");
				String endtime = extras.getString("endtime");

				TextView memotext = (TextView) popupView.findViewById(R.id.memotext);
				
		        // The table is created here as well, so the lookup below works on a first run
		        // before any memo has been saved.
		        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		        db.execSQL("CREATE TABLE if not exists timetable_memos(memo_num TEXT,sugang_code TEXT,memo TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");

				// Memos are keyed by course code plus the start and end strings that
				// timetable_refresh builds: the order date followed by HHmm. When several rows
				// match, the first one returned is shown.
				Cursor chkcur = db.rawQuery("select memo from timetable_memos where sugang_code='" + sqlText(sugang_code) +
						"' and sdatetime='" + sqlText(startime) + "' and edatetime='" + sqlText(endtime) + "'" , null);
				
				chkcur.moveToFirst();		 
				if (chkcur.getCount() >0) {
					memotext.setText(chkcur.getString(0)) ;
				} else {
					memotext.setText("메모가 없습니다.") ;
				}
				 
				chkcur.close();	 
				db.close();
			} else {
				// Any other gubun rebuilds the grid, which also redraws the red memo marker on
				// each block.
				timetable_refresh() ;
			}
		}
	}
};	

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	ViewGroup root = (ViewGroup) inflater.inflate(R.layout.timetable_t_fragment, null);

	
	// mdate is read as yyyyMMdd: characters 0-3 are the year, 4-5 the month minus one (Calendar
	// months start at 0), and 6-7 the day. Short or non-digit input throws here.
	cday.set(Calendar.YEAR, Integer.parseInt(mdate.substring(0, 4))) ;
	cday.set(Calendar.MONTH, Integer.parseInt(mdate.substring(4, 6)) - 1) ;
	cday.set(Calendar.DATE, Integer.parseInt(mdate.substring(6, 8))) ;
	

	mainlinear = (LinearLayout) root.findViewById(R.id.mainlinear);
	yline = (LinearLayout) root.findViewById(R.id.yline);
	col0 = (LinearLayout) root.findViewById(R.id.col0);
	col1 = (LinearLayout) root.findViewById(R.id.col1);
	col2 = (LinearLayout) root.findViewById(R.id.col2);
	col3 = (LinearLayout) root.findViewById(R.id.col3);
	col4 = (LinearLayout) root.findViewById(R.id.col4);
	col5 = (LinearLayout) root.findViewById(R.id.col5);
	col6 = (LinearLayout) root.findViewById(R.id.col6);
	col7 = (LinearLayout) root.findViewById(R.id.col7);
	row106 = (LinearLayout) root.findViewById(R.id.row106);
	
	bbtn = (Button) root.findViewById(R.id.bbtn);
	fbtn = (Button) root.findViewById(R.id.fbtn);
	datetext = (TextView) root.findViewById(R.id.datetext);
	scr1 = (ScrollView) root.findViewById(R.id.scr1);
	
	text1011 = (TextView) root.findViewById(R.id.text1011);
	text1012 = (TextView) root.findViewById(R.id.text1022);
	text1013 = (TextView) root.findViewById(R.id.text1033);
	text1014 = (TextView) root.findViewById(R.id.text1044);
	text1015 = (TextView) root.findViewById(R.id.text1055);
	text1016 = (TextView) root.findViewById(R.id.text1056);
	
	text1011a = (TextView) root.findViewById(R.id.text1011a);
	text1012a = (TextView) root.findViewById(R.id.text1022a);
	text1013a = (TextView) root.findViewById(R.id.text1033a);
	text1014a = (TextView) root.findViewById(R.id.text1044a);
	text1015a = (TextView) root.findViewById(R.id.text1055a);
	text1016a = (TextView) root.findViewById(R.id.text1056a);
	
	text001 = (TextView) root.findViewById(R.id.text001);
	text002 = (TextView) root.findViewById(R.id.text002);
	text003 = (TextView) root.findViewById(R.id.text003);
	text004 = (TextView) root.findViewById(R.id.text004);
	text005 = (TextView) root.findViewById(R.id.text005);
	text006 = (TextView) root.findViewById(R.id.text006);
	text007 = (TextView) root.findViewById(R.id.text007);
	text008 = (TextView) root.findViewById(R.id.text008);
	text009 = (TextView) root.findViewById(R.id.text009);
	text010 = (TextView) root.findViewById(R.id.text010);
	text011 = (TextView) root.findViewById(R.id.text011);
	text012 = (TextView) root.findViewById(R.id.text012);
	text013= (TextView) root.findViewById(R.id.text013);
	text014 = (TextView) root.findViewById(R.id.text014);
	text015 = (TextView) root.findViewById(R.id.text015);
	text016= (TextView) root.findViewById(R.id.text016);
	
	text001.setText("0" + getText(R.string.chmsg_str62).toString() + "\n08:00");
	text002.setText("1" + getText(R.string.chmsg_str62).toString() + "\n09:00");
	text003.setText("2" + getText(R.string.chmsg_str62).toString() + "\n10:00");
	text004.setText("3" + getText(R.string.chmsg_str62).toString() + "\n11:00");
	text005.setText("4" + getText(R.string.chmsg_str62).toString() + "\n12:00");
	text006.setText("5" + getText(R.string.chmsg_str62).toString() + "\n13:00");
	text007.setText("6" + getText(R.string.chmsg_str62).toString() + "\n14:00");
	text008.setText("7" + getText(R.string.chmsg_str62).toString() + "\n15:00");
	text009.setText("8" + getText(R.string.chmsg_str62).toString() + "\n16:00");
	text010.setText("9" + getText(R.string.chmsg_str62).toString() + "\n17:00");
	text011.setText("10" + getText(R.string.chmsg_str62).toString() + "\n18:00");
	text012.setText("11" + getText(R.string.chmsg_str62).toString() + "\n19:00");
	text013.setText("12" + getText(R.string.chmsg_str62).toString() + "\n20:00");
	text014.setText("13" + getText(R.string.chmsg_str62).toString() + "\n21:00");
	text015.setText("14" + getText(R.string.chmsg_str62).toString() + "\n22:00");
	text016.setText("15" + getText(R.string.chmsg_str62).toString() + "\n23:00");

	// These calls replace the period labels set just above. The rail therefore shows plain hour
	// numbers on a twelve-hour clock: 8 to 12, then 1 to 11 for 13:00 to 23:00.
	text001.setText("8");
	text002.setText("9");
	text003.setText("10");
	text004.setText("11");
	text005.setText("12");
	text006.setText("1");
	text007.setText("2");
	text008.setText("3");
	text009.setText("4");
	text010.setText("5");
	text011.setText("6");
	text012.setText("7");
	text013.setText("8");
	text014.setText("9");
	text015.setText("10");
	text016.setText("11");

	// Back and forward ask the host, through a broadcast limited to this app's package, to switch
	// to the previous or next week. The page never changes its own mdate.
	bbtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
	        Intent intent = new Intent();
	        intent.setAction("com.xidsys.timetable.main");
	        intent.putExtra("gubun", "back") ;
	        intent.setPackage(getActivity().getPackageName());
	        getActivity().sendBroadcast(intent);
		}
	});

	fbtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
	        Intent intent = new Intent();
	        intent.setAction("com.xidsys.timetable.main");
	        intent.putExtra("gubun", "forw") ;
	        intent.setPackage(getActivity().getPackageName());
	        getActivity().sendBroadcast(intent);
		}
	});
	
	// Memo updates arrive on this action. The receiver is registered here and unregistered in
	// onDestroyView, so it is active only while the view exists.
	IntentFilter filter = new IntentFilter("com.xidsys.timetable.memo");

    // On API 26 and up the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
    // other apps are not delivered to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getActivity().registerReceiver(XidCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
        getActivity().registerReceiver(XidCallReceiver, filter);
    }

    shinc = new kisa() ;

	startchk = 0 ;
	// Builds this week's ntm table and then draws it. This call must come after cday has been set
	// from mdate and after all column views have been bound.
	listshowtimetable() ;
    
	return root;
}

@Override
public void onResume() {
	super.onResume();

}
public boolean onTouch(View view, MotionEvent event) {
	return false;
}

 /**
  * Plain holder for one class entry's seven strings, with getters and setters and no other logic.
  */
 class Feed{
     private String tname ;
     private String tstime ;
     private String tetime ;
     private String troom ;
     private String tpname ;
     private String tweek ;
     private String tchk ;
     
     public Feed(String tname,String tstime,String tetime,String troom,String tpname,String tweek,String tchk){
         this.tname=tname;
         this.tstime=tstime;
         this.tetime=tetime;
         this.troom=troom;
         this.tpname=tpname;
         this.tweek=tweek;
         this.tchk=tchk;
     }
     
     public String gettname(){         return tname;     }
     public String gettstime(){         return tstime;     }
     public String gettetime(){         return tetime;     }
     public String gettroom(){         return troom;     }
     public String gettpname(){         return tpname;     }
     public String getweek(){         return tweek;     }
     public String getchk(){         return tchk;     }
     
     public void settname(String tname){       	 this.tname=tname;     }
     public void settstime(String tstime){       	 this.tstime=tstime;     }
     public void settetime(String tetime){       	 this.tetime=tetime;     }
     public void settroom(String troom){       	 this.troom=troom;     }
     public void settpname(String tpname){       	 this.tpname=tpname;     }
     public void setweek(String tweek){       	 this.tweek=tweek;     }
     public void setchk(String tchk){       	 this.tchk=tchk;     }
 }	

/**
 * Moves cday to a weekday of its current week and returns that day as MMdd. Days 1 to 6 map to
 * Monday to Saturday (DAY_OF_WEEK 2 to 7) and 7 maps to Sunday. Any other value leaves cday as it
 * is and returns its current day. Because cday itself changes, every later call and every later
 * read of cday sees the new weekday.
 */
public String getCurWeek(int day) {

	  String retval = "";
	  SimpleDateFormat format =new SimpleDateFormat( "MMdd"); 
	  String xyear = String.format("%04d", cday.get(Calendar.YEAR));
	  String xmonth = String.format("%02d", cday.get(Calendar.MONTH) + 1) ;
	  String xday = String.format("%02d", cday.get(Calendar.DATE)) ;
	  switch (day) {
 	  case (1):
 		  cday.set(Calendar.DAY_OF_WEEK, 2) ;
			break;
 	  case (2):
 		  cday.set(Calendar.DAY_OF_WEEK, 3) ;
			break;
 	  case (3):
 		  cday.set(Calendar.DAY_OF_WEEK, 4) ;
			break;
 	  case (4):
 		  cday.set(Calendar.DAY_OF_WEEK, 5) ;
			break;
 	  case (5):
 		  cday.set(Calendar.DAY_OF_WEEK, 6) ;
			break;
 	  case (6):
 		  cday.set(Calendar.DAY_OF_WEEK, 7) ;
			break;
 	  case (7):
 		  // Calendar places Sunday within the week defined by the locale's first day of week, so
 		  // day 7 can fall before or after Monday depending on the locale.
 		  cday.set(Calendar.DAY_OF_WEEK, 1) ;
			break;
	  }

	  xyear = String.format("%04d", cday.get(Calendar.YEAR));
	  xmonth = String.format("%02d", cday.get(Calendar.MONTH) + 1) ;
	  xday = String.format("%02d", cday.get(Calendar.DATE)) ;
	  // The result holds no year; callers compare it with sugang_order_date exactly as stored.
	  retval = format.format(cday.getTime()) ;
	  
	return retval;

}

/**
 * Rebuilds this week's working table from newtimetable3 and then redraws the grid. Each call drops
 * ntm<mdate> and refills it, so rows never pile up across calls.
 */
public void listshowtimetable() {
	
	// Returns before attach, because the getActivity calls below need a host.
	if (tcontext == null) return ;
	
	yline.setVisibility(View.VISIBLE);
	scr1.setVisibility(View.VISIBLE);
	String dname = "" ;
	
	String createSql= "create table if not exists ntm" + mdate +   // mend: "ntm", as timetable_t_fragment2 writes the friend's weeks to nt<date>
			"(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT," +
			"professor_id TEXT,professor_name TEXT,class_room TEXT," +
			"sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT," +
			"sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_sub_code TEXT," + "sugang_order TEXT" + ");" ;
	// The drop runs before the create, so the table always starts empty for this week.
	dname = "drop table if exists ntm" +  mdate;

	SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
	db.execSQL(dname);
	
	// Source table holding all timetable rows. It is created empty if missing, so the select below
	// finds no rows instead of failing.
	String createSql2= "create table if not exists newtimetable3" +
			"(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT," +
			"professor_id TEXT,professor_name TEXT,class_room TEXT," +
			"sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT," +
			"sugang_endtime TEXT,sugang_order_date TEXT,day TEXT," + "sugang_order TEXT,modi TEXT" +");" ;
	
	db.execSQL(createSql2);
	db.execSQL(createSql);
	
	String createSqlch = "create table if not exists timetable_ch" +
			"(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT," +
			"ch1 TEXT,ch2 TEXT,ch3 TEXT,ch4 TEXT,ch5 TEXT,ch6 TEXT,ch7 TEXT,ch8 TEXT,ch9 TEXT,ch10 TEXT," +
			"ch11 TEXT,ch12 TEXT,ch13 TEXT,ch14 TEXT,ch15 TEXT,ch16 TEXT);" ;
	// timetable_ch is created here so that the popup's status lookup finds the table even while it
	// is still empty.
	db.execSQL(createSqlch);
	
	// Cleared first, so a week with no modi '0' row shows no week label.
	jucha = "" ;
	
	// w runs 1 to 6, Monday to Saturday. getCurWeek(w) gives the MMdd that selects that day's
	// rows.
	for (int w = 1 ; w < 7 ;w++) {
		String week_cu = getCurWeek(w) ;
		
		// Rows are ordered by start time so that consecutive periods of one course sit next to
		// each other for the block grouping below.
		Cursor c23 = db.rawQuery("select * from newtimetable3 where sugang_order_date='" +  week_cu +"'  order by sugang_starttime", null);
		c23.moveToFirst();		 
		
		// Saturday's column and header are hidden when Saturday has no rows; Monday to Friday
		// always stay visible.
		if ((w == 6) && (c23.getCount() == 0)) {
			row106.setVisibility(View.GONE);
			col6.setVisibility(View.GONE);
		}
		
		// xstr3, xchk and old_end carry state from row to row within one day: the last course
		// code, the block counter and the previous end in minutes. All three reset for each day.
		String xstr3 = "" ;

		int xchk = 0 ;
		int old_end = 0 ;
		for (int z = 0 ; z < c23.getCount() ;z++) {
			// Columns by position in newtimetable3: 1 code, 2 name, 3 professor id, 4 professor
			// name, 5 room, 6 week info, 7 time text, 8 start HHmm, 9 end HHmm, 10 order date, 11
			// day, 12 order, 13 modi.
			String xtime3 = c23.getString(8) ;
			String xtime4 = c23.getString(9) ;
			
			String tstr3 = c23.getString(1) ;
			String[] temp_str3 = tstr3.split("-");
			String temp_value3 = "" ;

			if (temp_str3.length >= 4) {
			 temp_value3 = temp_str3[2] ;
			}

			// the course code without its last '-' part
			if (temp_str3.length != 0) {
				tstr3 = temp_str3[0] ;
				// Example: 'AB-12-3' splits into AB, 12 and 3, and the loop rebuilds 'AB-12'. A
				// code with no '-' gives a single part and is kept whole.
				for (int ca = 1 ; ca < temp_str3.length - 1; ca ++) {
					tstr3 += "-" + temp_str3[ca] ;
				}
			}
			
			// HHmm is turned into minutes since midnight, so '0930' gives 9*60+30 = 570. The start
			// is parsed only when the end string has more than three characters; otherwise it
			// stays 0.
			int learn_start_total = 0;
			if(xtime4.length() > 3 ) {
				learn_start_total = Integer.parseInt(xtime3.substring(0,2)) * 60 + Integer.parseInt(xtime3.substring(2,4));
			}
			int learn_end_total = Integer.parseInt(xtime4.substring(0,2)) * 60 + Integer.parseInt(xtime4.substring(2,4));
			
			// a new block starts on another course or a gap of more than 20 minutes
			if (xstr3.equals(tstr3) == false){
				xchk++ ;
				xstr3 = tstr3 ;
			} else {
				// Example: the previous part ends at 09:50 (590) and this one starts at 10:00
				// (600), a gap of 10, so both share a block. A start at 10:30 gives a gap of 40
				// and opens a new block.
				if(Math.abs(learn_start_total - old_end)>20) {
					xchk++ ;
				}
			}

			// The block code is the trimmed course code followed by the day's block counter; for
			// example, 'AB-12' with counter 2 gives 'AB-122'. timetable_refresh merges all rows
			// that share one code into a single block.
			String sub_code = tstr3 + Integer.toString(xchk) ;
			old_end = learn_end_total;
			

			// Column 13 (modi) exists only when newtimetable3 has the layout created above;
			// otherwise '0' is assumed.
			String chkchk = "0" ;
			if (c23.getColumnCount() > 13) {
				chkchk = c23.getString(13) ;
			}
			
			// Each row whose modi is '0' overwrites jucha with its order column. The last such row
			// scanned, meaning the latest day and then the latest start, sets the header's week
			// label.
			if (chkchk.equals("0")) {
				jucha = "(" + c23.getString(12) + "주차)" ;
			}
			
			
			// Copies the source row by position, replaces its day with w and adds the block code.
			// Every value goes through sqlText because it is spliced into a quoted literal.
			db.execSQL("insert into ntm" + mdate + "(sugang_code,sugang_name," +
					"professor_id,professor_name,class_room," +
					"sugang_week_info_num,sugang_string_time,sugang_starttime," +
					"sugang_endtime,sugang_order_date,day,sugang_sub_code," + "sugang_order" + " ) values('" +
					sqlText(c23.getString(1)) + "','" + sqlText(c23.getString(2)) +"','" +
					sqlText(c23.getString(3)) + "','" + sqlText(c23.getString(4)) +"','" +
					sqlText(c23.getString(5)) + "','" + sqlText(c23.getString(6)) +"','" +
					sqlText(c23.getString(7)) + "','" + sqlText(c23.getString(8)) +"','" +
					sqlText(c23.getString(9)) + "','" + sqlText(c23.getString(10)) +"','" +
					Integer.toString(w) + "','" + sqlText(sub_code) +
					"','" + sqlText(c23.getString(12)) +
					"');");
			
			c23.moveToNext();
		}
		c23.close();
	}

	db.close();
	
	// Draws from the table just filled; jucha is already set at this point.
	timetable_refresh() ;
}

/**
 * Clears and redraws the six day columns from ntm<mdate> and rewrites the header dates and labels.
 * It is safe to call again later, from the popup's OK button or the receiver, because it starts by
 * emptying the columns.
 */
public void timetable_refresh() {
	
	if (tcontext == null) return ;
	
	imgsun = 0 ;
	
 	// For each column, child 0 is removed colcnt times, which empties the column however many
 	// children it had.
 	for (int x = 0 ; x < 6 ;x++) {
		LinearLayout xcol = col1;
		switch (x) {
  	        case 0:
  	        	xcol = col1 ;
  	    	    break;
  	        case 1:
  	        	xcol = col2 ;
  	    	    break;
  	        case 2:
  	        	xcol = col3 ;
  	       	    break;
  	        case 3:
  	        	xcol = col4 ;
  	    	    break;
  	        case 4:
  	        	xcol = col5 ;
  	    	    break;
  	        case 5:
  	        	xcol = col6 ;
  	    	    break;
        }
	
		int colcnt = xcol.getChildCount() ;
		for (int x2r = 0 ;x2r < colcnt ;x2r ++){
			xcol.removeView(xcol.getChildAt(0));
		}
 	}
	
	// The header range always runs Monday to Friday, even when the Saturday column is shown.
	String fromweek = getCurWeek(1) ;
	
	String fromstr =fromweek.substring(0,2) + "/" +fromweek.substring(2,4) ;

	String toweek = getCurWeek(5) ;
	
	String tostr =toweek.substring(0,2) + "/" +toweek.substring(2,4) ;
	
	
	datetext.setText(fromstr + " ~ " + tostr + " " + jucha) ;
	
	text1011.setText(tcontext.getText(R.string.timetable_string1).toString());
	text1012.setText(tcontext.getText(R.string.timetable_string2).toString());
	text1013.setText(tcontext.getText(R.string.timetable_string3).toString());
	text1014.setText(tcontext.getText(R.string.timetable_string4).toString());
	text1015.setText(tcontext.getText(R.string.timetable_string5).toString());
	text1016.setText(tcontext.getText(R.string.timetable_string6).toString());
	
	// Each getCurWeek call moves cday again. The result depends only on the week and the weekday,
	// so calling it twice on one line gives the same string both times.
	text1011a.setText(getCurWeek(1).substring(0, 2) + "/" + getCurWeek(1).substring(2, 4));
	text1012a.setText(getCurWeek(2).substring(0, 2) + "/" + getCurWeek(2).substring(2, 4));
	text1013a.setText(getCurWeek(3).substring(0, 2) + "/" + getCurWeek(3).substring(2, 4));
	text1014a.setText(getCurWeek(4).substring(0, 2) + "/" + getCurWeek(4).substring(2, 4));
	text1015a.setText(getCurWeek(5).substring(0, 2) + "/" + getCurWeek(5).substring(2, 4));
	text1016a.setText(getCurWeek(6).substring(0, 2) + "/" + getCurWeek(6).substring(2, 4));
	
	
    SQLiteDatabase db = tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
    // Same table as in listshowtimetable but without sugang_order. Because of 'if not exists', the
    // table built there is kept, so the select of sugang_order below relies on listshowtimetable
    // having run first.
    String createSql = "create table if not exists ntm" + mdate +
			"(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT," +
			"professor_id TEXT,professor_name TEXT,class_room TEXT," +
			"sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT," +
			"sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_sub_code TEXT);" ;

	db.execSQL(createSql);
    
	int old_c = 240 ;
	
	// x runs 1 to 6, matching the day value written by listshowtimetable and the column number
	// used by addsay and addtime.
	for (int x = 1 ; x < 7 ; x++) {

		String weekstr = " and day='" + Integer.toString(x) + "'" ;
		// Returns one row per block code for this day; each block is then read back with its
		// earliest start and latest end.
		Cursor c = db.rawQuery("select sugang_sub_code from ntm" + mdate + " where day='" +  Integer.toString(x) +"' group by sugang_sub_code" +"  order by sugang_starttime", null);
		c.moveToFirst();	
		// enttime is the end of the last drawn block in tenths of an hour; starting it at 80 makes
		// the grid begin at 08:00.
		int enttime = 80 ;
	
		for (int z = 0 ; z < c.getCount() ;z++) {
			
			// Merges all periods of one block: the earliest start and the latest end over its
			// rows, with the other columns taken from one of the grouped rows. Columns: 0 code, 1
			// name, 2 professor, 3 room, 4 start, 5 end, 6 block code, 7 order date, 8 order.
			Cursor c2 = db.rawQuery("select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime)," +
					"sugang_sub_code,sugang_order_date,sugang_order from ntm" + mdate +
					" where sugang_sub_code='" + sqlText(c.getString(0)) + "'" + weekstr + " group by sugang_sub_code", null);
			c2.moveToFirst();	
			
			int stime = 0 ;
			int etime = 0 ;

			float stime_btm = 0.0f;
			float etime_btm = 0.0f;
			
			if(c2.getCount() != 0 ) {
				// Converts HHmm to tenths of an hour. Integer division cuts the minutes to whole
				// tens, which are then scaled by 1.67 and truncated. Example: '0930' gives 30/10 =
				// 3, 3*1.67 = 5.01, so stime = 90+5 = 95. '1050' gives 100+8 = 108.
				stime_btm = Integer.parseInt(c2.getString(4).substring(2,4)) / 10;
				stime_btm = stime_btm * 1.67f; // minutes converted to tenths of an hour
				stime = Integer.parseInt(c2.getString(4).substring(0,2))*10 + (int) stime_btm;
				
				etime_btm = Integer.parseInt(c2.getString(5).substring(2,4)) / 10;
				etime_btm = etime_btm * 1.67f;
				int etime_top = Integer.parseInt(c2.getString(5).substring(0,2))*10;
				etime = etime_top + (int) etime_btm;	

				if (old_c >= stime) {
					old_c = stime;
				}
				
				// A block that starts before the end of the previous drawn block, or before 08:00,
				// is skipped, so blocks never stack or overlap within one column.
				if (enttime > stime) {
					c2.close();
					c.moveToNext();
					continue ;
				}
			} else {
				c2.close();
				c.moveToNext();
				continue ;
			}
			
			if (enttime <= stime) {
				
				// Fills the gap before the block. Example: enttime 80 and stime 95 give 15 tenths,
				// which is 225 pixels.
				addsay(x,stime - enttime) ;
				
				// Detail text for the popup: the name, the time range as HH:mm~HH:mm, the
				// professor and the room, each after a label from resources.
				String sangstr = tcontext.getText(R.string.sub3_string10).toString() + " : " + c2.getString(1) ;
				sangstr+= "\n" + tcontext.getText(R.string.sub3_string11).toString() + " : " +
				c2.getString(4).substring(0, 2) + ":" + c2.getString(4).substring(2, 4)+
				"~" +c2.getString(5).substring(0, 2) + ":" + c2.getString(5).substring(2, 4);
				sangstr+= "\n" + tcontext.getText(R.string.chmsg_str63).toString() + " : " + c2.getString(2) ;
				sangstr+= "\n" + tcontext.getText(R.string.sub3_string12).toString() + " : " + c2.getString(3) ;


				// The startime and endtime passed on are the order date followed by HHmm. These
				// strings are the keys that memos are saved and looked up by.
				addtime(x, etime-stime, c2.getString(1),c2.getString(3),sangstr,c2.getString(0),c2.getString(7) + c2.getString(4),c2.getString(7)  + c2.getString(5), c2.getString(8));
				// The next drawn block must start at or after this end.
				enttime = etime ;
			}
			
			c2.close();
			c.moveToNext();
		}
		
		c.close();

		// Fills the column down to 24:00 (240). A day with no blocks gets 160 tenths, which is
		// 2400 pixels.
		int leftdata = 240-enttime ;
		addsay(x,leftdata) ;

	}
	
	db.close();

	
}

 /**
  * Adds an empty spacer of time tenths to a day column, at 2400/160 = 15 pixels per tenth, so one
  * hour (10) is 150 pixels. A week outside 1 to 6 adds nothing, and so does a time of zero.
  */
 public void addsay(int week,int time) {
	 
	 	LinearLayout targetcol = col1 ;
	 	switch (week) {
	 	case 1: targetcol = col1 ; break;
	 	case 2: targetcol = col2 ; break;
	 	case 3: targetcol = col3 ; break;
	 	case 4: targetcol = col4 ; break;
	 	case 5: targetcol = col5 ; break;
	 	case 6: targetcol = col6 ; break;
	 	}
		int newtime = (int) (2400/160.0f*time) ;
		
		if (week > 6 || week < 1) return ;
	 
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newtime);
		LinearLayout mainl = new LinearLayout(tcontext);
		mainl.setOrientation(LinearLayout.VERTICAL);
		mainl.setLayoutParams(lparam);
		mainl.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.time0)) ;
		
		if(time!=0) {
			 targetcol.addView(mainl);
		}
 }




 /**
  * Builds one coloured class block, time tenths tall, in a day column. From top to bottom it holds
  * a memo-marker row, the name, the room and a status row. Both text labels open the same detail
  * popup. The block's colour comes from imgsun, which advances on every call.
  */
 public void addtime(int week,int time,String timename,String timebuil,String sangtext,String sugang_code,String startime,String endtime,String sugang_order) {
	 

		// imgsun runs from 1 to 15 and wraps, so the 16th block of a refresh gets colour 1 again.
		if (++imgsun > 15) {
			imgsun = 1 ;
		}
		
		// Uses the same scale as addsay. Example: 09:30 to 10:50 is 108-95 = 13 tenths, which is
		// 195 pixels.
		int newtime = (int) (2400/160.0f*time) ;
	 
	 	LinearLayout targetcol = col1 ;
	 	switch (week) {
	 	case 1: targetcol = col1 ; break;
	 	case 2: targetcol = col2 ; break;
	 	case 3: targetcol = col3 ; break;
	 	case 4: targetcol = col4 ; break;
	 	case 5: targetcol = col5 ; break;
	 	case 6: targetcol = col6 ; break;
	 	}
	 
		if (week > 6 || week < 1) return ;
		
	 	// The name and room labels both have weight 1, so they share whatever height the fixed 20
	 	// and 40 pixel rows leave. Bottom and top gravity draw the two labels together near the
	 	// middle of the block.
	 	LinearLayout.LayoutParams nParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	 	final TextView valview2 = new TextView(tcontext);
	 	valview2.setLayoutParams(nParam2);
	 	valview2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	 	valview2.setText(timename);
	 	valview2.setTextColor(Color.parseColor("#000000"));
	 	valview2.setTextSize(11);
	 	valview2.setTypeface(null, Typeface.BOLD);
	 	
	 	// Blocks of one hour or less (10 tenths) keep the name on a single line.
	 	if (time <= 10) {
		 	valview2.setSingleLine(true);
	 	} else {
		 	valview2.setSingleLine(false);
	 	}
	 	
	 	// Opens the detail popup. popupView and mPopupWindow are replaced on each tap, and the
	 	// receiver always writes into the latest popupView.
	 	valview2.setOnClickListener(new OnClickListener() {
	         public void onClick(View v) {
	                popupView = getLayoutInflater().inflate( R.layout.timetable_msg, null);
	                mPopupWindow = new PopupWindow( popupView,  ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	                
	                mPopupWindow.setFocusable(true);
	                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	                
	                TextView sangtext2 = (TextView) popupView.findViewById(R.id.stext1);	  
	   
	                sangtext2.setText(sangtext);
                
	               TextView memotext = (TextView) popupView.findViewById(R.id.memotext);
	               ListView listv99 = (ListView) popupView.findViewById(R.id.mlist);
	               LinearLayout linestatus = (LinearLayout) popupView.findViewById( R.id.linestatus);
	               LinearLayout linestatus2 = (LinearLayout) popupView.findViewById( R.id.linestatus2);

                
		        // The memo and schedule tables are created if missing, so the queries below work
		        // on a fresh database.
		        SQLiteDatabase db = tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		        
		        db.execSQL("CREATE TABLE if not exists timetable_memos(memo_num TEXT,sugang_code TEXT,memo TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");
		        db.execSQL("CREATE TABLE if not exists timetable_sch(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sc TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");

                Button btn9 = (Button) popupView.findViewById(R.id.statusbtn) ;
                // The status button only displays a state, so it is disabled.
                btn9.setEnabled(false);
                
                
                // Both status areas start hidden. Each is shown only when the branch for the
                // current studentgubun finds a row.
                linestatus.setVisibility(View.GONE);
                linestatus2.setVisibility(View.GONE);
                
                
                if (Xidstory_main.studentgubun == 1) {
                	
                // The attendance column is chosen by the block's order: sugang_order n reads
                // column ch<n>, so n must be 1 to 16 to match timetable_ch's columns.
                Cursor c9 = db.rawQuery("select ch" + sugang_order + " from timetable_ch where sugang_code='" + sqlText(sugang_code) +"'", null);
        		c9.moveToFirst();	
        		
        		if  (c9.getCount() != 0) {
        			linestatus.setVisibility(View.VISIBLE);
        			String gchk = c9.getString(0) ;
        			// Codes NONE, 0, 1, 11 and 21 get white text on a drawable, and NONE has its
        			// own label and drawable. Codes 3, 13, 23 and codes 4, 14, 24 each get their
        			// own label in #33a2c5. Code 92 gets a fixed label, and any other code gets
        			// the default label.
        			if (gchk.equals("NONE") || gchk.equals("0") || gchk.equals("1") || gchk.equals("11") || gchk.equals("21")) {
        				btn9.setTextColor(Color.parseColor("#ffffff"));
        				if (gchk.equals("NONE")) {
            				btn9.setText(tcontext.getText(R.string.sub3_string21).toString());
            				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b02)) ;
        				} else {
            				btn9.setText(tcontext.getText(R.string.sub3_string19).toString());
            				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b03)) ;
        				}
        			} else if (gchk.equals("3") || gchk.equals("13") || gchk.equals("23")) {
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setText(tcontext.getText(R.string.sub3_string18).toString());
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        			} else if (gchk.equals("4") || gchk.equals("14") || gchk.equals("24")) {
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setText(tcontext.getText(R.string.sub3_string22).toString());
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        			} else if (gchk.equals("92")){
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        				btn9.setText("출석(공결)");
        			} else {
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        				btn9.setText(tcontext.getText(R.string.sub3_string17).toString());
        			}

        		}
        		c9.close();
        		
                }
                
                if (Xidstory_main.studentgubun == 20) {
                	
                	String sweek = "" ;
                	  // When studentgubun is 20, the popup shows counts for the week instead. It
                	  // first looks up the week info for this course and order, then that week's
                	  // row in timetable_ch2. With no match, sweek stays empty.
                	  Cursor c9 = db.rawQuery("select sugang_week_info_num from newtimetable3  where sugang_code='"
                      		+ sqlText(sugang_code) + "' and sugang_order='" + sqlText(sugang_order) + "'", null);
                	  c9.moveToFirst();
                	  
                	  if (c9.getCount() != 0) {
                		  sweek = c9.getString(0) ;
                	  }
                	  c9.close();
                                  	
                	Cursor c91 = db.rawQuery("select ch,gg,jt,gh,mi from timetable_ch2 where sugang_week_info_num='" + sqlText(sweek) +"'", null);
                	c91.moveToFirst();	
                		
                		if  (c91.getCount() != 0) {
                			
                			linestatus2.setVisibility(View.VISIBLE);
                	   		final TextView statustext1 = (TextView) popupView.findViewById(R.id.statustext1);
                        	final TextView statustext2 = (TextView) popupView.findViewById(R.id.statustext2);
                        	final TextView statustext3 = (TextView) popupView.findViewById(R.id.statustext3);
                        	final TextView statustext4 = (TextView) popupView.findViewById(R.id.statustext4);
                        	
                        	statustext1.setText(c91.getString(0));
                        	// The second number is gg plus jt added as integers, so both columns
                        	// must hold whole numbers.
                        	statustext2.setText(Integer.toString(Integer.parseInt(c91.getString(1)) + Integer.parseInt(c91.getString(2))));
                        	statustext3.setText(c91.getString(3));
                        	statustext4.setText(c91.getString(4));
                        	
                        	final String sweek2 = sweek ;
                        	
                        	// Tapping the counts opens the sangse screen. It passes the course,
                        	// the name, sweek under roomno, the order under uid, and a summary of
                        	// the three counts shown.
                        	linestatus2.setOnClickListener(new OnClickListener() {
                                public void onClick(View v9) {

                            		  String sangtext = "출석: "+statustext1.getText().toString() + "  지각: " + statustext2.getText().toString() + "  결석: " + statustext3.getText().toString() ;
                            		  String[] sclass = {sugang_code} ;

                                      Intent intent1 = new Intent(getActivity(), sangse.class);
                                      intent1.putExtra("gubun","week") ;
                                      intent1.putExtra("classid", sugang_code) ;
                 					  intent1.putExtra("classname", timename) ;
 
                                      intent1.putExtra("roomno", sweek2);
                                      intent1.putExtra("uid", sugang_order);
                                      intent1.putExtra("uname", "1");
                                      intent1.putExtra("sangtext", sangtext);
                                      intent1.putExtra("sclass", sclass);
                                      startActivity(intent1);
                                }
                             });
                        	
                		} 
                	  
                	  c91.close();
                	 
                	}

                // Looks up the memo by course code plus the start and end strings built in
                // timetable_refresh; when no memo is found, a fixed message is shown instead.
                Cursor memocur = db.rawQuery("select memo from timetable_memos where sugang_code='" + sqlText(sugang_code) +
                		"' and sdatetime='" + sqlText(startime) + "' and edatetime='" + sqlText(endtime) + "'", null);
                memocur.moveToFirst();
                if (memocur.getCount() > 0) {
                	memotext.setText(memocur.getString(0));
                } else {
                	memotext.setText("메모가 없습니다.");
                }
                memocur.close();
                db.close();

                // OK also redraws the grid, which updates the memo markers after a memo has
                // changed.
                Button btnOK = (Button) popupView.findViewById(R.id.okbtn);
                btnOK.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) {
                                 mPopupWindow.dismiss();
                                 timetable_refresh() ;
                        	 }
                 });
                Button btnMemo = (Button) popupView.findViewById(R.id.memobutton);

                // The memo screen gets mdate as sdate; XidCallReceiver matches the broadcast that
                // screen sends back against mdate.
                btnMemo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent myIntent = new Intent(tcontext, timetable_memo.class);
                        myIntent.putExtra("sdate",mdate);
                        myIntent.putExtra("sugang_code",sugang_code);
                        myIntent.putExtra("starttime",startime);
                        myIntent.putExtra("endtime",endtime);
                        startActivityForResult(myIntent, 0);
            		}
                });
                
                Button btnSyllabus = (Button) popupView.findViewById(R.id.sybutton);
                
                // A studentgubun of 2 hides the syllabus button; every other value keeps it.
                if (Xidstory_main.studentgubun == 2) {
                  	btnSyllabus.setVisibility(View.GONE); 
                }
                
                btnSyllabus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent myIntent = new Intent(tcontext, timetable_syllabus.class);
                        myIntent.putExtra("sugang_code",sugang_code);
                        startActivityForResult(myIntent, 0);
            		}
                });
	        }
	 	});
	 	
	 	// Room label, placed under the name label and sharing the block's height with it.
	 	LinearLayout.LayoutParams nParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	 	final TextView valview3 = new TextView(tcontext);
	 	valview3.setLayoutParams(nParam3);
	 	valview3.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	 	valview3.setText(timebuil);
	 
	 	// The room text colour uses the same imgsun index as the block background chosen below, so
	 	// the text and the block match.
	 	switch (imgsun) {
	 	case 1 :
				valview3.setTextColor(Color.parseColor("#9B2D2A")); break; //빨강
	 	case 2 :
				 valview3.setTextColor(Color.parseColor("#498113")); break; //초록
	 	case 3 :
				valview3.setTextColor(Color.parseColor("#2D4D91")); break; //파랑
	 	case 4 :
				valview3.setTextColor(Color.parseColor("#A15329")); break; //주황
	 	case 5 :
			    valview3.setTextColor(Color.parseColor("#3D853D")); break; //녹색
	 	case 6 :
			   valview3.setTextColor(Color.parseColor("#5046A4")); break; //보라색
	 	case 7 :
			   valview3.setTextColor(Color.parseColor("#C0943A")); break; //살구색
	 	case 8 :
			   valview3.setTextColor(Color.parseColor("#1C7958")); break; // 초록빛
	 	case 9 :
			   valview3.setTextColor(Color.parseColor("#583881")); break; //보라색
	 	case 10 :
			   valview3.setTextColor(Color.parseColor("#B8A334")); break; //노란색
	 	case 11 :
			   valview3.setTextColor(Color.parseColor("#2B939D")); break; //푸른빛
	 	case 12 :
			   valview3.setTextColor(Color.parseColor("#8F469A")); break; //보라색(레드빛)
	 	case 13 :
			   valview3.setTextColor(Color.parseColor("#839F2B")); break; 
	 	case 14 :
			   valview3.setTextColor(Color.parseColor("#2B658B")); break; 
	 	case 15 :
			   valview3.setTextColor(Color.parseColor("#6F6F6F")); break;
	 	}
	 	
        valview3.setTextSize(10);
        valview3.setSingleLine(true);
        
        // Opens the same popup as the name label, built from the same values.
        valview3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                   popupView = getLayoutInflater().inflate( R.layout.timetable_msg, null);
                   mPopupWindow = new PopupWindow( popupView,  ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                   
                   mPopupWindow.setFocusable(true);
                   mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                   
                   TextView sangtext2 = (TextView) popupView.findViewById(R.id.stext1);	  
      
                   sangtext2.setText(sangtext);
                   
	              TextView memotext = (TextView) popupView.findViewById(R.id.memotext);
		          ListView listv99 = (ListView) popupView.findViewById(R.id.mlist);
		          LinearLayout linestatus = (LinearLayout) popupView.findViewById( R.id.linestatus);
		          LinearLayout linestatus2 = (LinearLayout) popupView.findViewById( R.id.linestatus2);
                   
		        SQLiteDatabase db = tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		        
		        db.execSQL("CREATE TABLE if not exists timetable_memos(memo_num TEXT,sugang_code TEXT,memo TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");
		        db.execSQL("CREATE TABLE if not exists timetable_sch(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sc TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");

                Button btn9 = (Button) popupView.findViewById(R.id.statusbtn) ;
                btn9.setEnabled(false);
                linestatus.setVisibility(View.GONE); 
                linestatus2.setVisibility(View.GONE);
                
                if (Xidstory_main.studentgubun == 1) {
                	
                Cursor c9 = db.rawQuery("select ch" + sugang_order + " from timetable_ch where sugang_code='" + sqlText(sugang_code) +"'", null);
        		c9.moveToFirst();	
        		
        		if  (c9.getCount() != 0) {
        			
        			linestatus.setVisibility(View.VISIBLE); 
        			
        			String gchk = c9.getString(0) ;
        			if (gchk.equals("NONE") || gchk.equals("0") || gchk.equals("1") || gchk.equals("11") || gchk.equals("21")) {
        				btn9.setTextColor(Color.parseColor("#ffffff"));
        				if (gchk.equals("NONE")) {
            				btn9.setText(tcontext.getText(R.string.sub3_string21).toString());
            				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b02)) ;
        				} else {
            				btn9.setText(tcontext.getText(R.string.sub3_string19).toString());
            				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b03)) ;
        				}
        				
        			} else if (gchk.equals("3") || gchk.equals("13") || gchk.equals("23")) {
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setText(tcontext.getText(R.string.sub3_string18).toString());
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        			} else if (gchk.equals("4") || gchk.equals("14") || gchk.equals("24")) {
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setText(tcontext.getText(R.string.sub3_string22).toString());
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        			} else if (gchk.equals("92")){
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        				btn9.setText("출석(공결)");
        			} else {
        				btn9.setTextColor(Color.parseColor("#33a2c5"));
        				btn9.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.timetable_b00)) ;
        				btn9.setText(tcontext.getText(R.string.sub3_string17).toString());
        			}

        		}
        		c9.close();
        		
                }
                
                if (Xidstory_main.studentgubun == 20) {
                	
                	String sweek = "" ;
                	  Cursor c9 = db.rawQuery("select sugang_week_info_num from newtimetable3  where sugang_code='"
                      		+ sqlText(sugang_code) + "' and sugang_order='" + sqlText(sugang_order) + "'", null);
                	  c9.moveToFirst();
                	  
                	  if (c9.getCount() != 0) {
                		  sweek = c9.getString(0) ;
                	  }
                	  c9.close();
                                  	
                	Cursor c91 = db.rawQuery("select ch,gg,jt,gh,mi from timetable_ch2 where sugang_week_info_num='" + sqlText(sweek) +"'", null);
                	c91.moveToFirst();	
            		
                		if  (c91.getCount() != 0) {
                			linestatus2.setVisibility(View.VISIBLE); 
                			
                	   		final TextView statustext1 = (TextView) popupView.findViewById(R.id.statustext1);
                        	final TextView statustext2 = (TextView) popupView.findViewById(R.id.statustext2);
                        	final TextView statustext3 = (TextView) popupView.findViewById(R.id.statustext3);
                        	final TextView statustext4 = (TextView) popupView.findViewById(R.id.statustext4);
                        	
                        	statustext1.setText(c91.getString(0));
                        	statustext2.setText(Integer.toString(Integer.parseInt(c91.getString(1)) + Integer.parseInt(c91.getString(2))));
                        	statustext3.setText(c91.getString(3));
                        	statustext4.setText(c91.getString(4));
                        	
                        	final String sweek2 = sweek ;
                        	
                        	linestatus2.setOnClickListener(new OnClickListener() {
                                public void onClick(View v9) {

                            		  String sangtext = "출석: "+statustext1.getText().toString() + "  지각: " + statustext2.getText().toString() + "  결석: " + statustext3.getText().toString() ;
                            		  String[] sclass = {sugang_code} ;

                                      Intent intent1 = new Intent(getActivity(), sangse.class);
                                      intent1.putExtra("gubun","week") ;
                                      intent1.putExtra("classid", sugang_code) ;
                 					  intent1.putExtra("classname", timename) ;
 
                                      intent1.putExtra("roomno", sweek2);
                                      intent1.putExtra("uid", sugang_order);
                                      intent1.putExtra("uname", "1");
                                      intent1.putExtra("sangtext", sangtext);
                                      intent1.putExtra("sclass", sclass);
                                      startActivity(intent1);
                                }
                             });
                        	
                		} 
                	  
                	  c91.close();
                	 
                	}

                Cursor memocur = db.rawQuery("select memo from timetable_memos where sugang_code='" + sqlText(sugang_code) +
                		"' and sdatetime='" + sqlText(startime) + "' and edatetime='" + sqlText(endtime) + "'", null);
                memocur.moveToFirst();
                if (memocur.getCount() > 0) {
                	memotext.setText(memocur.getString(0));
                	// Only this popup makes a found memo scroll inside its box.
                	memotext.setMovementMethod(new ScrollingMovementMethod());
                } else {
                	memotext.setText("메모가 없습니다.");
                }
                memocur.close();
                db.close();

                Button btnOK = (Button) popupView.findViewById(R.id.okbtn);
                btnOK.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) {
                                 mPopupWindow.dismiss();
                                 timetable_refresh() ;
                 }
                 });

                Button btnMemo = (Button) popupView.findViewById(R.id.memobutton);
                btnMemo.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) {
                                 Intent myIntent = new Intent(tcontext, timetable_memo.class);
   		                        myIntent.putExtra("sdate",mdate);
 		                        myIntent.putExtra("sugang_code",sugang_code);
 		                        myIntent.putExtra("starttime",startime);
  		                        myIntent.putExtra("endtime",endtime);
 		                        startActivityForResult(myIntent, 0);
         		}
                 });

                Button btnSyllabus = (Button) popupView.findViewById(R.id.sybutton);
                
                if (Xidstory_main.studentgubun == 2) {
                  	btnSyllabus.setVisibility(View.GONE); 
                }
                
                btnSyllabus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent myIntent = new Intent(tcontext, timetable_syllabus.class);
                        myIntent.putExtra("sugang_code",sugang_code);
                        startActivityForResult(myIntent, 0);
            		}
                });
              }
        });
 
       // The block's total height is newtime. Inside it sit the fixed 20 and 40 pixel rows plus
       // the two weighted labels.
       LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newtime);
 		LinearLayout mainl = new LinearLayout(tcontext);
    	mainl.setOrientation(LinearLayout.VERTICAL);
 		mainl.setLayoutParams(lparam);
 	
		// imgsun selects drawable time1 to time15. A value of 0 cannot reach this point, because
		// imgsun was advanced at the start of the method.
		switch (imgsun) {
		case 1 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time1)); break; //빨강색
	    case 2 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time2)); break; //초록색
	    case 3 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time3)); break; //파랑색
		 case 4 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time4)); break; //주황색
	    case 5 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time5)); break; //녹색
	    case 6 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time6)); break; //보라색
	    case 7 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time7)); break; //살구색
	    case 8 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time8)); break; //초록빛
	    case 9 :
				 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time9)); break; //보라색
	    case 10 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time10)); break; //노란색
	    case 11 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time11)); break; //푸른빛
	    case 12 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time12)); break; //보라색
	    case 13 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time13)); break;
	    case 14 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time14)); break;
	    case 15 :
			 mainl.setBackground(ContextCompat.getDrawable(tcontext,R.drawable.time15)); break;
	    }
		
			// In the top row, a weighted transparent spacer pushes the 20-pixel memo marker to the
			// right edge.
			LinearLayout.LayoutParams lparamx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
			LinearLayout mainxx = new LinearLayout(tcontext);
			mainxx.setOrientation(LinearLayout.HORIZONTAL);
			mainxx.setLayoutParams(lparamx);  		
			
		    LinearLayout.LayoutParams lparamxx = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		    lparamxx.weight =1;
		    LinearLayout mainxx2 = new LinearLayout(tcontext);
 			mainxx2.setOrientation(LinearLayout.HORIZONTAL);
 			mainxx2.setBackgroundColor(Color.parseColor("#00000000"));
 			mainxx2.setLayoutParams(lparamxx);	 
 			mainxx.addView(mainxx2);

 			
			SQLiteDatabase db = tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				
			db.execSQL("CREATE TABLE if not exists timetable_memos(memo_num TEXT,sugang_code TEXT,memo TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");
			db.execSQL("CREATE TABLE if not exists timetable_sch(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sc TEXT,sdatetime TEXT,edatetime TEXT,push TEXT)");
			// timetable_ch2 is created here because the popup reads it, and the popup can only be
			// opened from a block built by this method.
			db.execSQL("CREATE TABLE if not exists timetable_ch2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,ch TEXT,gg TEXT,jt TEXT,gh TEXT,mi TEXT);");

			
			// Uses the same memo key as the popup lookup; any matching row marks the block.
			Cursor chkcur = db.rawQuery("select * from timetable_memos where sugang_code='" + sqlText(sugang_code) +
					"' and sdatetime='" + sqlText(startime) + "' and edatetime='" + sqlText(endtime) + "'" , null);
					
 			chkcur.moveToFirst();		 
			
 			// red mark when the class has a memo
 			LinearLayout.LayoutParams lparamc = new LinearLayout.LayoutParams(20, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout mianlc = new LinearLayout(tcontext);
			
			if (chkcur.getCount() != 0) {
				mianlc.setBackgroundColor(Color.parseColor("#f44d4d"));
			} else {
				mianlc.setBackgroundColor(Color.parseColor("#00000000"));
			}
			
			mianlc.setLayoutParams(lparamc);
 			mainxx.addView(mianlc);	
 		 
			chkcur.close();	
			
			
			// The bottom 40-pixel row holds the attendance badge when studentgubun is 1, or four
			// count cells when it is 20. For any other value the row stays empty.
			LinearLayout.LayoutParams lparamz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
			LinearLayout mainz = new LinearLayout(tcontext);
			mainz.setOrientation(LinearLayout.HORIZONTAL);
 			mainz.setLayoutParams(lparamz);	

 			
			if (Xidstory_main.studentgubun == 1) {
 			
		    // This spacer pushes the 80-pixel badge to the right end of the row.
		    LinearLayout.LayoutParams lparamz3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		    lparamz3.weight =1;
		    LinearLayout mainz3 = new LinearLayout(tcontext);
			mainz3.setOrientation(LinearLayout.HORIZONTAL);
			mainz3.setBackgroundColor(Color.parseColor("#00000000"));
			mainz3.setLayoutParams(lparamz3);	 
			mainz.addView(mainz3);
			
			
			
			Cursor c9 = db.rawQuery("select ch" + sugang_order + " from timetable_ch where sugang_code='" + sqlText(sugang_code) +"'", null);
    		c9.moveToFirst();	
    		
    		if  (c9.getCount() != 0) {
    			
    			
    			String gchk = c9.getString(0) ;
    			String btnc = "#33a2c5" ;   // mend: were "", which Color.parseColor throws on for a code not listed below
    			String btnbgc = "#FFFFFF" ;
    			String gstr = "" ;
    			
    			// These checks are separate ifs but test distinct codes, so at most one of them
    			// applies. A code that matches none keeps the blue-on-white colours with an empty
    			// label.
    			if (gchk.equals("2") || gchk.equals("12") || gchk.equals("22") || gchk.equals("92")) {
    				gstr ="출석" ;
    				btnc = "#33a2c5" ;
    				btnbgc =  "#FFFFFF"  ;
    			}
    			
    			if (gchk.equals("3") || gchk.equals("13") || gchk.equals("23")) {
    				gstr ="지각" ;
    				btnc = "#33a2c5" ;
    				btnbgc =  "#FFFFFF"  ;
    			}
    			
    			if (gchk.equals("4") || gchk.equals("14") || gchk.equals("24")) {
    				gstr ="조퇴" ;
    				btnc = "#33a2c5" ;
    				btnbgc =  "#FFFFFF"  ;
    			}
    			
    			if (gchk.equals("0") || gchk.equals("1") || gchk.equals("11") || gchk.equals("21")) {
    				gstr ="결석" ;
    				btnc = "#FFFFFF" ;
    				btnbgc =  "#FF0000"  ;
    			}
    			
    			if (gchk.equals("NONE")) {
    				gstr ="미출" ;
    				btnc = "#FFFFFF" ;
    				btnbgc = "#F19A17" ;
    			}

 			LinearLayout.LayoutParams lparamzc = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.MATCH_PARENT);
 			
 			LinearLayout mainzc = new LinearLayout(tcontext);
 			mainzc.setBackgroundColor(Color.parseColor(btnbgc));
 			mainzc.setLayoutParams(lparamzc);	 
 			
 			LinearLayout.LayoutParams lparaml = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);

			
 			final TextView chtime = new TextView(tcontext);
            chtime.setLayoutParams(lparaml);
            chtime.setGravity(Gravity.CENTER);
            chtime.setTextSize(8);
            chtime.setText(gstr);
            chtime.setTextColor(Color.parseColor(btnc));
            mainzc.addView(chtime);

            mainz.addView(mainzc);
 
    		}

    		c9.close();
    		
			}

			if (Xidstory_main.studentgubun == 20) {
				
				String sweek = "" ;
				// Uses the same two-step lookup as the popup: first the week info for this course
				// and order, then that week's counts in timetable_ch2.
				Cursor c9 = db.rawQuery("select sugang_week_info_num from newtimetable3  where sugang_code='"
				+ sqlText(sugang_code) + "' and sugang_order='" + sqlText(sugang_order) + "'", null);
				c9.moveToFirst();
				
				if (c9.getCount() != 0) {
					sweek = c9.getString(0) ;
				}
				
				c9.close();
				 
		    	 
		    	 Cursor c923 = db.rawQuery("select ch,gg,jt,gh,mi from timetable_ch2 where sugang_week_info_num='"
		    	 + sqlText(sweek) +"'", null);
		    	 c923.moveToFirst();	
		    	
		    	 	if  (c923.getCount() != 0) {
		    			
		    			String chp = c923.getString(0) ;
		    			String ggp = c923.getString(1) ;
		    			String jtp = c923.getString(2) ;
		    			String ghp = c923.getString(3) ;
		    			String mip = c923.getString(4) ;


		  			// Four cells with weight 25 each share the row equally: ch on #008738, gg+jt
		  			// on white, gh on #FF0000 and mi on #F19A17.
		  			LinearLayout.LayoutParams lparamch = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
		  			lparamch.weight = 25 ;
		  			
		  			LinearLayout mainch = new LinearLayout(tcontext);
		  			mainch.setOrientation(LinearLayout.HORIZONTAL);
		  			mainch.setBackgroundColor(Color.parseColor("#008738"));
		  			mainch.setLayoutParams(lparamch);	 
		  			
		  			LinearLayout.LayoutParams lparamchs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);

		  			
		  			final TextView chtime2 = new TextView(tcontext);
		             chtime2.setLayoutParams(lparamchs);
		             chtime2.setGravity(Gravity.CENTER);
		             chtime2.setTextSize(8);
		             chtime2.setText(chp);
		             chtime2.setTextColor(Color.parseColor("#ffffff"));
		             mainch.addView(chtime2);

		             mainz.addView(mainch);	
		             
			LinearLayout.LayoutParams lparamgg = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

			lparamgg.weight = 25 ;
  			
  			LinearLayout maingg = new LinearLayout(tcontext);
  			maingg.setOrientation(LinearLayout.HORIZONTAL);
  			maingg.setBackgroundColor(Color.parseColor("#FFFFFF"));
  			maingg.setLayoutParams(lparamgg);	 
  			
  			LinearLayout.LayoutParams lparamggs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);

  			
  			final TextView ggtime2 = new TextView(tcontext);
  			ggtime2.setLayoutParams(lparamggs);
  			ggtime2.setGravity(Gravity.CENTER);
  			ggtime2.setTextSize(8);
  			// gg and jt are added as integers, so both must parse as whole numbers.
  			ggtime2.setText(Integer.toString(Integer.parseInt(ggp) + Integer.parseInt(jtp)));
  			ggtime2.setTextColor(Color.parseColor("#33a2c5"));
  			maingg.addView(ggtime2);

  			mainz.addView(maingg);
  			
  			
  			
  			LinearLayout.LayoutParams lparamgh = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

  			lparamgh.weight =25;
	    			
	    			LinearLayout maingh = new LinearLayout(tcontext);
	    			maingh.setOrientation(LinearLayout.HORIZONTAL);
	    			maingh.setBackgroundColor(Color.parseColor("#FF0000"));
	    			maingh.setLayoutParams(lparamgh);	 
	    			
	    			LinearLayout.LayoutParams lparamghs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);

	    			
	    			final TextView ghtime2 = new TextView(tcontext);
	    			ghtime2.setLayoutParams(lparamghs);
	    			ghtime2.setGravity(Gravity.CENTER);
	    			ghtime2.setTextSize(8);
	    			ghtime2.setText(ghp);
	    			ghtime2.setTextColor(Color.parseColor("#FFFFFF"));
	    			maingh.addView(ghtime2);

	    			mainz.addView(maingh);	  
	    			
	    			
			LinearLayout.LayoutParams lparammi = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

			lparammi.weight =25 ;
  			
  			LinearLayout mainmi = new LinearLayout(tcontext);
  			mainmi.setOrientation(LinearLayout.HORIZONTAL);
  			mainmi.setBackgroundColor(Color.parseColor("#F19A17"));
  			mainmi.setLayoutParams(lparammi);	 
  			
  			LinearLayout.LayoutParams lparammis = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);

  			
  			final TextView mitime2 = new TextView(tcontext);
  			mitime2.setLayoutParams(lparammis);
  			mitime2.setGravity(Gravity.CENTER);
  			mitime2.setTextSize(8);
  			mitime2.setText(mip);
  			mitime2.setTextColor(Color.parseColor("#FFFFFF"));
		    			 
  			mainmi.addView(mitime2);

	    		mainz.addView(mainmi);	
		    	 	}
		    	 
		    		c923.close();	
			}
			
			// The database is closed only after both status branches have finished reading.
			db.close();
		
			// The order children are added in sets their vertical order within the block: marker
			// row, name, room, then status row.
			mainl.addView(mainxx);
	 	mainl.addView(valview2);
	 	mainl.addView(valview3);
		mainl.addView(mainz);	 	 
	 	
		// The block appends below the column's earlier children. It lands at its start time only
		// because addsay filled the gap just before it.
		targetcol.addView(mainl);
	 
 }

 }
