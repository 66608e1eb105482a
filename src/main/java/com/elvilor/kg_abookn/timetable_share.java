/*
 * Lists the users whose timetables are shared with the signed-in user and lets that user open or
 * cancel each share. Every resume posts the user's id to the server and rebuilds the list from the
 * reply. A long press confirms a cancel, posts a status change, and on success fetches the list
 * again. Both requests pack a JSON body into one "key" parameter through shinc.sencrypt and read
 * replies through shinc.sdecrypt. A "NoLogin" reply opens the login screen, throttled by the
 * shared Xidstory_main.logouttime.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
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
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable_share extends Activity implements View.OnTouchListener
{
    /**
     * Built in onCreate, which runs before onResume, so it exists before the first get_my_ask
     * encodes a request or decodes a reply.
     */
    kisa shinc ;
	/**
	 * Static and replaced with a new list on every successful fetch; the adapter built right after
	 * each fetch wraps the list current at that moment.
	 */
	static ArrayList<ShareFeed> m_orders;
	ProgressDialog dlgProgress;
	/**
	 * Dialog id that onCreateDialog answers with the spinner dialog.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;

	static LinearLayout titlebar;
	static Button backbutton;
	static Button homebutton;
	static Button homebutton1;
	/**
	 * One Toast is kept and reused, so a new message replaces the text of the one on screen rather
	 * than queueing behind it.
	 */
	static Toast t;
	static FeedAdapter m_adapter;
	static ListView mylistview;

    /**
     * The first call creates the Toast; later calls only change its text and show it again.
     */
    public void toastshow(String msg)
    {
        if (t == null)
            t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        else
            t.setText(msg);
        t.show();
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_share);

		// Insets.toPlatformInsets needs API 29, hence the version check; on older devices the root
		// view gets no system-bar padding.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				// Pads the root view by the status and navigation bar sizes so content is not
				// drawn under them; the insets are returned unconsumed.
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}


		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		mylistview.setOnItemLongClickListener(LitemClickListener);
		// Starts empty; the list view has no adapter until the first successful fetch.
		m_orders = new ArrayList<ShareFeed>(1);


		titlebar = (LinearLayout) findViewById(R.id.titlebar);
		backbutton = (Button) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);
		homebutton1 = (Button) findViewById(R.id.homebutton1);

		shinc = new kisa();

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		homebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent Itimetable_share_request = new Intent(getApplicationContext(), timetable_share_request.class);
				startActivity(Itimetable_share_request);
			}
		});

		homebutton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent Itimetable_follower = new Intent(getApplicationContext(), timetable_follower.class);
				startActivity(Itimetable_follower);
			}
		});

	}


	/**
	 * Returning false leaves every touch event unconsumed, so normal view handling still runs.
	 */
	public boolean onTouch(View view, MotionEvent event){return false;}


	@Override
	public void onResume() {
		// Refetching here reloads the list each time the user comes back from the request,
		// follower or friend screens.
		get_my_ask();
		super.onResume();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// m_adapter stays null until a fetch succeeds, so taps before then do nothing.
			if (m_adapter == null)
				return;
			ShareFeed entry = m_adapter.getItem(position);

			Intent ProfileActivity = new Intent(getApplicationContext(), timetable_friend.class);
			ProfileActivity.putExtra("sharer_name", entry.getsharer_name());
			ProfileActivity.putExtra("sharer_id", entry.getsharer_id());
			startActivity(ProfileActivity);
		}
	};	private AdapterView.OnItemLongClickListener LitemClickListener = new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

				if (m_adapter == null)
					return true;
				final ShareFeed entry = m_adapter.getItem(position);
				
				new AlertDialog.Builder(timetable_share.this, 3).setTitle("안내").setMessage(entry.getsharer_name()+"의 시간표 공유를 취소하시겠습니까?").setIcon(R.drawable.icon)
				.setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// On an "Ok" reply, edit_approval_status calls get_my_ask, so the row
						// disappears only after the server confirms.
						edit_approval_status(entry.getsharer_id(), entry.getfollower_id(), "3");
						
					}}).setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
						}).show();						
						
				return true;
			}
		};

	
	/**
	 * Fetches the share list for the current user and rebuilds the list view from it.
	 */
	public void get_my_ask() {

		// Skips the request entirely when psokchk is "1". get_internet returns true when offline,
		// after it has already shown its own toast.
		if(Xidstory_main.psokchk.equals("1")){
			return;
		}
		if(get_internet()){
			return;
		}

        String urls = Xidstory_main.MainURL(getApplicationContext(), "")+"e_c_new/my_ask";

        String key = "";
        JSONObject object2 = new JSONObject();
        try {
            object2.put("follower_id", Xidstory_main.xidid);
        } catch (Exception ee) {}
        try {
            // If encoding throws, key stays "" and the request is still posted with an empty key.
            key = shinc.sencrypt(object2.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("key", key);

		AsyncHttpClient client = new AsyncHttpClient();
		try {

            // If setting the socket factory throws, the error is only logged and the client keeps
            // its default.
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

        } catch (Exception ee) { ee.printStackTrace(); }
		// Shares the main cookie store so the server session carries across screens.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		// Timeout in milliseconds, so 25 seconds.
		client.setTimeout(25000);
		client.post(urls, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// called when response HTTP status is "200 OK"
				byte[] mybyte = response;
				String sdown = "";
				// A null body becomes "", which shows the toast, and then new JSONObject("")
				// throws a JSONException that is caught and logged.
				if(mybyte != null)
					try {
						sdown = shinc.sdecrypt(new String(mybyte));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				else
					sdown = "";
				if(sdown.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", sdown);
				try
				{
					JSONObject object = new JSONObject(sdown);
					String xmsg = object.getJSONObject("xidedu").getString("xmsg");
					if(xmsg.toString().equals("NoLogin")) {
						// Opens login at most once per 10 seconds across screens: if the last
						// redirect was 4000 ms ago, this one is skipped.
						if(System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent nologout = new Intent(getApplicationContext(), loginActivity.class);
							nologout.putExtra("mode", "prelogin");
							startActivity(nologout);
						}
					}
					
					if(xmsg.toString().equals("Ok"))
					{

						// The list is always new here, so clear() empties a list that is already
						// empty.
						m_orders = new ArrayList<ShareFeed>(1);
						if (m_orders != null) {
							m_orders.clear();
						}

						JSONArray list = object.getJSONObject("result").getJSONArray("my_ask");
						int size = list.length();

						for (int i = 0; i < size ; ++i)
						{      
							// A missing key makes getString throw, which jumps past the adapter
							// setup, so the list view keeps its previous rows.
							String sharer_id = list.getJSONObject(i).getString("sharer_id");                                          
							String sharer_name = list.getJSONObject(i).getString("sharer_name");                                                                           
							String follower_id = list.getJSONObject(i).getString("follower_id"); 
							String follower_name = list.getJSONObject(i).getString("follower_name"); 
							String approval_status = list.getJSONObject(i).getString("approval_status");
							String memo = list.getJSONObject(i).getString("memo");
							String update_at = list.getJSONObject(i).getString("update_at");
							// Only entries whose approval_status is "1" become rows: statuses
							// "1","0","1" give two rows.
							if(approval_status.equals("1")) {
								ShareFeed feednew = new ShareFeed(sharer_id,  sharer_name, follower_id,  follower_name,  approval_status, memo, update_at);
					            m_orders.add(feednew);
							}
					}
					
					

					// A new adapter is built on every fetch over the freshly built m_orders.
					m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchitem, m_orders);
					mylistview.setDividerHeight(1);
					mylistview.setAdapter(m_adapter);
					m_adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// Network or HTTP errors only show a toast and leave the current list unchanged.
				toastshow(getText(R.string.all_message2).toString());
			}

		});     


	}

	/**
	 * Posts a new approval status for one sharer/follower pair and reloads the list on success,
	 * using the same gates and reply handling as get_my_ask.
	 */
	public void edit_approval_status(String sharer_id,String follower_id, String approval_status) {

		if(Xidstory_main.psokchk.equals("1")){
			return;
		}
		if(get_internet()){
			return;
		}

        String urls = Xidstory_main.MainURL(getApplicationContext(), "")+"e_c_new/edit_approval_status";

        String key = "";
        JSONObject object2 = new JSONObject();
        try {
            object2.put("sharer_id", sharer_id);
            object2.put("follower_id", follower_id);
            object2.put("approval_status", approval_status);
        } catch (Exception ee) {}
        try {
            key = shinc.sencrypt(object2.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("key", key);

		AsyncHttpClient client = new AsyncHttpClient();
		try {

            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

        } catch (Exception ee) { ee.printStackTrace(); }
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(urls, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// called when response HTTP status is "200 OK"
				byte[] mybyte = response;
				String sdown = "";
				if(mybyte != null)
					try {
						sdown = shinc.sdecrypt(new String(mybyte));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				else
					sdown = "";
				if(sdown.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("down", sdown);
				try
				{
					JSONObject object = new JSONObject(sdown);
					String xmsg = object.getJSONObject("xidedu").getString("xmsg");
					if(xmsg.toString().equals("NoLogin")) {
						if(System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent nologout = new Intent(getApplicationContext(), loginActivity.class);
							nologout.putExtra("mode", "prelogin");
							startActivity(nologout);
						}
					}
					
					if(xmsg.toString().equals("Ok"))
					{
						// Refetches so the list reflects the status change; with status "3" the
						// pair no longer passes the "1" filter.
						get_my_ask();
					}
					


				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// On failure the row stays, since no refetch happens.
				toastshow(getText(R.string.all_message2).toString());
			}

		});     


	}



	/**
	 * One row of the share list; every field holds the string exactly as received from the server.
	 */
	class ShareFeed {
		private String sharer_id;
		private String sharer_name;
		private String follower_id;
		private String follower_name;
		private String approval_status;
		private String memo;
		private String update_at;
		
		public ShareFeed(String sharer_id,String sharer_name,String follower_id,String follower_name,String approval_status,String memo,String update_at) {
			this.sharer_id = sharer_id;
			this.sharer_name = sharer_name;
			this.follower_id = follower_id;
			this.follower_name = follower_name;
			this.approval_status = approval_status;
			this.memo = memo;
			this.update_at = update_at;
		}
		
		public String getsharer_id() {
			return sharer_id;
		}

		public String getsharer_name() {
			return sharer_name;
		}

		public String getfollower_id() {
			return follower_id;
		}
		
		public String getfollower_name() {
			return follower_name;
		}
		
		public String getapproval_status() {
			return approval_status;
		}
		
		public String getmemo() {
			return memo;
		}
		
		public String getupdate_at() {
			return update_at;
		}
		
		public void setsharer_id(String sharer_id) {
			this.sharer_id = sharer_id;
		}
		
		public void setsharer_name(String sharer_name) {
			this.sharer_name = sharer_name;
		}

		public void setfollower_id(String follower_id) {
			this.follower_id = follower_id;
		}

		public void setfollower_name(String follower_name) {
			this.follower_name = follower_name;
		}

		public void setapproval_status(String approval_status) {
			this.approval_status = approval_status;
		}

		public void setmemo(String memo) {
			this.memo = memo;
		}

		public void setupdate_at(String update_at) {
			this.update_at = update_at;
		}
		
		
	}

	/**
	 * Renders each ShareFeed as a single line showing the sharer's name.
	 */
	private class FeedAdapter extends ArrayAdapter<ShareFeed> {
		private ArrayList<ShareFeed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<ShareFeed> items) {
			super(context, textViewResourceId, items);
			// Holds the same list passed to super, so items.get and the adapter's own getItem read
			// the same entries.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates only when the list view has no recycled row to hand back.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.timetable_share_item, null);
			}
			ShareFeed feed = items.get(position);
			if (feed != null) {
				TextView nametext = (TextView)v.findViewById(R.id.nametext);
				if (nametext != null) {
					// The sharer's name plus a fixed suffix; the other fields are not shown.
					nametext.setText(feed.getsharer_name()+"의 시간표");                            
				}

			}
			return v;
		}
	}




	/**
	 * Returns true, after showing a toast, when no network is connected. It returns false when
	 * connected, and also when the check itself throws, so requests then go ahead.
	 */
	public boolean get_internet() {
		try {
			ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Types 0 and 1 are mobile and Wi-Fi. If mobile is down but Wi-Fi is connected, the
			// result is false; if both are down, it is true. Without mobile info, only Wi-Fi is
			// checked.
			if (cm.getNetworkInfo(0) != null
					&& (cm.getNetworkInfo(0).getState() != null)) {

				if (cm.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED
						&& cm.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
				return false;
			} else if (cm.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
				toastshow(getText(R.string.chmsg_str4).toString());
				return true;
			}

		} catch (Exception e) {
			return false;
		}

		return false;

	}



	/**
	 * Only DEFAULT_PROGRESS_BAR is built here, as an indeterminate spinner the user can cancel;
	 * other ids fall through to the default.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Create our progress bar
		switch (id) {
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
		default:
			return super.onCreateDialog(id);
		}
	}




}
