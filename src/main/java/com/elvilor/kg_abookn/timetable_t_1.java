/*
 * Draws one week of timetable blocks for the date given to newInstance. Course rows are read from
 * the local SQLite table somang, and each block is stacked in one of six day columns. onCreateView
 * parses the date, binds the views, labels sixteen hour rows and calls timetable_refresh.
 * timetable_refresh clears the columns, then walks each day's courses in start order. For each day
 * it alternates addsay spacers and addtime blocks, so vertical position encodes time of day.
 * Tapping a block opens a popup with the course details, and closing that popup runs the whole
 * refresh again.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

import java.util.Calendar;

/**
 * Holds the bound column and label views as fields so that timetable_refresh, addsay and addtime
 * can rebuild the grid at any time after onCreateView.
 */
public class timetable_t_1 extends Fragment {
    /**
     * Bundle key for the saved date; onCreate repeats the same literal instead of using this
     * constant, so both must change together.
     */
    private static final String KEY_CONTENT = "TestFragment:Content";
    /**
     * Date in yyyyMMdd form, read by fixed character positions in onCreateView; anything shorter
     * than eight digits or non-numeric throws there.
     */
    private String mdate= "20230101";

    /**
     * Stores the date straight on the instance instead of in fragment arguments, so after
     * recreation it returns only if the saved state holds KEY_CONTENT; otherwise the default above
     * is used.
     */
    public static Fragment newInstance(String date) {
        timetable_t_1 fragment = new timetable_t_1();
        fragment.mdate=date;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the date given to newInstance when the saved state holds one.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
            mdate=savedInstanceState.getString("TestFragment:Content");
        }
    }

    /**
     * Set in onAttach, which runs before onCreateView; timetable_refresh returns early while it is
     * null, and the view builders create their views from it.
     */
    public Context tcontext = null;
    @Override
    public void onAttach(Context context)  {
        super.onAttach(context);
        tcontext=context;
    }

    @Override
    public void onDestroyView() {
        // scr1 is static and so shared by every instance; it is cleared only when it still points
        // at this fragment's own ScrollView, so a newer instance's reference is kept.
        if (scr1 != null && getView() != null && scr1 == getView().findViewById(R.id.scr1)) scr1 = null;
        super.onDestroyView();
    }

    /**
     * Palette index from 1 to 15 that picks a block's background and room text color; addtime
     * advances it and timetable_refresh resets it, so colors restart in the same order on every
     * rebuild.
     */
    int imgsun=0;

    Calendar cday=Calendar.getInstance();
    LinearLayout col0,col1,    col2,    col3,    col4,    col5,    col6,    col7    ;
    LinearLayout row106,  yline,mainlinear;

    /**
     * Static, so one cookie store is shared by all instances of this fragment.
     */
    public static PersistentCookieStore TimeCookieStore;

    String mode = "timetable";
    String jucha = "";

    /**
     * Static counter shared by all instances; each new view sets it back to zero.
     */
    static int startchk=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.timetable_t_1,null);

        // Splits mdate by position, for example year from characters 0 to 3 and month from 4 to 5.
        cday.set(Calendar.YEAR, Integer.parseInt(mdate.substring(0,4)));
        // Calendar months are zero-based, so a stored 03 becomes index 2.
        cday.set(Calendar.MONTH, Integer.parseInt(mdate.substring(4,6))-1);
        cday.set(Calendar.DATE, Integer.parseInt(mdate.substring(6,8)));


        mainlinear = (LinearLayout) rootView.findViewById(R.id.mainlinear);
        yline = (LinearLayout) rootView.findViewById(R.id.yline);
        col0 = (LinearLayout) rootView.findViewById(R.id.col0);
        col1 = (LinearLayout) rootView.findViewById(R.id.col1);
        col2 = (LinearLayout) rootView.findViewById(R.id.col2);
        col3 = (LinearLayout) rootView.findViewById(R.id.col3);
        col4 = (LinearLayout) rootView.findViewById(R.id.col4);
        col5 = (LinearLayout) rootView.findViewById(R.id.col5);
        col6 = (LinearLayout) rootView.findViewById(R.id.col6);
        col7 = (LinearLayout) rootView.findViewById(R.id.col7);
        row106 = (LinearLayout) rootView.findViewById(R.id.row106);
        scr1 = (ScrollView) rootView.findViewById(R.id.scr1);

        text1011 = (TextView) rootView.findViewById(R.id.text1011);
        text1012 = (TextView) rootView.findViewById(R.id.text1022);
        text1013 = (TextView) rootView.findViewById(R.id.text1033);
        text1014 = (TextView) rootView.findViewById(R.id.text1044);
        text1015 = (TextView) rootView.findViewById(R.id.text1055);
        text1016 = (TextView) rootView.findViewById(R.id.text1056);

        text1011a = (TextView) rootView.findViewById(R.id.text1011a);
        text1012a = (TextView) rootView.findViewById(R.id.text1022a);
        text1013a = (TextView) rootView.findViewById(R.id.text1033a);
        text1014a = (TextView) rootView.findViewById(R.id.text1044a);
        text1015a = (TextView) rootView.findViewById(R.id.text1055a);
        text1016a = (TextView) rootView.findViewById(R.id.text1056a);

        text001 = (TextView) rootView.findViewById(R.id.text001);
        text002 = (TextView) rootView.findViewById(R.id.text002);
        text003 = (TextView) rootView.findViewById(R.id.text003);
        text004 = (TextView) rootView.findViewById(R.id.text004);
        text005 = (TextView) rootView.findViewById(R.id.text005);
        text006 = (TextView) rootView.findViewById(R.id.text006);
        text007 = (TextView) rootView.findViewById(R.id.text007);
        text008 = (TextView) rootView.findViewById(R.id.text008);
        text009 = (TextView) rootView.findViewById(R.id.text009);
        text010 = (TextView) rootView.findViewById(R.id.text010);
        text011 = (TextView) rootView.findViewById(R.id.text011);
        text012 = (TextView) rootView.findViewById(R.id.text012);
        text013 = (TextView) rootView.findViewById(R.id.text013);
        text014 = (TextView) rootView.findViewById(R.id.text014);
        text015 = (TextView) rootView.findViewById(R.id.text015);
        text016 = (TextView) rootView.findViewById(R.id.text016);


        // Sixteen hour rows on a 12-hour clock, from 8 through 12 and then 1 through 11, matching
        // the 80 to 240 range the columns are drawn against.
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


        shinc=new kisa();

        startchk=0;

        // Safe to build here because onAttach has already stored tcontext.
        timetable_refresh();

        return rootView;
    }




    @Override
    public void onResume() {
        super.onResume();
    }


    kisa shinc;


    PopupWindow mPopupWindow ;
    View popupView;


    TextView text001,text002,text003,text004,text005,text006,text007,text008;
    TextView text009,text010,text011,text012,text013,text014,text015,text016;
    TextView text1011,text1012,text1013,text1014,text1015,text1016;
    TextView text1011a,text1012a,text1013a,text1014a,text1015a,text1016a;
    /**
     * Rebuilds all six day columns from the database; called on first view creation and again each
     * time a detail popup is closed.
     */
    public void timetable_refresh(){
        if(tcontext==null) return;

        imgsun=0;

        // clear the six day columns
        for(int k=0;k<6;k++){
            LinearLayout cop=null;
            switch(k){
                case 0: cop=col1; break;
                case 1: cop=col2; break;
                case 2: cop=col3; break;
                case 3: cop=col4; break;
                case 4: cop=col5; break;
                case 5: cop=col6; break;
            }

            // The count is taken before the loop because it shrinks as children are removed, and
            // removing index 0 each time empties the column.
            int cnt=cop.getChildCount();
            for(int i=0;i<cnt;i++) {
                cop.removeView(cop.getChildAt(0));
            }
        }


        // Resets the day header texts and hides their secondary labels on every rebuild.
        text1011.setText(tcontext.getText(R.string.timetable_string1).toString());
        text1012.setText(tcontext.getText(R.string.timetable_string2).toString());
        text1013.setText(tcontext.getText(R.string.timetable_string3).toString());
        text1014.setText(tcontext.getText(R.string.timetable_string4).toString());
        text1015.setText(tcontext.getText(R.string.timetable_string5).toString());
        text1016.setText(tcontext.getText(R.string.timetable_string6).toString());

        text1011a.setVisibility(View.GONE);
        text1012a.setVisibility(View.GONE);
        text1013a.setVisibility(View.GONE);
        text1014a.setVisibility(View.GONE);
        text1015a.setVisibility(View.GONE);
        text1016a.setVisibility(View.GONE);

        String sangtext;
        // Opens the private database on each call and closes it at the end, so no handle outlives
        // a refresh.
        SQLiteDatabase db=tcontext.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,null);
        // Start and end times are stored as HHMM text, and the parsing below relies on that
        // four-digit layout.
        db.execSQL("create table if not exists somang(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT," +
                "sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT,sugang_sub_code TEXT);");

        // time positions are in units of 1/10 hour; 80 = 08:00, 240 = 24:00
        int basetime=240;
        // End position of the last drawn block in the current column; it starts at 80, so a course
        // starting before 08:00 fails the check below and is not drawn.
        int oldbasetime=80;

        int checktime;
        int checktime2;

        int maxtimesave=0;
        int mintimesave=0;
        // Days 1 through 6 map to col1 through col6; any other day value in the table is never
        // queried.
        for(int i=1;i<7;i++){
            // Returns one row per sub code for the day; the outer loop moves through them with
            // moveToNext.
            Cursor cursor =db.rawQuery("select sugang_sub_code from somang where day='"+Integer.toString(i)+"' group by sugang_sub_code  order by sugang_starttime" ,null);
            cursor.moveToFirst();

            oldbasetime=80;
            for(int n=0;n<cursor.getCount();n++) {
                // Merges every row of one sub code on one day into a single span from its earliest
                // start to its latest end.
                Cursor cursor2 =db.rawQuery("select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code,sugang_order_date from somang where sugang_sub_code=? and day=? group by sugang_sub_code" ,
                        new String[]{String.valueOf(cursor.getString(0)),Integer.toString(i)});
                cursor2.moveToFirst();

                if(cursor2.getCount()!=0) {
                    // Hours count ten units each, and minutes go through integer tens times 1.67,
                    // truncated. For example 0945 gives 90 + (int)(4 * 1.67) = 90 + 6 = 96.
                    maxtimesave = (int)((float)Integer.parseInt(cursor2.getString(5).substring(0, 2)) * 10) +
                            (int) ((float)(Integer.parseInt(cursor2.getString(5).substring(2, 4)) / 10) * 1.67 );
                    mintimesave = (int)((float)Integer.parseInt(cursor2.getString(4).substring(0, 2)) * 10) +
                            (int) ((float)(Integer.parseInt(cursor2.getString(4).substring(2, 4)) / 10) * 1.67 );
                    // Tracks the earliest start seen across all days; it is not read later in this
                    // method.
                    basetime=(basetime>=mintimesave)?mintimesave:basetime;
                    // A span is drawn only if it starts at or after the previous block's end, so
                    // an overlapping course in the same column is skipped and leaves no gap.
                    if (oldbasetime <= mintimesave) {
                        checktime=mintimesave;
                        checktime2=maxtimesave;
                        // Adds an empty spacer whose height equals the gap since the previous
                        // block, so the course lands at its start time.
                        addsay(i, checktime - oldbasetime);
                        // Popup text with three labelled lines: the name, the time range as
                        // HH:MM~HH:MM taken straight from the stored strings, and the professor
                        // name.
                        sangtext=tcontext.getText(R.string.sub3_string10).toString()+ " : "+cursor2.getString(1)+
                                "\n"+tcontext.getText(R.string.sub3_string11).toString()+ " : "+cursor2.getString(4).substring(0, 2)+
                                ":"+cursor2.getString(4).substring(2, 4)+"~"+cursor2.getString(5).substring(0, 2)+":"+cursor2.getString(5).substring(2, 4)+
                                "\n"+tcontext.getText(R.string.chmsg_str63).toString()+" : "+cursor2.getString(2);
                        // The block height is the span length in tenth-hour units.
                        addtime( i,checktime2-checktime,cursor2.getString(1),cursor2.getString(3),sangtext,cursor2.getString(0),cursor2.getString(7)+cursor2.getString(4),cursor2.getString(7)+cursor2.getString(5),"0");
                        oldbasetime=checktime2;
                    }
                }
                cursor2.close();
                cursor.moveToNext();
            }
            cursor.close();
            // Pads the column down to 24:00; for example, a last block ending at 180 adds a spacer
            // of 60 units.
            addsay(i,240-oldbasetime);

        }
        db.close();
    }

    /**
     * Appends an empty filler of vtime tenth-hour units to day column col. Only columns 1 to 6 are
     * accepted, and a zero length adds nothing.
     */
    public void addsay(int col,int vtime){
        LinearLayout.LayoutParams params;
        LinearLayout innermainlinear;


        LinearLayout cop;
        switch(col){
            case 1:  cop=col1; break;
            case 2:  cop=col2; break;
            case 3:  cop=col3; break;
            case 4:  cop=col4; break;
            case 5:  cop=col5; break;
            case 6:  cop=col6; break;
            default: cop=null; break;
        }
        // Uses 15 pixels per tenth-hour unit, or 150 per hour; a gap of 15 units gives a height of
        // 225.
        int height=(int)(2400/160f*vtime);
        // Returns before cop is used, so an out-of-range column never reaches addView with a null
        // parent.
        if((col>6) || (col<1)) return;


        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);

        innermainlinear=new LinearLayout(tcontext);
        innermainlinear.setOrientation(LinearLayout.VERTICAL);
        innermainlinear.setLayoutParams(params);

        // The time0 drawable marks empty time, unlike the numbered drawables used for courses.
        innermainlinear.setBackgroundDrawable(tcontext.getResources().getDrawable(R.drawable.time0));

        if(vtime==0)     ;
        else cop.addView(innermainlinear);
    }

    /**
     * Always returns false, so it consumes no touch event if it is used as a handler.
     */
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }


    /**
     * Appends one course block of vtime units to column col, showing the name above the room, with
     * both texts opening the detail popup.
     */
    public void addtime(int col,int vtime,String sname,String sroom,String sangtext,String tcode,String code,String ectime,String eventtime){
        LinearLayout.LayoutParams params,paramz;
        LinearLayout.LayoutParams paramz1;
        LinearLayout innermainlinear;
        LinearLayout cop;

        // Advances the palette before drawing, so the first block after a refresh uses color 1 and
        // the sixteenth wraps back to 1.
        imgsun++;
        if(imgsun>15) imgsun=1;

        switch(col){
            case 1:  cop=col1; break;
            case 2:  cop=col2; break;
            case 3:  cop=col3; break;
            case 4:  cop=col4; break;
            case 5:  cop=col5; break;
            case 6:  cop=col6; break;
            default: cop=null; break;
        }
        TextView scode;
        TextView sarray;

        // Same pixel scale as addsay, so blocks and spacers add up to the grid height.
        int height=(int)(2400/160f*vtime);
        if((col>6) || (col<1)) return;


        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        paramz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);

        scode=new TextView(tcontext);
        scode.setLayoutParams(paramz);
        scode.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        scode.setText(sname);

        scode.setTextColor(Color.parseColor("#000000"));
        scode.setTextSize(11f);
        scode.setTypeface(null, Typeface.BOLD);

        // Blocks of ten units or less, one hour or shorter, keep the name on a single line so it
        // fits the short height.
        if(vtime<=10) scode.setSingleLine(true); else scode.setSingleLine(false);

        // Each tap inflates a new full-screen popup and stores it in the shared fields, so the OK
        // button dismisses the latest one.
        scode.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        popupView = getLayoutInflater().inflate(R.layout.timetable_msg3,null);
                        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Focusable, so the popup takes input until it is dismissed.
                        mPopupWindow.setFocusable(true);
                        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                        TextView stext1=(TextView)popupView.findViewById(R.id.stext1);

                        stext1.setText(sangtext);

                        Button btnb = (Button) popupView.findViewById(R.id.okbtn);
                        btnb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupWindow.dismiss();
                                // Closing the popup rebuilds every column from the database.
                                timetable_refresh();
                            }
                        });

                    }
                }
        );


        // The room label shares the block's height equally with the name through weight 1, with
        // its text kept at the top.
        paramz1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        sarray=new TextView(tcontext);
        sarray.setLayoutParams(paramz1);
        sarray.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        sarray.setText(sroom);

        // The same imgsun value picks the matching background below, pairing text color with block
        // color.
        switch(imgsun) {
            case 1:
                sarray.setTextColor(Color.parseColor("#9B2D2A")); break;
            case 2:
                sarray.setTextColor(Color.parseColor("#498113")); break;
            case 3:
                sarray.setTextColor(Color.parseColor("#2D4D91")); break;
            case 4:
                sarray.setTextColor(Color.parseColor("#A15329")); break;
            case 5:
                sarray.setTextColor(Color.parseColor("#3D853D")); break;
            case 6:
                sarray.setTextColor(Color.parseColor("#5046A4")); break;
            case 7:
                sarray.setTextColor(Color.parseColor("#C0943A")); break;
            case 8:
                sarray.setTextColor(Color.parseColor("#1C7958")); break;
            case 9:
                sarray.setTextColor(Color.parseColor("#583881")); break;
            case 10:
                sarray.setTextColor(Color.parseColor("#B8A334")); break;
            case 11:
                sarray.setTextColor(Color.parseColor("#2B939D")); break;
            case 12:
                sarray.setTextColor(Color.parseColor("#8F469A")); break;
            case 13:
                sarray.setTextColor(Color.parseColor("#839F2B")); break;
            case 14:
                sarray.setTextColor(Color.parseColor("#2B658B")); break;
            case 15:
                sarray.setTextColor(Color.parseColor("#6F6F6F")); break;
        }

        sarray.setTextSize(10f);
        sarray.setSingleLine(true);

        // Opens the same detail popup as tapping the name.
        sarray.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        popupView = getLayoutInflater().inflate(R.layout.timetable_msg3,null);
                        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mPopupWindow.setFocusable(true);
                        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                        TextView stext1=(TextView)popupView.findViewById(R.id.stext1);

                        stext1.setText(sangtext);

                        Button btnb = (Button) popupView.findViewById(R.id.okbtn);
                        btnb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupWindow.dismiss();
                                timetable_refresh();
                            }
                        });

                    }
                }
        );



        innermainlinear=new LinearLayout(tcontext);
        innermainlinear.setOrientation(LinearLayout.VERTICAL);
        innermainlinear.setLayoutParams(params);
        // Chooses one of fifteen background drawables with the same index as the room text color.
        switch(imgsun) {
            case 1: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time1)); break;
            case 2: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time2)); break;
            case 3: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time3)); break;
            case 4: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time4)); break;
            case 5: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time5)); break;
            case 6: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time6)); break;
            case 7: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time7)); break;
            case 8: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time8)); break;
            case 9: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time9)); break;
            case 10: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time10)); break;
            case 11: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time11)); break;
            case 12: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time12)); break;
            case 13: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time13)); break;
            case 14: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time14)); break;
            case 15: innermainlinear.setBackground(ContextCompat.getDrawable(tcontext, R.drawable.time15)); break;
        }

        // The name goes in first so it sits above the room in the vertical block.
        innermainlinear.addView(scode);
        innermainlinear.addView(sarray);

        // cop is non-null here because the column range was checked above.
        cop.addView(innermainlinear);


    }


    /**
     * Static, so it outlives any single view; onDestroyView clears it only when it belongs to the
     * view being destroyed.
     */
    static ScrollView scr1;
    /**
     * Static array of 42 slots shared by all instances.
     */
    static LinearLayout[] LineArr = new LinearLayout[42] ;

    /**
     * Plain holder for one timetable entry: name, start and end time, room, professor name, week
     * and a check value, each with a getter and setter.
     */
    class Feed {
        private String tname;
        private String tstime;
        private String tetime;
        private String troom;
        private String tpname;
        private String tweek;
        private String tchk;


        public Feed(String tname,String tstime,String tetime,String troom,String tpname,String tweek,String tchk) {
            this.tname  = tname;
            this.tstime = tstime;
            this.tetime = tetime;
            this.troom  = troom;
            this.tpname = tpname;
            this.tweek  = tweek;
            this.tchk   = tchk;
        }
        public String gettname(){
            return tname;
        }
        public String gettstime()
        {
            return tstime;
        }
        public String gettetime()
        {
            return tetime;
        }
        public String gettroom()
        {
            return troom;
        }
        public String gettpname()
        {
            return tpname;
        }
        public String getweek()
        {
            return tweek;
        }
        public String getchk()
        {
            return tchk;
        }

        public void settname(String tname){
            this.tname=tname;
        }

        public void settstime(String tstime)
        {
            this.tstime=tstime;
        }
        public void settetime(String tetime)
        {
            this.tetime=tetime;
        }
        public void settroom(String troom)
        {
            this.troom=troom;
        }
        public void settpname(String tpname)
        {
            this.tpname=tpname;
        }
        public void setweek(String tweek)
        {
            this.tweek=tweek;
        }

        public void setchk(String tchk)
        {
            this.tchk=tchk;
        }


    }
}
