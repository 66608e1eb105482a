/*
 * Shows the surveys the logged-in user has sent: it fetches them from a server, caches them in the
 * SQLite table psresearchse, and lists them in a ListView. onResume loads the stored login from
 * xid_log2 into Xidstory_main statics and calls recvnotice, which posts a JSON request passed
 * through shinc.sencrypt. When the reply has status "200", the table is rebuilt and listshow
 * redraws the list. A tap opens Reflux_Research_Viewsang for that survey; a long press offers
 * deletion through delnotice, which removes the local row and redraws. The list, adapters and
 * positions are static, so every instance of this fragment shares them.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Research_Sub1new extends Fragment {

	/**
	 * One shared Toast, so a new message replaces the text on screen instead of queuing another
	 * toast.
	 */
	static Toast t;

	/**
	 * The first call creates the toast with the current activity, and later calls only change its
	 * text. It is always centred, shifted 100 pixels down.
	 */
	public void toastshow(String msg){
		if(t==null) t=Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
	}

	/**
	 * listshow replaces these each time it runs. m_adapter is null exactly when the placeholder
	 * row is showing, and both click listeners check for that.
	 */
	static ListView mylistview;
	static LinearLayout titlebar;
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno;
	static ArrayList<Feed> m_orders;
	static ArrayList<Feed> m_ordersno;

	String Lurl=new String("list");
	String glnum;
	static String gubun="";
	static int scpos;
	/**
	 * onCreateView resets these to "0". listshow sets lastpos to the researchnum of the last row
	 * it reads, which is the smallest in descending text order.
	 */
	static String lastpos,hpos,dpos;
	kisa shinc;
	static int spos;

	/**
	 * Returns a bare instance with no arguments bundle; all data is loaded later, in onResume.
	 */
	public static Fragment newInstance(Context context)
	{
		Reflux_Research_Sub1new f = new Reflux_Research_Sub1new();

		return f;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Does nothing while the placeholder row is shown. Otherwise it stores the first visible
	 * position in scpos, then opens the detail screen with the tapped row's researchnum.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			if (m_adapter == null)return;
			scpos=mylistview.getFirstVisiblePosition();
			Feed feed=m_adapter.getItem(position);
			Intent intent=new Intent(getActivity().getBaseContext(),Reflux_Research_Viewsang.class);
			intent.putExtra("researchnum", feed.getresearchnum());
			startActivity(intent);
		}
	};

	/**
	 * Returning true consumes the long press, so the normal click listener does not fire as well.
	 * rno is final so the dialog callback can use it after this method returns. The negative
	 * button only closes the dialog.
	 */
	private AdapterView.OnItemLongClickListener LitemClickListener=new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {
			if (m_adapter == null) return true;
			final String rno=m_adapter.getItem(position).getresearchnum();
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(getContext());
			alt_bld.setTitle("설문").setMessage("보낸설문을 삭제 하시겠습니까?").setIcon(R.drawable.icon).setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					delnotice(rno);
				}
			}).setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			}).show();
			return true;
		}
	};

	/**
	 * Inflates the layout without a parent and wires both listeners to the list. It also creates
	 * an empty m_orders and the shinc helper. The list stays empty until onResume's request
	 * finishes and calls listshow.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.reflux_research_sub1new, null);

		lastpos="0";
		hpos="0";
		dpos="0";
		mylistview=(ListView) rootView.findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		mylistview.setOnItemLongClickListener(LitemClickListener);
		m_orders = new ArrayList<Feed>(1);
		shinc=new kisa();
		scpos=0;

		return rootView;
	}

	/**
	 * Only the first row of xid_log2 is read. If the table has no rows, the Xidstory_main login
	 * fields keep their earlier values, and recvnotice then sends whatever user_id is already
	 * there.
	 */
	@Override
	public void onResume() {
		int n;
		SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		Cursor cursor=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
		cursor.moveToFirst();
		n=cursor.getCount();
		if (n>0) {
			Xidstory_main.xidid=cursor.getString(0);
			Xidstory_main.xidpass=cursor.getString(1);
			Xidstory_main.xidname=cursor.getString(2);
			Xidstory_main.did=cursor.getString(3);
		}
		cursor.close();
		db.close();
		recvnotice();
		super.onResume();
	}

	/**
	 * get_internet returns true when there is no connection, so the request is skipped then. The
	 * body is {"xidps":{"user_id":...}}, sent as the form field "param". If sencrypt throws, an
	 * empty param is posted.
	 */
	public void recvnotice() {
		if (get_internet()) return;
		String url=getResources().getString(R.string.psurl);
		url=url+"aresearchsendlist";
		String xidid=Xidstory_main.xidid;

		JSONObject json = new JSONObject();
		JSONObject json_sub = new JSONObject();

		try {
			json.put("user_id", xidid);
			json_sub.put("xidps",json);
		} catch (JSONException e) {
			Log.e("error12",e.getMessage());
		}
		Log.e("URL",url);
		Log.e("보낸값",json_sub.toString());

		String xidpsdecstr="";
		try {
			xidpsdecstr=shinc.sencrypt(json_sub.toString());
		} catch (UnsupportedEncodingException e1) {
			Log.e("error13",e1.getMessage());
		}

		RequestParams params = new RequestParams();
		params.put("param", xidpsdecstr);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(url, params, new AsyncHttpResponseHandler() {

			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (getActivity() == null) return;
				toastshow(getText(R.string.all_message1).toString());
			}

			public void onFinish() {
				Log.e("shin", "FINISH");
			}

			// The response can arrive after the fragment is detached; getActivity() is null then,
			// and the reply is ignored. An empty or undecodable body shows the error toast, and
			// parsing "" then throws JSONException, so the list is not redrawn.
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (getActivity() == null) return;
				int n;
				String strbuf="";

				if (arg2!=null) {
					try {
						strbuf=new String(arg2);
						strbuf=shinc.sdecrypt(strbuf);
					} catch (UnsupportedEncodingException e1) {
						Log.e("error13",e1.getMessage());
						strbuf="";
					}
				}
				if (strbuf.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("ps",strbuf);

				JSONArray arr = null;
				try {
					JSONObject json = new JSONObject(strbuf);
					json=json.getJSONObject("xidps");
					String jstatus=json.getString("status").toString();
					// Any other status leaves the cached table and the list as they are.
					if (jstatus.equals("200")){
						SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
						// Dropping and recreating the table means it holds only the latest reply.
						// Doing this inside one transaction lets a failure roll the drop back, so
						// the old rows survive.
						db.beginTransaction();
						try {
						db.execSQL("drop table if exists psresearchse");
						db.execSQL("CREATE TABLE if not exists psresearchse(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,subject TEXT,anonymity TEXT,state TEXT,kind TEXT,all_users TEXT,regdate TEXT,deadline TEXT,questionlist TEXT,responseresearch TEXT,response_count TEXT)");
						arr = json.getJSONArray("resultList");
						n=arr.length();
						for(int i=0; i < n; i++){
							// The table was just recreated, so this lookup on (researchnum,
							// sugang_year, sugang_semester) only skips repeats within the same
							// reply. If the first item appears twice, just one row is inserted.
							Cursor cursor=db.rawQuery("select * from psresearchse where researchnum=? and sugang_year=? and sugang_semester=?",new String[]{arr.getJSONObject(i).getString("researchnum"),arr.getJSONObject(i).getString("sugang_year"),arr.getJSONObject(i).getString("sugang_semester")});
							cursor.moveToFirst();
							if (cursor.getCount()==0) {
								String asql=null;
								Object[] args=null;
								// A missing field makes getString throw, and only that item is
								// skipped. For example, with three items where the second lacks
								// "deadline", rows one and three are inserted and listshow shows
								// two.
								try {
									asql="insert into psresearchse(researchnum,sugang_year,sugang_semester,user_id,subject,anonymity,state,kind,all_users,regdate,deadline,questionlist,responseresearch,response_count) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
									args=new Object[]{arr.getJSONObject(i).getString("researchnum"),arr.getJSONObject(i).getString("sugang_year"),arr.getJSONObject(i).getString("sugang_semester"),arr.getJSONObject(i).getString("user_id"),arr.getJSONObject(i).getString("subject"),arr.getJSONObject(i).getString("anonymity"),arr.getJSONObject(i).getString("state"),arr.getJSONObject(i).getString("kind"),arr.getJSONObject(i).getString("all_users"),arr.getJSONObject(i).getString("regdate"),arr.getJSONObject(i).getString("deadline"),arr.getJSONObject(i).getString("questionlist"),arr.getJSONObject(i).getString("responseresearch"),arr.getJSONObject(i).getString("response_count")};
								}
								catch(Exception e){
									Log.e("error14",e.getMessage());
									asql=null;
								}
								if (asql!=null) {
									Log.e("111",asql);
									db.execSQL(asql,args);
								}
							}
							cursor.close();
						}
						// If a JSONException escapes the loop, for example when an item lacks
						// researchnum in the lookup above, this is not reached. The finally block
						// then rolls back the whole rebuild, and the outer catch skips listshow.
						db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
							db.close();
						}
						listshow();
					}
				} catch (JSONException e) {
					Log.e("shin",e.getMessage());
				}
			}
		});
	}

	/**
	 * Uses the same request and response pattern as recvnotice, with researchnum added, but it
	 * does not check connectivity first.
	 */
	public void delnotice(final String noticenum) {
		String url=getResources().getString(R.string.psurl);
		url=url+"aresearchsendlistdel";

		JSONObject json = new JSONObject();
		JSONObject json_sub = new JSONObject();

		try {
			json.put("user_id", Xidstory_main.xidid);
			json.put("researchnum", noticenum);
			json_sub.put("xidps",json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("URL",url);
		Log.e("보낸값",json_sub.toString());

		String xidpsdecstr="";
		try {
			xidpsdecstr=shinc.sencrypt(json_sub.toString());
		} catch (UnsupportedEncodingException e1) {
			Log.e("error13",e1.getMessage());
		}

		RequestParams params = new RequestParams();
		params.put("param", xidpsdecstr);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (getActivity() == null) return;
				toastshow(getText(R.string.all_message1).toString());
			}

			public void onFinish() {
				Log.e("shin", "FINISH");
			}

			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (getActivity() == null) return;
				String strbuf="";

				if (arg2!=null) {
					try {
						strbuf=new String(arg2);
						strbuf=shinc.sdecrypt(strbuf);
					} catch (UnsupportedEncodingException e1) {
						Log.e("error13",e1.getMessage());
						strbuf="";
					}
				}
				if (strbuf.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("ps",strbuf);

				try {
					JSONObject json = new JSONObject(strbuf);
					json=json.getJSONObject("xidps");
					String jstatus=json.getString("status").toString();
					if (jstatus.equals("200")){
						SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
						// Creating the table if it is absent lets the delete succeed even if
						// recvnotice never built it.
						db.execSQL("CREATE TABLE if not exists psresearchse(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,subject TEXT,anonymity TEXT,state TEXT,kind TEXT,all_users TEXT,regdate TEXT,deadline TEXT,questionlist TEXT,responseresearch TEXT,response_count TEXT)");
						// Removes every cached row with this researchnum, whatever its year or
						// semester, then redraws.
						db.execSQL("delete from psresearchse where researchnum =?",new Object[]{noticenum});
						db.close();
						listshow();
					}
				} catch (JSONException e) {
					Log.e("shin",e.getMessage());
				}
			}
		});
	}

	/**
	 * Rows are sorted by researchnum as TEXT, so "9" comes before "10". Column indexes 1 to 14
	 * skip the sun key column. Each call builds a new adapter rather than updating the old one.
	 */
	public void listshow() {

		SQLiteDatabase db=getActivity().openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		if (m_orders!=null) m_orders.clear();
		Cursor cursor=db.rawQuery("select * from psresearchse order by researchnum desc",null);
		cursor.moveToFirst();
		for (int i=0;i<cursor.getCount();i++){
			Feed feed=new Feed(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14));
			lastpos=cursor.getString(1);
			m_orders.add(feed);
			cursor.moveToNext();
		}
		// With no rows, a single dummy Feed goes into a separate list shown through NoFeedAdapter.
		// m_adapter is set to null so taps and long presses are ignored.
		if (cursor.getCount()==0) {
			m_ordersno=new ArrayList<Feed>(1);
			m_ordersno.clear();
			Feed feed=new Feed("1","1","1","1","1","1","1","1","1","1","1","1","1","1");
			m_ordersno.add(feed);
			m_adapter=null;
			m_adapterno=new NoFeedAdapter(getActivity().getBaseContext(),R.layout.nofeeditem, m_ordersno);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapterno);
			m_adapterno.notifyDataSetChanged();
		}
		else {
			m_adapter = new FeedAdapter(getActivity().getBaseContext(),R.layout.researchitem,m_orders);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapter);
			m_adapter.notifyDataSetChanged();
		}
		cursor.close();
		db.close();
	}

	/**
	 * Holds one cached row. The constructor arguments follow the table's column order from
	 * researchnum to response_count.
	 */
	class Feed {
		private String researchnum,sugang_year,sugang_semester,user_id,subject,anonymity,state,kind,all_users,regdate,deadline,questionlist,responseresearch,response_count;

		public Feed(String rnum,String yyear,String gsemester,String muid,String issub,String ian,String ins,String ink,String iau,String regd,String dleadline,String qlistr,String rre,String res){
			researchnum=rnum;
			sugang_year=yyear;
			sugang_semester=gsemester;
			user_id=muid;
			subject=issub;
			anonymity=ian;
			state=ins;
			kind=ink;
			all_users=iau;
			regdate=regd;
			deadline=dleadline;
			questionlist=qlistr;
			responseresearch=rre;
			response_count=res;
		}

		public String getresearchnum() {return researchnum;}
		public String getsugang_year() {return sugang_year;}
		public String getsugang_semester() {return sugang_semester;}
		public String getuser_id() {return user_id;}
		public String getsubject() {return subject;}
		public String getanonymity() {return anonymity;}
		public String getstate() {return state;}
		public String getkind() {return kind;}
		public String getall_users() {return all_users;}
		public String getregdate() {return regdate;}
		public String getdeadline() {return deadline;}
		public String getquestionlist() {return questionlist;}
		public String getresponse_count() {return response_count;}

		public void setresearchnum(String inum) {researchnum=inum;}
		public void setsugang_year(String iyear) {sugang_year=iyear;}
		public void setsugang_semester(String isem) {sugang_semester=isem;}
		public void setuser_id(String miuid) {user_id=miuid;}
		public void setsubject(String issub) {subject=issub;}
		public void setanonymity(String ian) {anonymity=ian;}
		public void setstate(String ins) {state=ins;}
		public void setkind(String ik) {kind=ik;}
		public void setall_users(String iau) {all_users=iau;}
		public void setregdate(String iregd) {regdate=iregd;}
		public void setdeadline(String idline) {deadline=idline;}
		public void setquestionlist(String isurval) {questionlist=isurval;}
		public void setresponse_count(String ires) {response_count=ires;}
	}

	/**
	 * Recycles convertView when one is given. Otherwise it inflates reflux_research_sub1_feed; the
	 * layout id passed to the constructor matters only to ArrayAdapter's default getView.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId,ArrayList<Feed> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_research_sub1_feed, null);
			}
			Feed o = items.get(position);
			if (o != null) {
				TextView t1 = (TextView) v.findViewById(R.id.idtext);
				TextView t2 = (TextView) v.findViewById(R.id.contentmtext);
				TextView t3= (TextView) v.findViewById(R.id.date1);

				if (t1!=null) t1.setText(getText(R.string.news_string5).toString()+": "+o.getregdate());
				if (t2!=null) t2.setText(o.getsubject());
				// Parsing and reformatting normalises the count, so "007" shows as "7". A
				// non-numeric count throws NumberFormatException here.
				if (t3!=null) t3.setText(Integer.toString(Integer.parseInt(o.getresponse_count()))+"명");
			}
			return v;
		}
	}

	/**
	 * Shows the nofeeditem layout and ignores the content of the dummy Feed.
	 */
	private class NoFeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public NoFeedAdapter(Context context, int textViewResourceId,ArrayList<Feed> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v=convertView;
			if (v==null){
				LayoutInflater vi = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.nofeeditem, null);
			}
			return v;
		}
	}

	/**
	 * Returns true, after showing a toast, when neither mobile (type 0) nor Wi-Fi (type 1) is
	 * connected, and false otherwise. Any exception is swallowed and leaves the result false, so
	 * the caller goes on to send its request.
	 */
	public boolean get_internet() {

		boolean result = false;
		try {
			ConnectivityManager net_manager = (ConnectivityManager)getActivity().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// If there is no mobile network info, as on a device without mobile data, only Wi-Fi
			// decides the result.
			if (net_manager.getNetworkInfo(0) == null) {
				if (net_manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					//Wi-Fi Connected
					result = false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					result = true;
				}
			} else if (net_manager.getNetworkInfo(0).getState() == null) {
				if (net_manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					//Wi-Fi Connected
					result = false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					result = true;
				}
			} else {
				if (net_manager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || net_manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					//3g Connected or Wifi Connected
					result = false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					result = true;
				}
			}
		} catch (Exception e) {}
		return result;
	}
}
