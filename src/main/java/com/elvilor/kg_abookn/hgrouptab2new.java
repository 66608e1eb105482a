/*
 * Shows the signed-in user's push notices from the local SQLite table hnoticedbs1 and keeps that
 * table in step with the server. onResume reloads the stored credentials and calls getpsdata,
 * which posts to the server and decrypts the reply with shinc; on success it inserts new notices
 * or updates known ones, then listshow rebuilds the list from the table. Row selection is kept in
 * the static checkpv array, indexed by list position. Broadcasts switch the checkbox column on and
 * off, and the two buttons send the checked notice numbers to the server before deleting them or
 * marking them read locally. Most state is static, so it is shared by every instance of this
 * fragment.
 */
package com.elvilor.kg_abookn;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hgrouptab2new extends Fragment {
    Handler handler;
    /**
     * One Toast is reused, so a new message replaces the text of the one on screen instead of
     * queueing behind it.
     */
    static Toast t;
    static ListView mylistview;
    kisa shinc;
    static String gubun = "";
    /**
     * listshow overwrites this with the raw, still URL-encoded subject column of the last row it
     * reads.
     */
    static String lastpos;
    static String hpos;
    static String dpos;
    String Lurl = "list";
    /**
     * Holds one flag per row of the current user in hnoticedbs1. listshow replaces it with an
     * all-false array of that row count, so any reload clears the selection. Index i matches
     * adapter position i because both come from queries with the same userid filter.
     */
    static boolean[] checkpv = new boolean[0];
    /**
     * Filled in by each button click with the number of checked rows; a count of zero ends the
     * click early.
     */
    static int totcnt;
    static int totcnt2;
    static int spos;
    static int ppos;
    /**
     * Holds the first visible list position, saved when a row is opened and restored by listshow
     * through setSelection, so the list returns to the same scroll point.
     */
    static int gpos;
    /**
     * Set to 0 to hide the checkbox column in every row and 1 to show it. FeedAdapter.getView
     * reads it and the broadcast receiver changes it.
     */
    static int chkvisible;
    /**
     * The bar holding delbtn and delbtnr; chksu shows it only while at least one row is checked.
     */
    static LinearLayout meditline;
    static Button delbtn;
    static Button delbtnr;
    /**
     * Built by listshow only when the user has rows, and replaced with a new adapter on every such
     * reload.
     */
    static FeedAdapter m_adapter;
    static TextView mtext;
    static ArrayList<Feed> m_orders;
    static NoFeedAdapter m_adapterno;
    static ArrayList<Feed> m_ordersno;
    String glnum;
    /**
     * The context argument is not used; callers get a bare fragment whose setup happens in
     * onCreateView.
     */
    public static Fragment newInstance(Context context) {
        hgrouptab2new f = new hgrouptab2new();
        return (f);
    }


    /**
     * The Toast is bound to the activity current when it was first created; later calls only
     * change its text, re-center it and show it again.
     */
    public void toastshow(String temp) {
        if (t == null) {
            t = Toast.makeText(getActivity(), temp, Toast.LENGTH_SHORT);
        } else {
            t.setText(temp);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.grouptab1new, null);
        // Resets the position markers each time the view is rebuilt.
        lastpos = "0";
        hpos = "0";
        dpos = "0";
        mylistview = root.findViewById(R.id.mlist);

        mylistview.setOnItemClickListener(itemClickListener);
        mylistview.setOnItemLongClickListener(LitemClickListener);

        // Replaced only here; listshow clears and refills this same list, and FeedAdapter keeps a
        // reference to it.
        m_orders = new ArrayList<Feed>(1);
        meditline = root.findViewById(R.id.meditline);
        delbtn = root.findViewById(R.id.delbtn);
        delbtnr = root.findViewById(R.id.delbtnr);
        // Deletes the checked notices, first on the server and then, if the server accepts, in the
        // local table.
        delbtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                // totcnt2 is reset here but not used further in this handler.
                totcnt = 0;
                totcnt2 = 0;
                for (int i = 0; i < checkpv.length; i++) {
                    if (checkpv[i] == true) {
                        totcnt = totcnt + 1;
                    }

                }
                // With nothing checked, no request is sent.
                if (totcnt == 0) {
                    return;
                }
                // Each checked row adds its notice number to arr for the request and to delargs
                // for the SQL bind values, and adds one "?" to glis. For example, with rows 0 and
                // 2 checked, glis becomes "?,?" and delargs holds those two notice numbers.
                JSONArray arr = new JSONArray();
                ArrayList<Object> delargs = new ArrayList<Object>();
                int chkin = 0;
                String glis = null;
                for (int i = 0; i < checkpv.length; i++) {
                    if (checkpv[i] == true) {

                        // The checkpv index is used directly as the adapter position; this relies
                        // on listshow having built both from the same rows.
                        Feed dd = m_adapter.getItem(i);
                        String glp = dd.getnotice_num();
                        if (chkin == 0) {
                            glis = "?";
                        } else {
                            glis = glis + ",?";
                        }
                        arr.put(glp);
                        delargs.add(glp);
                        chkin = chkin + 1;
                    }
                }
                // a single selection goes to the single-item endpoint
                String durls = getResources().getString(R.string.psurl) + "en_m_read_push_info_multi";
                if (chkin == 1) {
                    durls = getResources().getString(R.string.psurl) + "en_m_read_push_info";
                }
                // The payload shape follows the endpoint: one selection sends a single longValue,
                // and several send the bigintList array.
                JSONObject params = new JSONObject();

                try {
                    if (chkin == 1) {
                        params.put("longValue", arr.get(0));
                    } else {
                        params.put("bigintList", arr);
                    }

                    params.put("strValue ", "0000000000");
                    params.put("strValue2 ", "Android");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String enparam = "";
                try {
                    // The whole JSON text is encrypted into one string. If encoding fails, enparam
                    // stays empty and the request is still posted.
                    enparam = shinc.sencrypt(params.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                RequestParams param = new RequestParams();
                // The server receives only this one form field.
                param.put("en_key", enparam);
                AsyncHttpClient client = new AsyncHttpClient();
                // Shares the cookie store held in Xidstory_main, so the session from login goes
                // with the request.
                client.setCookieStore(Xidstory_main.pscookiestore);
                // The inner handler needs an effectively final copy of the placeholder list.
                String finalGlis = glis;
                client.post(durls, param, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String en_result = "";
                        if (response != null) {
                            try {
                                en_result = shinc.sdecrypt(new String(response));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returns if the fragment has been detached, before any use of resources
                        // or the database.
                        if (getActivity() == null) return;
                        // An empty result shows the error toast. Parsing the empty text below then
                        // throws JSONException, which is only logged, so listshow is not reached.
                        if (en_result.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        Log.e("ps3", en_result);


                        try {
                            JSONObject json = new JSONObject(en_result);
                            JSONObject resbase = json.getJSONObject("base");
                            String result = resbase.getString("xmsg");
                            String result2 = resbase.getString("alpha");
                            if (result.toString().equals("NoLogin")) {
                                long nowtime = System.currentTimeMillis();
                                long diftime = Xidstory_main.logouttime;
                            }

                            // Either xmsg "Ok" or alpha "AlreadyExists" counts as accepted. The
                            // local delete is limited to the current user, whose id is bound after
                            // the notice numbers, so the bind values number one more than the "?"
                            // in glis.
                            if (result.toString().equals("Ok") || result2.equals("AlreadyExists")) {
                                SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                String delsql = "delete from hnoticedbs1 where notice_num in(" + finalGlis + ") and userid=?;";
                                ArrayList<Object> sqlargs = new ArrayList<Object>(delargs);
                                sqlargs.add(String.valueOf(Xidstory_main.xidid));
                                db.execSQL(delsql, sqlargs.toArray());
                                db.close();
                                Log.e("sql", delsql);
                            }
                            // Reloads after any reply that parses, which also builds a fresh
                            // checkpv and clears the selection.
                            listshow("0");

                        } catch (JSONException e) {
                            Log.e("shin", e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                        if (getActivity() == null) return;

                        // On a network failure only the toast shows; the checked rows stay
                        // checked.
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.e("shin", "FINISH");
                    }
                });
            }
        });
        // Makes the same selection and the same server request as delbtn, but the local result is
        // that rows are marked read instead of deleted.
        delbtnr.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                totcnt = 0;
                totcnt2 = 0;
                for (int i = 0; i < checkpv.length; i++) {
                    if (checkpv[i] == true) {
                        totcnt = totcnt + 1;
                    }

                }
                if (totcnt == 0) {
                    return;
                }
                JSONArray arr = new JSONArray();
                ArrayList<Object> delargs = new ArrayList<Object>();
                int chkin = 0;
                String glis = null;
                for (int i = 0; i < checkpv.length; i++) {
                    if (checkpv[i] == true) {

                        Feed dd = m_adapter.getItem(i);
                        String glp = dd.getnotice_num();
                        if (chkin == 0) {
                            glis = "?";
                        } else {
                            glis = glis + ",?";
                        }
                        arr.put(glp);
                        delargs.add(glp);
                        chkin = chkin + 1;
                    }
                }
                // Same endpoints as the delete button; only the local SQL run after success
                // differs.
                String durls = getResources().getString(R.string.psurl) + "en_m_read_push_info_multi";

                if (chkin == 1) {
                    durls = getResources().getString(R.string.psurl) + "en_m_read_push_info";
                }

                JSONObject params = new JSONObject();
                try {
                    if (chkin == 1) {
                        params.put("longValue", arr.get(0));
                    } else {
                        params.put("bigintList", arr);
                    }
                    params.put("strValue ", "0000000000");
                    params.put("strValue2 ", "Android");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String enparam = "";
                try {
                    enparam = shinc.sencrypt(params.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                RequestParams param = new RequestParams();
                param.put("en_key", enparam);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.pscookiestore);
                String finalGlis = glis;
                client.post(durls, param, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Unlike the delete handler, this one checks for detachment before
                        // decrypting.
                        if (getActivity() == null) return;
                        String en_result = "";
                        if (response != null) {
                            try {
                                en_result = shinc.sdecrypt(new String(response));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (en_result.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        Log.e("ps3", en_result);


                        try {
                            JSONObject json = new JSONObject(en_result);
                            JSONObject resbase = json.getJSONObject("base");
                            String result = resbase.getString("xmsg");
                            String result2 = resbase.getString("alpha");
                            if (result.toString().equals("NoLogin")) {
                                long nowtime = System.currentTimeMillis();
                                long diftime = Xidstory_main.logouttime;
                            }

                            if (result.toString().equals("Ok") || result2.equals("AlreadyExists")) {
                                SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                // read_state '1' makes FeedAdapter draw the read icon for these
                                // rows.
                                String delsql = "update hnoticedbs1 set read_state='1' where notice_num in(" + finalGlis + ")  and userid=? ;";
                                ArrayList<Object> sqlargs = new ArrayList<Object>(delargs);
                                sqlargs.add(String.valueOf(Xidstory_main.xidid));
                                db.execSQL(delsql, sqlargs.toArray());
                                db.close();

                                Log.e("sql", delsql);
                            }

                            listshow("0");

                        } catch (JSONException e) {
                            Log.e("shin", e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                        if (getActivity() == null) return;

                        toastshow(getText(R.string.all_message1).toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.e("shin", "FINISH");
                    }
                });
            }
        });

        // The click listeners only reach shinc when a button is pressed, so creating it after
        // registering them is enough.
        shinc = new kisa();
        gpos = 0;
        return (root);
    }

    @Override
    public void onResume() {

        PersistentCookieStore myCookieStoremain = Xidstory_main.myCookieStoremain;
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Copies the first row of xid_log2 into the shared Xidstory_main fields. When the table is
        // empty, those fields keep their earlier values.
        Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        c.moveToFirst();
        if (c.getCount() > 0) {
            Xidstory_main.xidid = c.getString(0);
            Xidstory_main.xidpass = c.getString(1);
            Xidstory_main.xidname = c.getString(2);
            Xidstory_main.did = c.getString(3);
        }

        c.close();
        db.close();
        // Each resume starts with the checkbox column hidden.
        chkvisible = 0;

        // getpsdata runs asynchronously; the list refreshes in its success handler, not here.
        getpsdata();
        // The receiver is registered on resume and unregistered on pause, so it receives only
        // while the fragment is in front. Both calls use the base context, because unregistering
        // needs the same context.
        IntentFilter intentfi = new IntentFilter("com.xidsystem.xidstory_n.hgrouptab2");
        // From SDK 26 the receiver is registered with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().getBaseContext().registerReceiver(XidCallReceiver, intentfi, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().getBaseContext().registerReceiver(XidCallReceiver, intentfi);
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        getActivity().getBaseContext().unregisterReceiver(XidCallReceiver);
    }

    /**
     * Acts on the "gubun" extra: "getpush" reloads the list, "chkview" toggles checkbox mode, and
     * "chkviewall" turns the mode on and selects or clears every row.
     */
    private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // A broadcast is expected to carry extras that include "gubun".
            String mescal = extras.getString("gubun");
            if (mescal.equals("getpush")) {
                listshow("0");
            }
            if (mescal.equals("chkview")) {
                Log.e("chkpv", Integer.toString(chkvisible));
                // Turning the mode on keeps the current flags. Turning it off clears every flag
                // and lets chksu hide the edit bar.
                if (chkvisible == 0) chkvisible = 1;
                else {
                    chkvisible = 0;
                    for (int i = 0; i < checkpv.length; i++) {
                        checkpv[i] = false;
                    }
                    chksu();
                }
                // With no rows, the placeholder adapter is showing, so m_adapter is not refreshed.
                if (checkpv.length > 0) {
                    m_adapter.notifyDataSetChanged();
                }
            }
            // For example, with three rows and one checked, all three are cleared; with none
            // checked, all three are set.
            if (mescal.equals("chkviewall")) {
                Log.e("chkpv11", Integer.toString(chkvisible));
                chkvisible = 1;
                int tcnt = 0;
                for (int i = 0; i < checkpv.length; i++) {
                    if (checkpv[i]) {
                        tcnt = tcnt + 1;
                    }
                }
                // select all when nothing is checked, otherwise clear all
                for (int i = 0; i < checkpv.length; i++) {

                    if (tcnt == 0) {
                        checkpv[i] = true;
                    } else {
                        checkpv[i] = false;

                    }

                }
                chksu();

                if (checkpv.length > 0) {
                    m_adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * One row of the list, filled by listshow from one hnoticedbs1 row and read by the adapter and
     * the click handler.
     */
    class Feed {
        private String subject;
        private String gl_num;
        private String wtime;
        private String gl_name;
        private String g_num;
        private String deadline;
        private String notice_num;
        private String notice_contents;
        private String read_state;
        private String wid;

        /**
         * The arguments come in a different order from the fields: g_num is second and gl_num
         * third. wtelid is stored as wid, which listshow fills from the wuid column.
         */
        public Feed(String subject, String g_num, String gl_num, String gl_name, String deadline, String noticenum, String notice, String readstate, String wtelid) {
            this.subject = subject;
            this.gl_num = gl_num;
            this.gl_name = gl_name;
            this.g_num = g_num;
            this.deadline = deadline;
            this.notice_num = noticenum;
            this.notice_contents = notice;
            this.read_state = readstate;
            this.wid = wtelid;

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

        public String getwid() {
            return wid;
        }

        public void setsubject(String subject) {
            this.subject = subject;
        }

        public void setgl_num(String gl_num) {
            this.gl_num = gl_num;
        }

        public void setgl_name(String gl_name) {
            this.gl_name = gl_name;
        }

        public void setg_num(String g_num) {
            this.g_num = g_num;
        }

        public void setdeadline(String deadline) {
            this.deadline = deadline;
        }

        public void setnotice_num(String notice_num) {
            this.notice_num = notice_num;
        }

        public void setnotice_contents(String notice_contents) { this.notice_contents = notice_contents; }

        public void setread_state(String read_state) {
            this.read_state = read_state;
        }

        public void setwid(String wid) { this.wid = wid; }

    }

    /**
     * Shows the edit bar when any row is checked and hides it otherwise. For example, with one of
     * four rows checked, the bar shows.
     */
    void chksu() {
        int tcnt = 0;
        for (int i = 0; i < checkpv.length; i++) {
            if (checkpv[i]) {
                tcnt = tcnt + 1;
            }
        }
        if (tcnt > 0) {
            meditline.setVisibility(View.VISIBLE);
        } else {
            meditline.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing while the placeholder list is showing. Otherwise it saves the scroll position
     * and opens hNoticeView with this row's fields.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (m_adapter == null || parent.getAdapter() != m_adapter) return;
            gpos = mylistview.getFirstVisiblePosition();
            Feed dd = m_adapter.getItem(position);
            Intent i = new Intent(getActivity().getBaseContext(), hNoticeView.class);
            i.putExtra("notice_num", dd.getnotice_num());
            if(dd.getxsubject()==null){
                // A null subject is replaced with a fixed label.
                i.putExtra("subject", "관리자");
            } else {
                i.putExtra("subject", dd.getxsubject());
            }
            i.putExtra("notice_content", dd.getnotice_contents());
            // getpsdata never writes gl_name, so for those rows the column is null and an empty
            // string is passed.
            if(dd.getgl_name()==null) {
                i.putExtra("gl_name", "");
            } else {
                i.putExtra("gl_name", dd.getgl_name());
            }
            // The wtime extra carries the deadline column, which holds the server's raw i_stamp
            // text.
            i.putExtra("wtime", dd.getdeadline());
            i.putExtra("reply", dd.getg_num());
            i.putExtra("wid", dd.getwid());
            startActivity(i);
        }
    };

    /**
     * Asks for confirmation and then deletes only the local row for this user, with no server
     * call, unlike delbtn.
     */
    private AdapterView.OnItemLongClickListener LitemClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            // Returns true even when ignored, so a long press never also fires the normal click.
            if (m_adapter == null || parent.getAdapter() != m_adapter) return true;
            Feed dd = m_adapter.getItem(position);
            final String rno = dd.getnotice_num();
            new AlertDialog
                    .Builder(getContext(), 3)
                    .setTitle(getText(R.string.news_string1).toString())
                    .setMessage(getText(R.string.all_message28).toString())
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            String delsql = "delete from hnoticedbs1 where notice_num=? and userid=?;";
                            db.execSQL(delsql, new Object[]{rno, String.valueOf(Xidstory_main.xidid)});
                            db.close();
                            listshow("0");
                        }
                    })
                    .setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
            boolean val = true;
            return (val);
        }
    };

    /**
     * items is the same list as m_orders, so listshow's clear and refill change what this adapter
     * shows.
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
            // Reuses the recycled row view when one is given and inflates researchitem only when
            // none is.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchitem, null);
            }
            final Feed o = items.get(position);

            if (o != null) {
                TextView tt1 = (TextView) v.findViewById(R.id.date1);
                TextView tt2 = (TextView) v.findViewById(R.id.idtext);
                TextView tt3 = (TextView) v.findViewById(R.id.contentmtext);
                LinearLayout meditline = (LinearLayout) v.findViewById(R.id.cyline1);
                LinearLayout chkline = (LinearLayout) v.findViewById(R.id.chkline);
                final CheckBox secheck1 = (CheckBox) v.findViewById(R.id.secheck1);
                // Row checkbox visibility follows chkvisible at the time of binding; the receiver
                // calls notifyDataSetChanged to rebind rows after it changes.
                if (chkvisible == 0) chkline.setVisibility(View.GONE);
                else chkline.setVisibility(View.VISIBLE);
                Log.e("length", Integer.toString(checkpv.length));
                // The checkbox is reset from checkpv on every bind. The listener is replaced each
                // time, so a recycled view writes to its current position.
                secheck1.setChecked(checkpv[position]);
                // A tap updates the flag and the edit bar but does not redraw the list.
                secheck1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (secheck1.isChecked()) {
                            checkpv[position] = true;
                        } else {
                            checkpv[position] = false;
                        }
                        chksu();
                    }
                });

                if (tt2 != null) {
                    // Tries to read the deadline in the US "MMM dd, yyyy h:mm:ss a" form and
                    // rewrite it as yyyy-MM-dd HH:mm:ss. If parsing fails, inputDate stays null
                    // and the raw text is shown unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String inputDateString = o.getdeadline();
                    Date inputDate = null;
                    try {
                        inputDate = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US).parse(o.getdeadline());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String outputDateString = "";
                    if (inputDate != null) {
                        outputDateString = sdf.format(inputDate);
                    } else {
                        outputDateString = inputDateString;
                    }

                    // The header line is the subject, the wid in brackets, then the time.
                    tt2.setText(o.getxsubject() + " ( " + o.getwid() + " )  " + outputDateString);
                }
                if (tt3 != null) {
                    tt3.setText(o.getnotice_contents());
                }
                if (tt1 != null) {
                    // A read_state of "0" gets the unread icon and any other value the read icon;
                    // tt1's text is cleared either way. This meditline is the row's own layout and
                    // shadows the static field.
                    if (o.getread_state().equals("0")) {
                        tt1.setText("");
                        meditline.setBackgroundResource(R.drawable.noread_icon);
                    } else {
                        tt1.setText("");
                        meditline.setBackgroundResource(R.drawable.readok_icon);
                    }
                }
            }
            return v;
        }
    }

    /**
     * Ignores its items and always shows the nofeeditem layout. listshow gives it one dummy Feed
     * so the list shows exactly one row.
     */
    private class NoFeedAdapter extends ArrayAdapter<Feed> {
        private ArrayList<Feed> items;

        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);
            }
            return v;
        }
    }

    /**
     * Runs three queries for the current user. The first sizes checkpv to the user's row count.
     * The second sets Xidstory_main.pssu to the unread count, replacing the total stored just
     * before it. The third loads the rows newest first by sun.
     */
    public void listshow(String mask) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c1 = null;
        if (m_orders != null) {
            m_orders.clear();
        }
        String[] userargs = new String[]{String.valueOf(Xidstory_main.xidid)};
        c1 = db.rawQuery("select * from hnoticedbs1 where userid=?", userargs);
        c1.moveToFirst();
        // The new array is all false, so any earlier selection is dropped.
        checkpv = new boolean[c1.getCount()];
        Log.e("clength", Integer.toString(c1.getCount()));
        Xidstory_main.pssu = Integer.toString(c1.getCount());
        c1.close();
        c1 = db.rawQuery("select * from hnoticedbs1 where userid=? and read_state='0' ", userargs);
        c1.moveToFirst();
        Xidstory_main.pssu = Integer.toString(c1.getCount());
        c1.close();

        c1 = db.rawQuery("select * from hnoticedbs1 where userid=? order by sun desc", userargs);
        c1.moveToFirst();
        for (int i = 0; i < c1.getCount(); i++) {
            Feed nn = null;
            try {
                // Column numbers follow the CREATE TABLE in getpsdata: 1 subject, 2 g_num, 3
                // gl_num, 4 gl_name, 5 deadline, 6 notice_num, 7 notice_contents, 8 read_state, 10
                // wuid. Subject and contents are URL-decoded because getpsdata stores them
                // URL-encoded.
                nn = new Feed(URLDecoder.decode(c1.getString(1), "UTF-8"), c1.getString(2), c1.getString(3), c1.getString(4), c1.getString(5), c1.getString(6), URLDecoder.decode(c1.getString(7), "UTF-8"), c1.getString(8), c1.getString(10));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            lastpos = c1.getString(1);
            m_orders.add(nn);
            c1.moveToNext();
        }
        // An empty result puts the one-row placeholder adapter in place. Otherwise a new
        // FeedAdapter over m_orders is created on every reload.
        if (c1.getCount() == 0) {
            m_ordersno = new ArrayList<Feed>(1);
            m_ordersno.clear();
            Feed nn = new Feed("1", "1", "1", "1", "1", "1", "1", "1", "1");
            m_ordersno.add(nn);
            m_adapterno = new NoFeedAdapter(getActivity().getBaseContext(), R.layout.nofeeditem, m_ordersno);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapterno);
            m_adapterno.notifyDataSetChanged();
        } else {
            m_adapter = new FeedAdapter(getActivity().getBaseContext(), R.layout.researchitem, m_orders);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();
        }

        c1.close();
        db.close();
        // Restores the saved scroll position. chksu then hides the edit bar, because checkpv was
        // just rebuilt with no flags set.
        mylistview.setSelection(gpos);
        chksu();
    }

    /**
     * Posts with no parameters, so the server identifies the user only from the session cookie in
     * the shared store.
     */
    public void getpsdata() {
        String url = getResources().getString(R.string.psurl) + "en_m_my_push_info";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.pscookiestore);
        client.post(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (getActivity() == null) return;
                String en_result = "";
                if (response != null) {
                    try {
                        en_result = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (en_result.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }
                Log.e("ps3", en_result);


                try {
                    JSONObject json = new JSONObject(en_result);
                    JSONObject resbase = json.getJSONObject("base");
                    String result = resbase.getString("xmsg");
                    // on a lost session, open the login screen at most once every 10 seconds
                    if (result.toString().equals("NoLogin")) {
                        long nowtime = System.currentTimeMillis();
                        long diftime = Xidstory_main.logouttime;
                        // The window is 10 * 1000 = 10,000 ms from the time stored in
                        // Xidstory_main.logouttime. For example, a stored time t and a current
                        // time of t + 4000 opens nothing, while t + 12000 opens the login screen
                        // and stores the new time.
                        if ((nowtime - diftime) > 1000 * 10) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            Intent i = new Intent(getActivity().getBaseContext(), loginActivity.class);
                            i.putExtra("mode", "prelogin");
                            startActivity(i);
                        }
                    }
                    if (result.toString().equals("Ok")) {
                        JSONArray resjson = json.getJSONObject("result").getJSONArray("push_Info_List");
                        int resnu = resjson.length();
                        // Set to the server's count here; listshow replaces it with the local
                        // unread count right after.
                        Xidstory_main.pssu = Integer.toString(resnu);
                        SQLiteDatabase db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The table is created on the first successful fetch; listshow and the
                        // button handlers expect it to exist.
                        String sql = "CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)";
                        db.execSQL(sql);
                        for (int i = 0; i < resnu; i++) {
                            // Matches on notice_num alone, without userid, so a notice number
                            // already stored for any user is updated rather than inserted again.
                            Cursor c1 = db.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[]{resjson.getJSONObject(i).getString("push_info_num")});
                            c1.moveToFirst();
                            if (c1.getCount() == 0) {
                                // New rows start unread. Subject and contents are URL-encoded, to
                                // be decoded by listshow; deadline keeps the raw i_stamp; wuid,
                                // wutel and g_num take the student id, phone and reply fields.
                                // gl_num and gl_name are left null.
                                String sqlstr = "insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values(?,?,?,?,'0',?,?,?,?);";
                                Object[] sqlargs = null;
                                try {
                                    sqlargs = new Object[]{resjson.getJSONObject(i).getString("push_info_num"), URLEncoder.encode(resjson.getJSONObject(i).getString("sugang_student_name"), "UTF-8"), resjson.getJSONObject(i).getString("i_stamp"), URLEncoder.encode(resjson.getJSONObject(i).getString("push_contents"), "UTF-8"), String.valueOf(Xidstory_main.xidid), resjson.getJSONObject(i).getString("sugang_student_id"), resjson.getJSONObject(i).getString("send_phone_num"), resjson.getJSONObject(i).getString("reply")};

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Log.e("sqlstr", sqlstr);
                                db.execSQL(sqlstr, sqlargs);
                            } else {
                                // Only wuid and g_num are refreshed, so local read state and text
                                // stay as they were.
                                String sqlstr = "update hnoticedbs1 set wuid=?,g_num=? where notice_num=?  ;";
                                Log.e("upsqlstr", sqlstr);
                                db.execSQL(sqlstr, new Object[]{resjson.getJSONObject(i).getString("sugang_student_id"), resjson.getJSONObject(i).getString("reply"), resjson.getJSONObject(i).getString("push_info_num")});
                            }
                            c1.close();
                        }
                        db.close();
                        // The list is rebuilt only after an "Ok" reply; other replies leave the
                        // screen as it was.
                        listshow("");
                    }
                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Skips the toast when the fragment is no longer attached.
                if (getActivity() == null) return;

                toastshow(getText(R.string.all_message1).toString());
            }

            @Override
            public void onFinish() {
                Log.e("shin", "FINISH");
            }
        });
    }

    /**
     * Returns false, so a touch passed here is not consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Returns true when there is no connection, after showing a toast, and false when connected.
     * When mobile network info is present, both mobile and wifi must be disconnected to count as
     * offline; otherwise wifi alone decides. Any exception is swallowed and reported as connected.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED &&
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }
};
