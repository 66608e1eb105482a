/*
 * Shows one Monday-to-Saturday week of a timetable on a pager page, for the week that contains the
 * yyyyMMdd date held in mdate. onCreateView parses mdate into cday, binds the grid views and calls
 * listshowtimetable. listshowtimetable copies that week's rows from the SQLite table newtimetablef
 * (database xid_menu) into a freshly recreated table ntf<mdate>, tagging runs of the same course
 * as one block, then calls timetable_refresh. timetable_refresh clears the six day columns and
 * draws each block as a coloured cell sized by its span, with spacers between, on a scale of 10
 * units per hour from 08:00 to 24:00. getCurWeek moves the shared cday onto each weekday, and the
 * back/forward buttons only broadcast a week-change request.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.PersistentCookieStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class timetable_t_fragment2 extends Fragment {
    /**
     * Bundle key under which mdate is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CONTENT = "TestFragment:Content";
	static int startchk;
	/**
	 * These views are static, so every instance of this fragment writes the same slots and the
	 * most recently created view overwrites the earlier ones.
	 */
	static Button bbtn,fbtn;
	TextView datetext,text1011,text1012,text1013,text1014,text1015,text1016,text1011a,text1012a,text1013a,text1014a,text1015a,text1016a;
	TextView text001,text002,text003,text004,text005,text006,text007,text008,text009,text010,text011,text012,text013,text014,text015,text016;
	static ScrollView scr1;
	LinearLayout col0,col1,col2,col3,col4,col5,col6,col7,mainlinear,yline,row106;
	static LinearLayout[] LineArr = new LinearLayout[42];	
    public static PersistentCookieStore TimeCookieStore;
	static String viewstyle="list";
	Handler bthandler;
	PopupWindow mPopupWindow;
	View popupView;
	kisa shinc;

	/**
	 * Colour index for the next drawn block: timetable_refresh resets it to 0 and addtime
	 * increments it before use, so blocks get 1, 2, … 15, then 1 again.
	 */
	int imgsun=0;
 //과목 칸 색상 순서(1~15)
	Calendar cday = Calendar.getInstance();
	int chkcell=-1;
	String chkcellstr="";
	String mode="timetable";
	/**
	 * Week label such as "(3주차)", rebuilt by listshowtimetable and appended to the date range
	 * header by timetable_refresh; it stays "" when no row qualifies.
	 */
	String jucha="";
	/**
	 * Set in onAttach; listshowtimetable and timetable_refresh return immediately while it is
	 * still null.
	 */
	public Context tcontext=null;
//ntf+mdate 테이블 이름에 쓰이는 기준 날짜(yyyyMMdd); ntf, not nt: timetable_t_fragment writes nt+mdate for the own week
    private String mdate="20230101";  
    public timetable_t_fragment2() {
	}
	
	/**
	 * The date must be a yyyyMMdd string, because onCreateView slices it by fixed positions and it
	 * becomes part of the table name ntf<date>.
	 */
	public static Fragment newInstance(String date) {
		timetable_t_fragment2 fragment = new timetable_t_fragment2();
        fragment.mdate = date;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the page through the no-argument constructor, mdate would
        // otherwise fall back to its default, so the saved date replaces it here.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mdate = savedInstanceState.getString(KEY_CONTENT);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mdate); // read back in onCreate when the pager recreates the page
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for drawing and database access; the drawing code checks it before touching any
        // view.
        tcontext=context;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
	    // Inflated with a null root, so layout parameters on the root element are not applied from
	    // a parent; the fragment returns this view as its content.
	    ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.timetable_t_fragment, null);
        // mdate must be at least 8 digits, yyyyMMdd, or parsing throws. Only the date is set, so
        // cday keeps the current time of day. mdate is also appended to the table name ntf<mdate>.
        cday.set(Calendar.YEAR, Integer.parseInt(mdate.substring(0,4)));
        cday.set(Calendar.MONTH, Integer.parseInt(mdate.substring(4,6))-1);
        cday.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mdate.substring(6,8)));
        mainlinear=(LinearLayout) ll.findViewById(R.id.mainlinear);
        yline=(LinearLayout) ll.findViewById(R.id.yline);
        col0 = (LinearLayout)ll.findViewById(R.id.col0);
        col1 = (LinearLayout)ll.findViewById(R.id.col1);
        col2 = (LinearLayout)ll.findViewById(R.id.col2);
        col3 = (LinearLayout)ll.findViewById(R.id.col3);
        col4 = (LinearLayout)ll.findViewById(R.id.col4);
        col5 = (LinearLayout)ll.findViewById(R.id.col5);
        col6 = (LinearLayout)ll.findViewById(R.id.col6);
        col7 = (LinearLayout)ll.findViewById(R.id.col7);
    	
        row106 = (LinearLayout)ll.findViewById(R.id.row106);
        bbtn=(Button)ll.findViewById(R.id.bbtn);        
        fbtn=(Button)ll.findViewById(R.id.fbtn);        
        datetext=(TextView)ll.findViewById(R.id.datetext);        

        scr1=(ScrollView)ll.findViewById(R.id.scr1);        
        text1011=(TextView)ll.findViewById(R.id.text1011);        
        text1012=(TextView)ll.findViewById(R.id.text1022);        
        text1013=(TextView)ll.findViewById(R.id.text1033);        
        text1014=(TextView)ll.findViewById(R.id.text1044);        
        text1015=(TextView)ll.findViewById(R.id.text1055);        
        text1016=(TextView)ll.findViewById(R.id.text1056);        
        text1011a=(TextView)ll.findViewById(R.id.text1011a);        
        text1012a=(TextView)ll.findViewById(R.id.text1022a);        
        text1013a=(TextView)ll.findViewById(R.id.text1033a);        
        text1014a=(TextView)ll.findViewById(R.id.text1044a);        
        text1015a=(TextView)ll.findViewById(R.id.text1055a);        
        text1016a=(TextView)ll.findViewById(R.id.text1056a);        
                
        text001=(TextView)ll.findViewById(R.id.text001);        
        text002=(TextView)ll.findViewById(R.id.text002);        
        text003=(TextView)ll.findViewById(R.id.text003);        
        text004=(TextView)ll.findViewById(R.id.text004);        
        text005=(TextView)ll.findViewById(R.id.text005);
        text006=(TextView)ll.findViewById(R.id.text006);
        text007=(TextView)ll.findViewById(R.id.text007);
        text008=(TextView)ll.findViewById(R.id.text008);
        text009=(TextView)ll.findViewById(R.id.text009);
        text010=(TextView)ll.findViewById(R.id.text010);
        text011=(TextView)ll.findViewById(R.id.text011);
        text012=(TextView)ll.findViewById(R.id.text012);
        text013=(TextView)ll.findViewById(R.id.text013);
        text014=(TextView)ll.findViewById(R.id.text014);
        text015=(TextView)ll.findViewById(R.id.text015);
        text016=(TextView)ll.findViewById(R.id.text016);
        // The second series of setText calls below replaces these labels straight away, so only
        // the bare hour numbers are shown.
        text001.setText("0"+getText(R.string.chmsg_str62).toString()+"\n08:00");        
        text002.setText("1"+getText(R.string.chmsg_str62).toString()+"\n09:00");        
        text003.setText("2"+getText(R.string.chmsg_str62).toString()+"\n10:00");       
        text004.setText("3"+getText(R.string.chmsg_str62).toString()+"\n11:00");        
        text005.setText("4"+getText(R.string.chmsg_str62).toString()+"\n12:00");        
        text006.setText("5"+getText(R.string.chmsg_str62).toString()+"\n13:00");
        text007.setText("6"+getText(R.string.chmsg_str62).toString()+"\n14:00");
        text008.setText("7"+getText(R.string.chmsg_str62).toString()+"\n15:00");
        text009.setText("8"+getText(R.string.chmsg_str62).toString()+"\n16:00");
        text010.setText("9"+getText(R.string.chmsg_str62).toString()+"\n17:00");
        text011.setText("10"+getText(R.string.chmsg_str62).toString()+"\n18:00");
        text012.setText("11"+getText(R.string.chmsg_str62).toString()+"\n19:00");
        text013.setText("12"+getText(R.string.chmsg_str62).toString()+"\n20:00");
        text014.setText("13"+getText(R.string.chmsg_str62).toString()+"\n21:00");
        text015.setText("14"+getText(R.string.chmsg_str62).toString()+"\n22:00");
        text016.setText("15"+getText(R.string.chmsg_str62).toString()+"\n23:00");
        // Sixteen hour rows in 12-hour form, 8 to 12 and then 1 to 11, cover 08:00 to 23:00,
        // matching the 80 to 240 unit range that timetable_refresh draws.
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
        bbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
     			// Requests the previous week by broadcast; nothing in this fragment changes mdate
     			// or cday in response.
     			Intent intent = new Intent();
    			intent.setAction("com.xidsys.timetable.friend");
    			intent.putExtra("gubun","back");
    			// Limits delivery to receivers inside this app's own package.
    			intent.setPackage(getActivity().getPackageName());
    			getActivity().sendBroadcast(intent);
				
			}
		});
        fbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
     			// Same broadcast as the back button, with gubun "forw" for the next week.
     			Intent intent = new Intent();
    			intent.setAction("com.xidsys.timetable.friend");
    			intent.putExtra("gubun","forw");
    			intent.setPackage(getActivity().getPackageName());
    			getActivity().sendBroadcast(intent);
				
			}
		});
        
        shinc=new kisa();
        startchk=0;	
        // Must run after all views above are bound, because it shows and hides yline, scr1, row106
        // and col6 and then fills col1 to col6.
        listshowtimetable();
        return ll;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
       
    /**
     * Moves cday to a weekday of its current week and returns that day as MMdd: chkday 1 to 6 maps
     * to DAY_OF_WEEK 2 to 7 (Monday to Saturday) and 7 maps to 1 (Sunday); any other value leaves
     * cday unchanged. Callers rely on the side effect, since cday stays on the day last requested.
     */
    public String getCurWeek(int chkday) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
        String y=String.format("%04d", cday.get(Calendar.YEAR));
        String m=String.format("%02d", cday.get(Calendar.MONTH) + 1);
        String d=String.format("%02d", cday.get(Calendar.DATE));
String today=y+m+d;
        switch(chkday) {
            case 1:
            	cday.set(Calendar.DAY_OF_WEEK,2);
                break;
            case 2:
            	cday.set(Calendar.DAY_OF_WEEK,3);
                break;
            case 3:
            	cday.set(Calendar.DAY_OF_WEEK,4);
                break;
            case 4:
            	cday.set(Calendar.DAY_OF_WEEK,5);
                break;
            case 5:
            	cday.set(Calendar.DAY_OF_WEEK,6);
                break;
            case 6:
            	cday.set(Calendar.DAY_OF_WEEK,7);
                break;
            case 7:
            	cday.set(Calendar.DAY_OF_WEEK,1);
                break;
        }
        y=String.format("%04d", cday.get(Calendar.YEAR));
        m=String.format("%02d", cday.get(Calendar.MONTH) + 1);
        d=String.format("%02d", cday.get(Calendar.DATE));
        String todaya=y+m+d;
        // The returned string has no year, so it is only month and day, e.g. "0306".
        return formatter.format(cday.getTime());
        
      }


    /**
     * Rebuilds ntf<mdate> from newtimetablef for Monday..Saturday of cday's week, merging rows into
     * blocks, then redraws.
     */
    public void listshowtimetable(){
    	// Without an attached context there is no activity to open the database from, so nothing
    	// is built.
    	if(tcontext==null) return;
    	yline.setVisibility(View.VISIBLE);
	    scr1.setVisibility(View.VISIBLE);
        String sql="create table if not exists ntf"+mdate+"(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT"
    			+ ",sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT"
    			+ ",sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT"
    			+ ",sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_sub_code TEXT,sugang_order TEXT);";
        // ntf<mdate> is dropped and recreated on every call because the loop below only appends;
        // keeping the old table would duplicate every block on each rebuild.
        String sql2b="drop table if exists ntf"+mdate;
        SQLiteDatabase db1 = getActivity().openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
        db1.execSQL(sql2b);
        // Created if missing so the select below works on a fresh database; with an empty table
        // every day gets no rows and Saturday's column is hidden.
        String sql2="create table if not exists newtimetablef(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT"
		+ ",sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT"
		+ ",sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT"
		+ ",sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_order TEXT,modi TEXT);";
        db1.execSQL(sql2);        
    	db1.execSQL(sql);
    	
        sql="create table if not exists timetable_ch(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT"
    			+ ",ch1 TEXT,ch2 TEXT,ch3 TEXT,ch4 TEXT,ch5 TEXT,ch6 TEXT,ch7 TEXT"
    			+ ",ch8 TEXT,ch9 TEXT,ch10 TEXT,ch11 TEXT,ch12 TEXT,ch13 TEXT,ch14 TEXT,ch15 TEXT,ch16 TEXT);";       
    	db1.execSQL(sql);    	
    	 
        jucha="";
        // One pass per day, Monday (1) to Saturday (6); each getCurWeek(i) call also moves cday,
        // leaving it on Saturday after the loop.
        for(int i=1;i<7;i++){
            Cursor cursor=db1.rawQuery("select * from newtimetablef where sugang_order_date='"+getCurWeek(i)+"'  order by sugang_starttime",null);
            cursor.moveToFirst();
            // Saturday's header and column are hidden only when that day has no rows; nothing in
            // this class sets them visible again.
            if((i==6) &&(cursor.getCount()==0)){
            	row106.setVisibility(View.GONE);
            	col6.setVisibility(View.GONE);
            }
        	String chkcode="";
        	int tmpet=0;
        	int tmpcount=0;//row 갯수
        	// Rows arrive sorted by start time, so tmpcount and tmpet describe the previous row of
        	// the same day; both restart at 0 for each day.
        	for(int r1=0;r1<cursor.getCount();r1++){
        		String stitem=cursor.getString(8);//시작시간
        		String edtitem=cursor.getString(9);//끝시간
        		String staticsubcode=cursor.getString(1);
        		String[] staticsubcode1=staticsubcode.split("-");
        		if(staticsubcode1.length>=4) {
        			String subkind=staticsubcode1[2];
        		}
        		//마지막 조각을 뺀 나머지를 과목 구분값으로 사용
        		if(staticsubcode1.length!=0) {
        			// The last "-" piece is dropped and the rest rejoined as the course key:
        			// "CS101-01-2" becomes "CS101-01", while a code without "-" stays whole.
        			staticsubcode=staticsubcode1[0];
        			for(int part=1;part<staticsubcode1.length-1;part++){
        				staticsubcode=staticsubcode+"-"+staticsubcode1[part];
        			}
        		}
			int timestart=0;
        		// Times are HHmm text: "0930" becomes 9*60+30 = 570 minutes. timestart stays 0
        		// when edtitem is shorter than 4 characters.
        		if (edtitem.length()>3){
        			timestart=Integer.parseInt(stitem.substring(0, 2))*60;
            		timestart+=Integer.parseInt(stitem.substring(2, 4));
        		}
        		// substring throws StringIndexOutOfBoundsException when edtitem has fewer than 4
        		// characters.
        		int timeend=Integer.parseInt(edtitem.substring(0, 2))*60;
        		timeend+=Integer.parseInt(edtitem.substring(2, 4));
    			// Gap to the end of the previous row of the day: 09:00–09:50 followed by 10:00 of
    			// the same course gives |600-590| = 10, so both rows share one block; a next start
    			// of 11:00 gives 70, which is over 20 and opens a new block.
    			int timegap=Math.abs(timestart-tmpet);
        		if(chkcode.equals(staticsubcode)==false) {
        			//새로운 과목이면 count증가
                 	tmpcount++;
        			chkcode=staticsubcode;
        		}else if(timegap	>20){
        			//같은 과목이지만 수업이 20분이상 떨어져 있으면 count 증가.
    				tmpcount++;
        		}
        		String tmpgg="";
	            // With select *, index 13 is the 14th column of newtimetablef and index 12 the
	            // 13th; if the table has no 14th column every row counts as "0".
	            if(cursor.getColumnCount()>13)  tmpgg=cursor.getString(13);
	            else tmpgg="0";
	            // The week label comes from the last row in the week whose flag column is "0",
	            // since each such row overwrites jucha.
	            if (tmpgg.equals("0") ) jucha="("+cursor.getString(12)+"주차)";    				                      
                // The block id stored in sugang_sub_code is course key plus counter, e.g.
                // "CS101-01" with tmpcount 2 gives "CS101-012"; day is stored as text "1" to "6",
                // and timetable_refresh groups by these two values.
                db1.execSQL("insert into ntf"+mdate+"(sugang_code,sugang_name,professor_id,professor_name,class_room"
                			+ ",sugang_week_info_num,sugang_string_time,sugang_starttime"
                			+ ",sugang_endtime,sugang_order_date,day,sugang_sub_code,sugang_order "
                			+" ) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                			new Object[]{cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),
                			cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),
                			Integer.toString(i),staticsubcode+Integer.toString(tmpcount),cursor.getString(12)});
                	cursor.moveToNext();
        		tmpet=timeend;
        		
        	}
        	
            cursor.close();
         }
        // The database is closed before timetable_refresh, which opens its own connection to the
        // same file.
        db1.close();        
        timetable_refresh();
    	
    }
    /**
     * Redraws columns col1..col6 only from the ntf<mdate> table. newtimetablef is not read again
     * here.
     */
    public void timetable_refresh(){
    	// Redraws from ntf<mdate> alone, so it is also what the popup OK buttons call after
    	// dismissing.
    	if(tcontext==null) return;
    	imgsun=0;
    	// Empties col1 to col6 by removing child 0 as many times as there were children, so each
    	// redraw starts from bare columns.
    	for(int colcount=0;colcount<6;colcount++){
    		LinearLayout table=null;
    		switch(colcount){			
    		case 0:
    			table=col1;
    			break;
    		case 1:
    			table=col2;
    			break;			
    		case 2:
    			table=col3;
    			break;
    		case 3:
    			table=col4;
    			break;			
    		case 4:
    			table=col5;
    			break;
    		case 5:
    			table=col6;
    			break;
    		}
    		int tmpchild=table.getChildCount();
    		for(int conc=0;conc<tmpchild;conc++){
    			table.removeView(table.getChildAt(0));
    		}
    	
    	}
    	String datestr="";
		//이번주표시(월~금)
		String tmpstr=getCurWeek(1);
		datestr=tmpstr.substring(0,2)+"/"+tmpstr.substring(2,4);
		tmpstr=getCurWeek(5);
		datestr=datestr+" ~ "+tmpstr.substring(0,2)+"/"+tmpstr.substring(2,4);

		//이번주표시
		datestr=datestr+" "+jucha;
		datetext.setText(datestr);

		text1011.setText(tcontext.getText(R.string.timetable_string1).toString());    		
		text1012.setText(tcontext.getText(R.string.timetable_string2).toString());
		text1013.setText(tcontext.getText(R.string.timetable_string3).toString());
		text1014.setText(tcontext.getText(R.string.timetable_string4).toString());
		text1015.setText(tcontext.getText(R.string.timetable_string5).toString());
		text1016.setText(tcontext.getText(R.string.timetable_string6).toString());    		
		// Each getCurWeek pair sets the same weekday twice, so both halves of a label come from
		// the same date.
		text1011a.setText(getCurWeek(1).substring(0,2)+"/"+getCurWeek(1).substring(2,4));    		
		text1012a.setText(getCurWeek(2).substring(0,2)+"/"+getCurWeek(2).substring(2,4));
		text1013a.setText(getCurWeek(3).substring(0,2)+"/"+getCurWeek(3).substring(2,4));
		text1014a.setText(getCurWeek(4).substring(0,2)+"/"+getCurWeek(4).substring(2,4));
		text1015a.setText(getCurWeek(5).substring(0,2)+"/"+getCurWeek(5).substring(2,4));
		text1016a.setText(getCurWeek(6).substring(0,2)+"/"+getCurWeek(6).substring(2,4));    		
       
        int tmpfistsay=240;
        SQLiteDatabase db1 = tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Creates the table if it is missing so the queries below do not fail when this runs on
        // its own.
        String sql="create table if not exists ntf"+mdate+"(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT"
    			+ ",sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT"
    			+ ",sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT"
    			+ ",sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_sub_code TEXT);";
    	db1.execSQL(sql);        
        for(int i=1;i<7;i++){
        	// One row per block id for day i, i.e. per merged run of one course built by
        	// listshowtimetable.
        	Cursor cursor = db1.rawQuery("select sugang_sub_code from ntf"+mdate+" where day='"+Integer.toString(i)+"' group by sugang_sub_code  order by sugang_starttime", null);
            cursor.moveToFirst();
            // Drawing position in units, where 80 is 08:00; each added spacer and block advances
            // it.
            int tmpbf=80;
            
        	for(int r1=0;r1<cursor.getCount();r1++){
        		// Collapses the block to its earliest start and latest end; the other selected
        		// columns come from one of the block's rows.
        		Cursor cursor1 = db1.rawQuery("select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code,sugang_order_date,sugang_order from ntf"+mdate+" where sugang_sub_code=? and day='"+Integer.toString(i)+"' group by sugang_sub_code", new String[]{cursor.getString(0)});
                cursor1.moveToFirst();
                if(cursor1.getCount()!=0) {
//시작시간 (시*10 + 10분 단위*1.67)
                int starttime=Integer.parseInt(cursor1.getString(4).substring(0, 2))*10+(int)((float)(Integer.parseInt(cursor1.getString(4).substring(2,4))/10)*1.67);
                // Minutes are divided by 10 as integers before scaling, so 10:50 gives 100 +
                // (int)(5*1.67) = 108, and 10:59 gives the same; a 09:30–10:50 block spans 108 -
                // 95 = 13 units.
                int endtime3=Integer.parseInt(cursor1.getString(5).substring(0, 2))*10;
                endtime3+=(int)((float)(Integer.parseInt(cursor1.getString(5).substring(2,4))/10)*1.67);
//  시작시간에 따른 건너뜀칸수      
                if(tmpfistsay>=starttime) tmpfistsay=starttime;//첫시간을 체크함 
                // Blocks starting before tmpbf, i.e. before 08:00 or overlapping the previous
                // drawn block, are skipped entirely and leave tmpbf unchanged.
                if(tmpbf<=starttime){
                	// Empty space from the previous block's end to this block's start: a block
                	// ending at 98 followed by one starting at 100 leaves a 2-unit spacer.
                	addsay(i,starttime-tmpbf);
					String text=tcontext.getText(R.string.sub3_string10).toString()+" : "+cursor1.getString(1)+
							"\n"+tcontext.getText(R.string.sub3_string11).toString()+" : "+cursor1.getString(4).substring(0, 2)+":"+cursor1.getString(4).substring(2, 4)+"~"+cursor1.getString(5).substring(0, 2)+":"+cursor1.getString(5).substring(2, 4)+
							"\n"+tcontext.getText(R.string.chmsg_str63).toString()+" : "+cursor1.getString(2)+
							"\n"+tcontext.getText(R.string.sub3_string12).toString()+" : "+cursor1.getString(3);
                	// Passes name, room and the popup text for display, plus code, order date
                	// joined with start and end time, and the order value.
                	addtime(i, endtime3-starttime,cursor1.getString(1),cursor1.getString(3),text,cursor1.getString(0),cursor1.getString(7)+cursor1.getString(4),cursor1.getString(7)+cursor1.getString(5),cursor1.getString(8));
                	tmpbf=endtime3;
                	
                }
                }
                cursor1.close();
                
           cursor.moveToNext();
        }
           cursor.close();
           // After the last block the column is padded to 240 units (24:00) so all day columns end
           // at the same height; when tmpbf is already 240 no spacer is added.
           String endtime1="240";
           addsay(i,Integer.parseInt(endtime1)-tmpbf);

        }
        db1.close();

      }  
	/**
	 * Adds an empty spacer of viewterm3 units to the column for day yoil; days outside 1 to 6 add
	 * nothing.
	 */
	public  void addsay (int yoil,int viewterm3){
    	LinearLayout table1 = col1;
    	switch(yoil){
		case 1:
			table1=col1;
			break;
		case 2:
			table1=col2;
			break;			
		case 3:
			table1=col3;
			break;
		case 4:
			table1=col4;
			break;			
		case 5:
			table1=col5;
			break;
		case 6:
			table1=col6;
			break;
    	}      	
    //칸 수를 화면 높이로 환산
    viewterm3=2400/160*viewterm3;
    	if((yoil<=6)&&(yoil>=1)){
    	    LinearLayout.LayoutParams paramls = new LinearLayout.LayoutParams(
    	    		LinearLayout.LayoutParams.MATCH_PARENT,
    	    		viewterm3);
   			LinearLayout row =new LinearLayout(tcontext);
   			row.setOrientation(LinearLayout.VERTICAL);
   			row.setLayoutParams(paramls);
   			row.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.time0));
   	
    // Zero-length gaps add no view, so back-to-back blocks touch directly.
    if(viewterm3!=0)   table1.addView(row);
    	}

	}    

    /**
     * Adds one course block to the column for day yoil: a coloured cell viewterm3 units tall
     * holding a name label and a room label, both of which open the same detail popup.
     */
    @SuppressWarnings("deprecation")
	public void addtime(int yoil,int viewterm3,String cost
    		,String rnum
    		,String sangtext
    		,String costnum 
    		,String str_sms
    		,String end_sms   		
    		,String order_num
    		){
     // Pre-increment keeps imgsun in 1 to 15: the 15th block gets 15 and the 16th wraps to 1.
     if(++imgsun>15) imgsun=1;
    //칸 수를 화면 높이로 환산
 	int viewheight=2400/160*viewterm3;
    	LinearLayout table1 = null;
    	switch(yoil){
		case 1:
			table1=col1;
			break;
		case 2:
			table1=col2;
			break;			
		case 3:
			table1=col3;
			break;
		case 4:
			table1=col4;
			break;			
		case 5:
			table1=col5;
			break;
		case 6:
			table1=col6;
			break;
    	}
    // table1 is null outside 1 to 6, so this check also keeps addView off a null column.
    if((yoil<=6)&&(yoil>=1)){
	     // Both labels have weight 1 in a vertical cell, so they split its height evenly; the name
	     // is pinned to the bottom of its half and the room to the top of its half, meeting in the
	     // middle.
	     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,// 부모의 가로 크기와 같게함
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1    
          );     
          TextView childView = null;
          childView = new TextView(tcontext); 
          childView.setLayoutParams(params);
          childView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
          childView.setText(cost);
          childView.setTextColor(Color.parseColor("#000000"));
          childView.setTextSize(11);
  		  childView.setTypeface(null, Typeface.BOLD);
          // Blocks of 10 units or less (about an hour) are too short for wrapped text, so the name
          // stays on one line.
          if(viewterm3<=10)  childView.setSingleLine(true);
          else childView.setSingleLine(false);

		  childView.setOnClickListener(new View.OnClickListener () {

		  @Override
		  public void onClick(View v) {
			  // Every click inflates a new popup and overwrites popupView and mPopupWindow, so the
			  // OK handler dismisses the popup shown last.
			  popupView = getLayoutInflater().inflate(R.layout.timetable_msg3, null);
			  mPopupWindow = new PopupWindow(
					  popupView,
					  LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.MATCH_PARENT
			  );
			  mPopupWindow.setFocusable(true);

			  mPopupWindow.showAtLocation(v, Gravity.CENTER,0,0);
	     		   
			  TextView tv = (TextView) popupView.findViewById(R.id.stext1);
			  tv.setText(sangtext);
			  Button okbtn=(Button)popupView.findViewById(R.id.okbtn);
			  okbtn.setOnClickListener(new Button.OnClickListener(){

				  @Override
				  public void onClick(View v) {

					  // Dismisses and then redraws every column from ntf<mdate>, which also resets
					  // the colour sequence.
					  mPopupWindow.dismiss();
					  timetable_refresh();

				  }
			  });

    			        
		  }
		});
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,// 부모의 가로 크기와 같게함
			LinearLayout.LayoutParams.WRAP_CONTENT,
			1    
		  );     
		  // Room label, drawn under the name in the same cell.
		  TextView childView2 = null;
		  childView2 = new TextView(tcontext); 
		  childView2.setLayoutParams(params2);
		  childView2.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL);
		  childView2.setText(rnum);
		  // Text colour follows the same imgsun index as the cell background chosen below, so
		  // label and cell keep matching colours.
		  switch(imgsun){
		  case 1:
			  childView2.setTextColor(Color.parseColor("#9B2D2A"));//red
			  break;
		  case 2:
			  childView2.setTextColor(Color.parseColor("#498113"));
			  break;
		  case 3:
			  childView2.setTextColor(Color.parseColor("#2D4D91"));
			  break;
		  case 4:
			  childView2.setTextColor(Color.parseColor("#A15329"));
			  break;
		  case 5:
			  childView2.setTextColor(Color.parseColor("#3D853D"));
			  break;
		  case 6:
			  childView2.setTextColor(Color.parseColor("#5046A4"));
			  break;
		  case 7:
			  childView2.setTextColor(Color.parseColor("#C0943A"));
			  break;
		  case 8:
			  childView2.setTextColor(Color.parseColor("#1C7958"));
			  break;
		  case 9:
			  childView2.setTextColor(Color.parseColor("#583881"));
			  break;
		  case 10:
			  childView2.setTextColor(Color.parseColor("#B8A334"));
			  break;
		  case 11:
			  childView2.setTextColor(Color.parseColor("#2B939D"));//skyblue
			  break;
		  case 12:
			  childView2.setTextColor(Color.parseColor("#8F469A"));
			  break;
		  case 13:
			  childView2.setTextColor(Color.parseColor("#839F2B"));
			  break;
		  case 14:
			  childView2.setTextColor(Color.parseColor("#2B658B"));//NavyBlue
			  break;
		  case 15:
			  childView2.setTextColor(Color.parseColor("#6F6F6F"));
			  break;
		  }
		  childView2.setTextSize(10);
		  childView2.setSingleLine(true);

		  childView2.setOnClickListener(new View.OnClickListener () {
			  @Override
			  public void onClick(View v) {
				  popupView = getLayoutInflater().inflate(R.layout.timetable_msg3, null);
				  mPopupWindow = new PopupWindow(
						  popupView,
						  LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.MATCH_PARENT
				  );
				  mPopupWindow.setFocusable(true);

				  mPopupWindow.showAtLocation(v, Gravity.CENTER,0,0);

				  TextView tv = (TextView) popupView.findViewById(R.id.stext1);
				  tv.setText(sangtext);
				  Button okbtn=(Button)popupView.findViewById(R.id.okbtn);
				  okbtn.setOnClickListener(new Button.OnClickListener(){

					  @Override
					  public void onClick(View v) {

						  // Same as the name label: dismiss, then redraw everything from
						  // ntf<mdate>.
						  mPopupWindow.dismiss();
						  timetable_refresh();

					  }
				  });

			  }
		  });
          // The cell takes the full block height; the two labels inside share it by weight.
          LinearLayout.LayoutParams paramls2 = new LinearLayout.LayoutParams(
    	    	LinearLayout.LayoutParams.MATCH_PARENT,
    	    	viewheight);
   	LinearLayout row2 =new LinearLayout(tcontext);
   	row2.setOrientation(LinearLayout.VERTICAL);
   	row2.setLayoutParams(paramls2);
   	switch(imgsun){
   	case 1:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time1));
   		break;
   	case 2:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time2));
   		break;
   	case 3:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time3));
   		break;
   	case 4:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time4));
   		break;
	case 5:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time5));
		break;
   	case 6:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time6));
		break;
   	case 7:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time7));
		break;
   	case 8:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time8));
		break;
   	case 9:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time9));
		break;
   	case 10:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time10));
		break;
   	case 11:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time11));
		break;
   	case 12:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time12));
		break;
   	case 13:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time13));
		break;
   	case 14:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time14));
		break;
   	case 15:
   		row2.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time15));
		break;
   	}

   	// Order of addition sets the order on screen: name label first, room label second.
   	row2.addView(childView);
   	row2.addView(childView2);
   	table1.addView(row2);
    }
    }
  
    /**
     * Returns false for every event; the class implements no touch listener interface and nothing
     * here registers this method.
     */
    public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	/**
	 * Plain holder for seven strings (name, start, end, room, person name, week, check) with a
	 * getter and setter for each; getweek and getchk read tweek and tchk.
	 */
	class Feed {
		private String tname;
		private String tstime;
		private String tetime;
		private String troom;
		private String tpname;
		private String tweek;
		private String tchk;

		/**
		 * Stores the arguments in the same order as the fields, with no checks or conversion.
		 */
		public Feed(String tname, String tstime, String tetime, String troom, String tpname, String tweek, String tchk) {
			this.tname = tname;
			this.tstime = tstime;
			this.tetime = tetime;
			this.troom = troom;
			this.tpname = tpname;
			this.tweek = tweek;
			this.tchk = tchk;
		}

		public String gettname() {
			return tname;
		}

		public String gettstime() {
			return tstime;
		}

		public String gettetime() {
			return tetime;
		}

		public String gettroom() {
			return troom;
		}

		public String gettpname() {
			return tpname;
		}

		public String getweek() {
			return tweek;
		}

		public String getchk() {
			return tchk;
		}

		public void settname(String tname) {
			this.tname = tname;
		}

		public void settstime(String tstime) {
			this.tstime = tstime;
		}

		public void settetime(String tetime) {
			this.tetime = tetime;
		}

		public void settroom(String troom) {
			this.troom = troom;
		}

		public void settpname(String tpname) {
			this.tpname = tpname;
		}

		public void setweek(String tweek) {
			this.tweek = tweek;
		}

		public void setchk(String tchk) {
			this.tchk = tchk;
		}
	}
}
