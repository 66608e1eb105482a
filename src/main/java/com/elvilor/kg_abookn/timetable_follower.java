/*
 * Lists the follower records for the sharer id in Xidstory_main.xidid and lets each follower's
 * approval status be changed on the server. Each onResume calls get_my_approved, which posts the
 * encoded request, decodes the reply and splits the records: status "1" goes to myalistview and
 * any other value goes to mylistview. Row buttons in both adapters call edit_approval_status, and
 * a successful edit calls get_my_approved again, so both lists are rebuilt from the server's data.
 * Both network methods first check Xidstory_main.psokchk and get_internet, and they return without
 * a request when either check blocks.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable_follower extends Activity implements View.OnTouchListener {
    /**
     * These static view and data fields are shared by every instance of this activity; onCreate
     * and each successful load reassign them.
     */
    static LinearLayout titlebar;
    static Button backbutton;

    static Toast toast=null;

    /**
     * Reuses one static Toast, so a new message replaces the text of the toast on screen instead
     * of queuing another one; the first call creates it with the application context.
     */
    public void toastshow(String mmsg)
    {
        if(timetable_follower.toast==null)
            timetable_follower.toast= Toast.makeText(getApplicationContext(),mmsg, Toast.LENGTH_SHORT);
        else
            timetable_follower.toast.setText(mmsg);
        timetable_follower.toast.show();

    }

    /**
     * myalistview shows a_orders (status "1") through AFeedAdapter, and mylistview shows m_orders
     * (every other status) through FeedAdapter.
     */
    static ListView myalistview,mylistview;
    static ArrayList<ApprovedFeed> a_orders;
    static ArrayList<ApprovedFeed> m_orders;
    static FeedAdapter m_adapter;
    static AFeedAdapter a_adapter;
    /**
     * shinc encodes every request body and decodes every response body; it is created in onCreate,
     * so the network methods rely on onCreate having run first.
     */
    kisa shinc;
    ProgressDialog dlgProgress;
    /**
     * Dialog id that onCreateDialog handles.
     */
    final int DEFAULT_PROGRESS_BAR = 1;


    /**
     * Binds the views, creates empty lists and the encoder, and wires the back button; loading is
     * left to onResume, so the lists refresh each time the screen returns to the foreground.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable_follower);

        // Insets.toPlatformInsets exists only from API 29, hence the version check; on older
        // versions the root view gets no system bar padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Padding the root view by the system bar insets keeps content out from under the
                // status and navigation bars; the insets are returned unconsumed so child views
                // still receive them.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return windowInsets;
            });
            }
        myalistview= (ListView)findViewById(R.id.mlist);
        mylistview= (ListView)findViewById(R.id.mlist1);
        // The lists stay empty until the first successful load replaces them.
        a_orders =new ArrayList<ApprovedFeed>(1);
        m_orders =new ArrayList<ApprovedFeed>(1);


        titlebar=(LinearLayout)findViewById(R.id.titlebar);
        backbutton=(Button)findViewById(R.id.backbutton);
        shinc=new kisa();

        backbutton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this activity and returns to the previous screen in the back
                // stack.
                finish();
            }
        });



    }
    /**
     * Calls get_my_approved before super.onResume; the request is asynchronous, so the lists fill
     * in later when the reply arrives.
     */
    public void onResume()
    {
        get_my_approved();
        super.onResume();
    }


    /**
     * One record from the my_approved array; every field keeps the string the server sent, and
     * approval_status decides which list and which row buttons the record gets.
     */
    class ApprovedFeed{
        private String sharer_id;
        private String sharer_name;
        private String follower_id;
        private String follower_name;
        private String approval_status;
        private String memo;
        private String update_at;
        public ApprovedFeed(String sharer_id,String sharer_name,String follower_id,String follower_name,
                            String approval_status,String memo,String update_at)
        {
            this.sharer_id=sharer_id;
            this.sharer_name=sharer_name;
            this.follower_id=follower_id;
            this.follower_name=follower_name;
            this.approval_status=approval_status;
            this.memo=memo;
            this.update_at=update_at;
        }

        public String getsharer_id()
        {
            return this.sharer_id;
        }
        public String getsharer_name()
        {
            return this.sharer_name;
        }
        public String getfollower_id()
        {
            return this.follower_id;
        }
        public String getfollower_name()
        {
            return this.follower_name;
        }
        public String getapproval_status()
        {
            return this.approval_status;
        }
        public String getmemo()
        {
            return this.memo;
        }
        public String getupdate_at()
        {
            return this.update_at;
        }

        public void setsharer_id(String sharer_id)
        {
            this.sharer_id=sharer_id;
        }
        public void setsharer_name(String sharer_name)
        {
            this.sharer_name=sharer_name;
        }
        public void setfollower_id(String follower_id)
        {
            this.follower_id=follower_id;
        }
        public void setfollower_name(String follower_name)
        {
            this.follower_name=follower_name;
        }
        public void setapproval_status(String approval_status)
        {
            this.approval_status=approval_status;
        }
        public void setmemo(String memo)
        {
            this.memo=memo;
        }
        public void setupdate_at(String update_at)
        {
            this.update_at=update_at;
        }

    }



    /**
     * Fetches all records for Xidstory_main.xidid and replaces both lists. It returns without a
     * request when psokchk is "1" or when get_internet reports no connection, which also shows a
     * toast.
     */
    public void get_my_approved()
    {
        if(Xidstory_main.psokchk.equals("1")) return;
        if(get_internet()) return;
        String newurl="",paramString="";
        newurl= Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/my_approved";
        JSONObject jsonparam=new JSONObject();
        // If put fails, jsonparam stays empty and the request still goes out with it.
        try {
            jsonparam.put("sharer_id", Xidstory_main.xidid);
        }
        catch (Exception vv) {}
        // If encoding throws, paramString stays "" and is still sent as the key parameter.
        try {
            paramString=shinc.sencrypt(jsonparam.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams();
        params.put("key", paramString);
        // A new client is made per call; the shared cookie store from Xidstory_main sends the
        // session cookies, and 25000 ms is the connect and response timeout.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.post(newurl,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String scrpt="";
                String m_state="";
                // A null body leaves scrpt as "", which shows the all_message1 toast and then
                // fails JSON parsing below, ending in the catch.
                if(responseBody!=null)
                {
                    try {
                        // new String(byte[]) decodes with the platform default charset.
                        scrpt =shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(scrpt.equals(""))
                {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("down",scrpt);
                try {
                    // The reply is expected to hold an xidedu object with xmsg, and for "Ok" also
                    // a result object holding the my_approved array; a missing key throws
                    // JSONException, and the lists on screen stay unchanged.
                    JSONObject json = new JSONObject(scrpt);
                    JSONObject json_SubObject = json.getJSONObject("xidedu");
                    m_state =  json_SubObject.getString("xmsg");
                    // On NoLogin the login screen opens in prelogin mode only if more than 10000
                    // ms have passed since Xidstory_main.logouttime, which is then reset. For
                    // example, with logouttime 50000, a reply at 55000 differs by 5000 and opens
                    // nothing, so a burst of such replies opens one login screen.
                    if(m_state.toString().equals("NoLogin"))
                        if((System.currentTimeMillis()-Xidstory_main.logouttime) > 10000){
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            Intent myIntent = new Intent(getApplicationContext(), loginActivity.class);
                            myIntent.putExtra("mode", "prelogin");
                            startActivity(myIntent);
                        }
                    if(m_state.toString().equals("Ok"))
                    {
                        // Fresh lists are built, and the old adapters keep holding the previous
                        // lists until new adapters replace them below.
                        a_orders =new ArrayList<ApprovedFeed>(1);
                        if(a_orders!=null)
                            a_orders.clear();
                        m_orders =new ArrayList<ApprovedFeed>(1);
                        if(m_orders!=null)
                            m_orders.clear();
                        JSONObject i_JSONObject = json.getJSONObject("result");
                        JSONArray myarray= i_JSONObject.getJSONArray("my_approved");
                        int asize=myarray.length();
                        // If a record lacks any of the seven keys, getString throws and the loop
                        // stops with the lists partly filled. No new adapter is set in that case,
                        // so the screen keeps showing the previous adapters.
                        for(int i=0;i<asize;i++) {
                            String sharer_id=myarray.getJSONObject(i).getString("sharer_id");
                            String sharer_name=myarray.getJSONObject(i).getString("sharer_name");
                            String follower_id=myarray.getJSONObject(i).getString("follower_id");
                            String follower_name=myarray.getJSONObject(i).getString("follower_name");
                            String approval_status=myarray.getJSONObject(i).getString("approval_status");
                            String memo=myarray.getJSONObject(i).getString("memo");
                            String update_at=myarray.getJSONObject(i).getString("update_at");
                            ApprovedFeed oo = new ApprovedFeed(sharer_id,sharer_name,follower_id,follower_name,
                                    approval_status,memo,update_at);
                            // Only the exact string "1" counts here; for example, statuses "1",
                            // "0" and "2" put one record in a_orders and two in m_orders.
                            if(approval_status.equals("1"))
                                a_orders.add(oo);
                            else
                                m_orders.add(oo);

                            }
                        // New adapters are set on every load; calling notifyDataSetChanged right
                        // after setAdapter only asks for a redraw.
                        a_adapter = new AFeedAdapter(getApplicationContext(),
                                        R.layout.timetable_friend_item, a_orders);
                        myalistview.setDividerHeight(1);
                        myalistview.setAdapter(a_adapter);
                        a_adapter.notifyDataSetChanged();

                        m_adapter = new FeedAdapter(getApplicationContext(),
                                R.layout.timetable_friend_item, m_orders);
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);
                        m_adapter.notifyDataSetChanged();

                    }
                }
                catch (JSONException e) {
                    Log.e("shin",e.getMessage());
                }

            }
            // Network errors, timeouts and non-2xx statuses land here and only show the
            // all_message2 toast; the lists keep their previous contents.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message2).toString());
            }
        });
    }




    /**
     * Sends one follower's new approval status; the adapters pass "1" from the approve button and
     * "2" from the other buttons. On an "Ok" reply it calls get_my_approved; on any other reply
     * the lists stay as they are.
     */
    public void edit_approval_status(String sharer_id,String follower_id,String approval_status)
    {
        if(Xidstory_main.psokchk.equals("1")) return;
        if(get_internet()) return;
        String newurl="",paramString="";
        newurl= Xidstory_main.MainURL(getApplicationContext(),"")+"e_c_new/edit_approval_status";
        JSONObject jsonparam=new JSONObject();
        try {
            jsonparam.put("sharer_id", sharer_id);
            jsonparam.put("follower_id", follower_id);
            jsonparam.put("approval_status", approval_status);
        }
        catch (Exception vv) {}
        try {
            paramString=shinc.sencrypt(jsonparam.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams();
        params.put("key", paramString);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.post(newurl,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String scrpt="";
                String m_state="";
                if(responseBody!=null)
                {
                    try {
                        scrpt =shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(scrpt.equals(""))
                {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("down",scrpt);
                try {
                    JSONObject json = new JSONObject(scrpt);
                    JSONObject json_SubObject = json.getJSONObject("xidedu");
                    m_state =  json_SubObject.getString("xmsg");
                    if(m_state.toString().equals("NoLogin"))
                        if((System.currentTimeMillis()-Xidstory_main.logouttime) > 10000){
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            Intent myIntent = new Intent(getApplicationContext(), loginActivity.class);
                            myIntent.putExtra("mode", "prelogin");
                            startActivity(myIntent);
                        }
                    if(m_state.toString().equals("Ok"))
                    {
                        // The list is reloaded instead of moving the record locally, so a row only
                        // changes list once the server confirms the change.
                        get_my_approved();
                    }
                }
                catch (JSONException e) {
                    Log.e("shin",e.getMessage());
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message2).toString());
            }
        });
    }

    /**
     * Holds the same seven string fields as ApprovedFeed, with matching accessors; the adapters
     * and network methods here work with ApprovedFeed.
     */
    class ShareFeed{
        private String sharer_id;
        private String sharer_name;
        private String follower_id;
        private String follower_name;
        private String approval_status;
        private String memo;
        private String update_at;
        public ShareFeed(String sharer_id,String sharer_name,String follower_id,String follower_name,
                         String approval_status,String memo,String update_at)
        {
            this.sharer_id=sharer_id;
            this.sharer_name=sharer_name;
            this.follower_id=follower_id;
            this.follower_name=follower_name;
            this.approval_status=approval_status;
            this.memo=memo;
            this.update_at=update_at;
        }

        public String getsharer_id()
        {
            return this.sharer_id;
        }
        public String getsharer_name()
        {
            return this.sharer_name;
        }
        public String getfollower_id()
        {
            return this.follower_id;
        }
        public String getfollower_name()
        {
            return this.follower_name;
        }
        public String getapproval_status()
        {
            return this.approval_status;
        }
        public String getmemo()
        {
            return this.memo;
        }
        public String getupdate_at()
        {
            return this.update_at;
        }

        public void setsharer_id(String sharer_id)
        {
            this.sharer_id=sharer_id;
        }
        public void setsharer_name(String sharer_name)
        {
            this.sharer_name=sharer_name;
        }
        public void setfollower_id(String follower_id)
        {
            this.follower_id=follower_id;
        }
        public void setfollower_name(String follower_name)
        {
            this.follower_name=follower_name;
        }
        public void setapproval_status(String approval_status)
        {
            this.approval_status=approval_status;
        }
        public void setmemo(String memo)
        {
            this.memo=memo;
        }
        public void setupdate_at(String update_at)
        {
            this.update_at=update_at;
        }

    }





    /**
     * Returning false leaves every touch event unconsumed, so the view's normal handling
     * continues.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }




    /**
     * Draws rows for a_orders (status "1"), each with one button that sends status "2" for that
     * row's sharer and follower.
     */
    private class AFeedAdapter extends ArrayAdapter<ApprovedFeed> {
        private ArrayList<ApprovedFeed> items;

        public AFeedAdapter(Context context, int textViewResourceId,
                           ArrayList<ApprovedFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as it is; a new row is inflated from timetable_friend_item
            // without a parent.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.timetable_friend_item, null);
            }
            // The click listener captures this position's record, and setting it again on each
            // bind replaces the listener left from the row's previous record.
            final ApprovedFeed oo = items.get(position);
            if (oo != null) {
                TextView tt2 = (TextView) v.findViewById(R.id.nametext);
                Button tt3 =(Button)v.findViewById(R.id.sharebtn);
                if (tt2 != null) {
                        tt2.setText(oo.getfollower_name()+"  "+oo.getfollower_id());
                        // The fixed label and the listener are set only when the row has a
                        // nametext view.
                        tt3.setText("공유해제");
                        tt3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edit_approval_status(oo.getsharer_id(),oo.getfollower_id(),"2");
                            }
                        });
                    }

                }
            return v;
        }

    }




    /**
     * Draws rows for m_orders and inflates timetable_friend_item3, whatever resource id the
     * constructor received, since this getView never uses that id. sharebtn1 sends "1" and
     * sharebtn2 sends "2" for the row's sharer and follower.
     */
    private class FeedAdapter extends ArrayAdapter<ApprovedFeed> {
        private ArrayList<ApprovedFeed> items;

        public FeedAdapter(Context context, int textViewResourceId,
                              ArrayList<ApprovedFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.timetable_friend_item3, null);
            }
            final ApprovedFeed oo = items.get(position);
            if (oo != null) {
                TextView tt2 = (TextView) v.findViewById(R.id.nametext);
                Button tt3 =(Button)v.findViewById(R.id.sharebtn1);
                Button tt4 =(Button)v.findViewById(R.id.sharebtn2);
                if (tt2 != null) {
                    tt2.setText(oo.getfollower_name()+"  "+oo.getfollower_id());
                }
                // The listeners are set without a null check, so the item layout needs both
                // sharebtn1 and sharebtn2.
                tt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_approval_status(oo.getsharer_id(),oo.getfollower_id(),"1");
                    }
                });
                tt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_approval_status(oo.getsharer_id(),oo.getfollower_id(),"2");
                    }
                });

            }
            return v;
        }

    }


    /**
     * Returns true when there is no connection, after showing the chmsg_str4 toast, and false when
     * mobile or wifi is connected; callers return early on true. If mobile info with a state
     * exists, either mobile or wifi being CONNECTED counts; if it does not, only wifi is checked.
     * Any exception, such as a null wifi NetworkInfo making getState throw NullPointerException,
     * returns false, so the request goes ahead.
     */
    public boolean get_internet()
    {
        try {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).getState() != null) {
                if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).getState() == NetworkInfo.State.CONNECTED ||
                        (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                }else{
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
            else if((connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).getState() == NetworkInfo.State.CONNECTED){
                return false;
            }
            else{
                toastshow(getText(R.string.chmsg_str4).toString());
                return true;
            }
        }
        catch(Exception e)
        {
            return false;
        }
    }



    /**
     * For DEFAULT_PROGRESS_BAR (id 1), builds an indeterminate, cancellable ProgressDialog with
     * the all_message3 text and keeps it in dlgProgress; style 0 is ProgressDialog's spinner
     * style. Other ids go to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id)
        {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(0);
                dlgProgress.setCancelable(true);
                break;
            default:
                return super.onCreateDialog(id);
        }

        return dlgProgress;
    }
}
