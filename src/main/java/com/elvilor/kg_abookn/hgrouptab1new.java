/*
 * Shows a list of the user's sent push messages fetched from a server, and lets the user open or
 * delete each one. On every resume the stored login is copied from the local xid_log2 table into
 * Xidstory_main. Then recvnotice posts to the list endpoint, runs the body through shinc.sdecrypt
 * and parses the JSON. It fills the ListView through FeedAdapter, or shows one placeholder row
 * through NoFeedAdapter when the list is empty. A tap opens hNoticeViewsang with the row's fields,
 * and a long press asks for confirmation before delnotice posts the row's number and, on an Ok
 * reply, calls recvnotice again. The list, adapters, scroll position and toast are static, so
 * every instance of this fragment shares them.
 */
package com.elvilor.kg_abookn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hgrouptab1new extends Fragment {

    /**
     * One toast is kept and reused, so repeated messages replace the text of the visible toast
     * instead of queuing new toasts.
     */
    static Toast toast;
    public void toastshow(String tstr)
    {
        if(toast==null)toast=Toast.makeText(getActivity(), tstr, Toast.LENGTH_SHORT);
        else toast.setText(tstr);
        // Gravity and offset are reapplied on every call: centered, shifted 100 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    /**
     * Returns a fresh fragment with no arguments set.
     */
    public static Fragment newInstance(Context context) {
        hgrouptab1new pane = new hgrouptab1new();
        return pane;
    }
    String Lurl="list";//
    /**
     * Used to transform request payloads with sencrypt and response bodies with sdecrypt for the
     * push server.
     */
    kisa shinc;
    String groupNum;
    /**
     * These static views and lists are shared by all instances and outlive a single view;
     * onCreateView replaces the list view and titlebar each time it runs.
     */
    static ListView mylistview;
    static FeedAdapter  m_adapter;
    static NoFeedAdapter  m_adapterno;
    /**
     * Holds the single placeholder entry shown when the server reply or the local table has no
     * rows.
     */
    static ArrayList<Feed> m_ordersno;
    /**
     * Rows shown by FeedAdapter; recvnotice and listshow clear it and refill it in place, so an
     * adapter built on it sees the same list object.
     */
    static ArrayList<Feed> m_orders;
    static TextView mtext;
    /**
     * Set by listshow to column 1 of the last row read, which is the row with the smallest sun
     * because rows arrive in descending order.
     */
    static String lastpos;
    static String hpos;
    static String dpos;
    static int spos;
    static LinearLayout titlebar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters are applied to the root of
        // grouptab1new.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.grouptab1new, null);
        shinc = new kisa();
        // The position markers start at "0" for each new view.
        lastpos="0";
        hpos="0";
        dpos="0";
        mylistview = (ListView) layout.findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        mylistview.setOnItemLongClickListener(LitemClickListener);
        // A new empty list is created here, so recvnotice and listshow can clear it and add to it.
        m_orders = new ArrayList<Feed>(1);
        titlebar=(LinearLayout) layout.findViewById(R.id.titlebar);
        shinc = new kisa();
        // The saved scroll position restarts at the top for a newly created view.
        scpos=0;
        return layout;
    }
    static String gubun="";
    @Override
    public void onResume(){
        PersistentCookieStore myCookieStoremain=Xidstory_main.myCookieStoremain;
        SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor idmain=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
        idmain.moveToFirst();
        // Only the first row is read; with an empty table the Xidstory_main values keep whatever
        // they held before.
        if(idmain.getCount()>0){
            Xidstory_main.xidid=idmain.getString(0);
            Xidstory_main.xidpass=idmain.getString(1);
            Xidstory_main.xidname=idmain.getString(2);
            Xidstory_main.did=idmain.getString(3);
        }
        idmain.close();
        db.close();
        // recvnotice runs asynchronously, so the list is updated after onResume has returned.
        recvnotice();
        super.onResume();

    }
    /**
     * Posts with no parameters to psurl plus en_m_my_sended_push_info using the shared cookie
     * store, so the stored session cookies go with the request; the reply is handled in the
     * callback below.
     */
    public void recvnotice(){
        String Psurl= getResources().getString(R.string.psurl)+"en_m_my_sended_push_info";
        AsyncHttpClient aClient = new AsyncHttpClient();
        aClient.setCookieStore(Xidstory_main.pscookiestore);
        aClient.post(Psurl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The reply may arrive after the fragment has left its activity; getActivity() is
                // then null and the reply is dropped.
                if (getActivity() == null) return;
                String msge="";
                if(response!=null) {
                    try {
                        msge=shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty body or empty sdecrypt result only shows the error toast; parsing still
                // runs, fails on the empty string and ends in the JSONException handler.
                if(msge.equals(""))toastshow(getText(R.string.all_message1).toString());

                Log.e("ps3",msge);
                String psmsg;
                String psi_stamp;
                String psmms_count;
                String pspush_count;
                String pspush_info_num;
                String pspush_wtype;
                String pspush_day;
                String pspush_type;
                try {
                    // The reply must hold an object base with a string xmsg; NoLogin and Ok are
                    // the two handled values, and any other value leaves the list as it is.
                    JSONObject jsonObjMain = new JSONObject(msge);
                    JSONObject pbase=jsonObjMain.getJSONObject("base");
                    psmsg=pbase.getString("xmsg");

                    if(psmsg.toString().equals("NoLogin")){
                        // At most one login screen opens per 10000 ms: the shared logouttime is
                        // stamped when the screen opens, so a second NoLogin reply within ten
                        // seconds, from this or another screen using the same field, is ignored.
                        if(System.currentTimeMillis()-Xidstory_main.logouttime>10000) {
                            long now=System.currentTimeMillis();
                            Xidstory_main.logouttime=now;
                            Intent intent = new Intent(getActivity().getBaseContext(), loginActivity.class);
                            intent.putExtra("mode","prelogin");
                            startActivity(intent);
                        }
                    }
                    if(psmsg.toString().equals("Ok")) {
                        JSONObject pbase2=jsonObjMain.getJSONObject("result");
                        JSONArray psjArr =pbase2.getJSONArray("push_Info_List");
                        psi_stamp="";
                        psmms_count="";
                        pspush_count="";
                        pspush_info_num="";
                        pspush_wtype="";
                        pspush_day="";
                        pspush_type="";
                        int getcount=psjArr.length();
                        // The shared list is emptied before either branch, so old rows never mix
                        // with the new reply.
                        if(m_orders!=null)m_orders.clear();
                        // With an empty push_Info_List, a placeholder Feed with dummy values goes
                        // into a new list and is shown through NoFeedAdapter, which ignores the
                        // values.
                        if(getcount==0){
                            m_ordersno = new ArrayList<Feed>(1);

                            if (m_ordersno != null)m_ordersno.clear();
                            Feed o = new Feed("1","1","1","1","1","1","1","1");
                            m_ordersno.add(o);
                            m_adapterno = new NoFeedAdapter(getActivity().getBaseContext(),R.layout.nofeeditem, m_ordersno);
                            mylistview.setDividerHeight(0);
                            mylistview.setAdapter(m_adapterno);
                            m_adapterno.notifyDataSetChanged();
                        }
                        else {
                            SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            db.execSQL("drop table if exists noticeuser");
                            db.execSQL("create table if not exists noticeuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,NOTICE_NUM TEXT,NOTICE_ID TEXT,NOTICE_NM TEXT,NOTICE_DATE TEXT,NOTICE_NET TEXT,NOTICE_RTIME TEXT,NOTICE_RESULT TEXT,NOTICE_GUBUN TEXT,NOTICE_PSGUBUN TEXT);");
                            String RegStr="";
                            Date sd=null;
                            SimpleDateFormat sdPattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            for(int i=0;i<psjArr.length();i++) {
                                sdPattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // RegStr starts as the raw i_stamp with every ".0" removed, and it
                                // is kept as it is if parsing fails.
                                RegStr = psjArr.getJSONObject(i).getString("i_stamp").replaceAll("[.]0", "");
                                // i_stamp is read as US English month abbreviation, day, year and
                                // 12-hour time with AM or PM; a time such as "3:04:05 PM" is later
                                // written as "15:04:05".
                                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US);
                                try {
                                    sd = sdf.parse(psjArr.getJSONObject(i).getString("i_stamp").replaceAll("[.]0", ""));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    sd = null;
                                }
                                Date ds;
                                // On success the display string is rewritten as 24-hour yyyy-MM-dd
                                // HH:mm:ss; sd is reset to null on ParseException, so a failed
                                // item never reuses the previous item's date.
                                if(sd!=null) {
                                    ds = sd;
                                    RegStr=sdPattern.format(ds);
                                }
                                psi_stamp=RegStr;
                                // getString throws JSONException if a key is missing, which stops
                                // the loop before the adapter is rebuilt.
                                psmms_count=psjArr.getJSONObject(i).getString("sms_count");
                                pspush_count=psjArr.getJSONObject(i).getString("push_count");
                                pspush_info_num=psjArr.getJSONObject(i).getString("push_info_num");
                                pspush_wtype=psjArr.getJSONObject(i).getString("push_info_num");
                                pspush_day=psjArr.getJSONObject(i).getString("push_info_num");
                                pspush_type=psjArr.getJSONObject(i).getString("push_contents");

                                // The argument order maps the reply onto Feed: subject is the
                                // formatted time, g_num the sms count and gl_num the push count.
                                // gl_name, deadline and notice_num all take push_info_num,
                                // notice_contents takes the push text, and read_state is "0".
                                Feed o = new Feed(psi_stamp,psmms_count,pspush_count,pspush_info_num,pspush_wtype,pspush_day,pspush_type,"0");
                                m_orders.add(o);
                            }
                            db.close();
                            // A new adapter is built on the refilled shared list for each reply.
                            m_adapter=new FeedAdapter(getActivity().getBaseContext(), R.layout.researchitem, m_orders);

                            mylistview.setDividerHeight(0);
                            mylistview.setAdapter(m_adapter);
                            m_adapter.notifyDataSetChanged();
                            // Restores the first visible row saved by the last tap, so returning
                            // from the detail screen keeps the scroll position.
                            mylistview.setSelection(scpos);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("applog", e.getMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                if (getActivity() == null) return;
                toastshow(getText(R.string.all_message1).toString());
            }
            @Override
            public void onFinish() {
                Log.e("applog", "FINISH");
            }
        });
    }
    /**
     * First visible list row, saved on tap and restored after the next reload; it is reset to 0 in
     * onCreateView.
     */
    static int scpos;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored until a FeedAdapter has been built at least once.
            if (m_adapter == null) return ;

            scpos=mylistview.getFirstVisiblePosition();

            Feed xfeed = m_adapter.getItem(position);
            Intent intent = new Intent(getActivity().getBaseContext(), hNoticeViewsang.class);
            // The extras come from Feed fields as filled by recvnotice: notice_num is the
            // push_info_num, subject, wtime and date are the formatted time, and sms and push are
            // the two counts.
            intent.putExtra("notice_num", xfeed.getnotice_num());
            // A null subject is replaced by a fixed label and a null gl_name by an empty string;
            // the other extras are passed even if null.
            if(xfeed.getxsubject()==null)intent.putExtra("subject", "관리자");
            else intent.putExtra("subject", xfeed.getxsubject());
            intent.putExtra("notice_content", xfeed.getnotice_contents());
            if(xfeed.getgl_name()==null)intent.putExtra("gl_name", "");
            else intent.putExtra("gl_name", xfeed.getgl_name());
            intent.putExtra("wtime", xfeed.getxsubject());
            intent.putExtra("sms", xfeed.getg_num());
            intent.putExtra("push", xfeed.getgl_num());
            intent.putExtra("date", xfeed.getxsubject());
            startActivity(intent);
        }
    };

    /**
     * A long press asks for confirmation, then deletes the row's entry on the server.
     */
    private AdapterView.OnItemLongClickListener LitemClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (m_adapter == null) {
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
            // The number is read before the dialog opens, so the deletion uses the row that was
            // pressed even if the list reloads while the dialog is shown.
            String xnum = m_adapter.getItem(position).getnotice_num();
            new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getText(R.string.news_string1).toString())
                    .setMessage(getText(R.string.all_message27).toString())
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delnotice(xnum);
                        }
                    })
                    .setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
                        // Cancelling only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            return true;
        }
    };

    /**
     * Sends {"longValue": gcode} through shinc.sencrypt as the en_key parameter to the delete
     * endpoint; the removed row disappears only after the server replies Ok and recvnotice fetches
     * the list again.
     */
    public void delnotice(String gcode){
        String Psurl= getResources().getString(R.string.psurl)+"en_m_delete_my_sended_push";
        JSONObject ms11=new JSONObject();
        try {
            ms11.put("longValue",gcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String put_psata="";
        try {
            // If sencrypt throws, en_key is sent as an empty string.
            put_psata = shinc.sencrypt(ms11.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams rpms=new RequestParams();
        rpms.put("en_key",put_psata);
        AsyncHttpClient aClient = new AsyncHttpClient();

        try {
            // Replaces the shared Xidstory_main.pscookiestore with a new PersistentCookieStore for
            // this context; if that throws, the error is only logged and the request goes out
            // without a store set here.
            Xidstory_main.pscookiestore = new PersistentCookieStore(getActivity().getBaseContext());
            aClient.setCookieStore(Xidstory_main.pscookiestore);
        } catch (Exception e) {
            Log.e("applog",e.getMessage());
        }

        aClient.post(Psurl, rpms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // As in recvnotice, a reply that arrives after the fragment has left its activity
                // is dropped.
                if (getActivity() == null) return;
                String msge="";
                if(response!=null) {
                    try {
                        msge=shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Reply handling matches recvnotice: an empty result shows the error toast, and
                // the parse then fails into the catch.
                if(msge.equals(""))toastshow(getText(R.string.all_message1).toString());
                Log.e("ps",msge);
                try {
                    JSONObject jsonObjMain = new JSONObject(msge);
                    JSONObject pbase=jsonObjMain.getJSONObject("base");
                    String psmsg=pbase.getString("xmsg");
                    if(psmsg.toString().equals("NoLogin")){

                        // Shares the ten-second limit on opening the login screen through
                        // Xidstory_main.logouttime.
                        if(System.currentTimeMillis()-Xidstory_main.logouttime>10000) {
                            long now=System.currentTimeMillis();
                            Xidstory_main.logouttime=now;
                            Intent intent = new Intent(getActivity().getBaseContext(), loginActivity.class);
                            intent.putExtra("mode","prelogin");
                            startActivity(intent);
                        }
                    }
                    if(psmsg.toString().equals("Ok")) {
                        // A successful delete triggers a full reload instead of removing the row
                        // locally.
                        recvnotice();
                    }
                } catch (JSONException e) {
                    Log.e("applogps",e.getMessage());
                }

            }

            // Network or HTTP failures are not reported to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

            }

            @Override
            public void onFinish() {
                Log.e("applog", "FINISH");
            }
        });

    }

    /**
     * Fills the list from the local hnoticedbs1 table instead of the server: rows whose userid
     * matches Xidstory_main.xidid, highest sun first, with columns 1 to 8 passed in order to the
     * Feed constructor.
     */
    public void listshow(String gubun){
        SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        if(m_orders!=null)m_orders.clear();

        // String.valueOf turns a null id into the text "null", so the query binds that text
        // instead of throwing.
        Cursor igpsersd=db.rawQuery("select * from hnoticedbs1 where userid=? order by sun desc",new String[]{String.valueOf(Xidstory_main.xidid)});
        igpsersd.moveToFirst();

        for(int i=0;i<igpsersd.getCount();i++){
            Feed o = new Feed(igpsersd.getString(1),igpsersd.getString(2)
                    ,igpsersd.getString(3),igpsersd.getString(4),igpsersd.getString(5)
                    ,igpsersd.getString(6),igpsersd.getString(7),igpsersd.getString(8));
            lastpos=igpsersd.getString(1);
            m_orders.add(o);
            igpsersd.moveToNext();
        }
        // When the user has no rows, the list shows the same single placeholder row as an empty
        // server reply.
        if(igpsersd.getCount()==0){
            m_ordersno = new ArrayList<Feed>(1);
            m_ordersno.clear();
            Feed o = new Feed("1","1","1","1","1","1","1","1");
            m_ordersno.add(o);
            m_adapterno = new NoFeedAdapter(getActivity().getBaseContext(),R.layout.nofeeditem, m_ordersno);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapterno);
            m_adapterno.notifyDataSetChanged();
        }
        else {
            m_adapter=new FeedAdapter(getActivity().getBaseContext(), R.layout.researchitem, m_orders);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();
        }
        // The cursor and database are closed only after the loop because every Feed value has by
        // then been copied out as a string.
        igpsersd.close();
        db.close();
    }

    /**
     * Ignores its items and returns the nofeeditem layout for every position; with the single
     * placeholder entry the list shows exactly one such row.
     */
    private class NoFeedAdapter  extends ArrayAdapter<Feed> {
        private ArrayList<Feed> items;
        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled views are returned unchanged since there is nothing to bind.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);
            }
            return v;
        }
    }
    /**
     * Binds one Feed per researchitem row: the subject after a label, the contents, and the total
     * of the two counts.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchitem, null);
            }
            Feed o = items.get(position);
            if (o != null) {
                TextView nameText = (TextView) v.findViewById(R.id.idtext);
                TextView titleText = (TextView) v.findViewById(R.id.contentmtext);
                TextView dateText = (TextView) v.findViewById(R.id.date1);
                LinearLayout chkline=(LinearLayout)v.findViewById(R.id.chkline);
                // The chkline section of the row layout is always hidden in this list.
                chkline.setVisibility(chkline.GONE);
                // Each field is set only if the row layout has that view.
                if (nameText != null) {
                    nameText.setText(getText(R.string.news_string5).toString() + ": " + o.getxsubject());
                }
                if(titleText!= null){
                    titleText.setText(o.getnotice_contents());
                }

                // g_num and gl_num must be integer strings, or parseInt throws
                // NumberFormatException while the row is drawn; for sms count "3" and push count
                // "5" the text is "8" followed by news_string6.
                if (dateText != null) {
                    String mc=o.getg_num();
                    String pc=o.getgl_num();
                    int hc=Integer.parseInt(mc);
                    int pmc=Integer.parseInt(pc);
                    dateText.setText(Integer.toString(hc+pmc)+getText(R.string.news_string6).toString());
                    dateText.setTextColor(Color.WHITE);
                }
            }
            return v;
        }
    }

    /**
     * Plain holder of eight strings; the constructor takes g_num before gl_num, the reverse of
     * their declaration order, so callers must follow the parameter list, not the field list.
     */
    class Feed {
        private String wtime;

        private String subject;//subject
        private String gl_num;
        private String gl_name;
        private String g_num;//sms 갯수
        private String deadline;
        private String notice_num;//공지내용 num
        private String notice_contents;//공지 내용
        private String read_state;//공지 읽음 상태

        public Feed(String xsubject,String xg_num,String xgl_num,String xgl_name,String xdeadline,String xnotice_num,String xnotice_contents,String xread_state) {

            this.subject=xsubject;
            this.gl_num=xgl_num;
            this.gl_name=xgl_name;
            this.g_num=xg_num;
            this.deadline=xdeadline;
            this.notice_num=xnotice_num;
            this.notice_contents=xnotice_contents;
            this.read_state=xread_state;
        }
        public String getxsubject() {
            return subject;
        }
        public String getgl_num() {
            return gl_num;
        }
        public String getgl_name() {
            return gl_name;
        }
        public String getg_num() {
            return g_num;
        }
        public String getdeadline() {
            return deadline;
        }
        public String getnotice_num() {
            return notice_num;
        }
        public String getnotice_contents() {
            return notice_contents;
        }
        public String getread_state() {
            return read_state;
        }

        public void setsubject(String _val){
            this.subject=_val;
        }
        public void setgl_num(String _val){
            this.gl_num=_val;
        }
        public void setgl_name(String _val){
            this.gl_name=_val;
        }
        public void setg_num(String _val){
            this.g_num=_val;
        }
        public void setdeadline(String _val){
            this.deadline=_val;
        }
        public void setnotice_num(String _val){
            this.notice_num=_val;
        }
        public void setnotice_contents(String _val){
            this.notice_contents=_val;
        }
        public void setread_state(String _val){
            this.read_state=_val;
        }

    }

    /**
     * Returns true when neither mobile nor Wi-Fi is connected, after showing the chmsg_str4 toast,
     * and false when either is connected; any exception, such as a detached fragment giving a null
     * activity, also yields false.
     */
    public boolean get_internet() {

        try {

            ConnectivityManager manager = (ConnectivityManager) getActivity().getBaseContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // When the device reports no mobile network type, only Wi-Fi is checked.
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        .getState() == NetworkInfo.State.CONNECTED
                        || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState() == NetworkInfo.State.CONNECTED) {
                    return false;// Connected
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState() == NetworkInfo.State.CONNECTED) {
                    return false;// Connected
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always returns false, so a caller that uses it as a touch handler lets the event continue to
     * other handlers.
     */
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

}
