/*
 * Lists the entries for one day from the hscheduledb table of the private xid_menu database. The
 * day arrives as a yyyyMMdd extra, which each onResume rereads before calling listshow. listshow
 * refills the shared static list and installs a new FeedAdapter on the ListView. Rows show the
 * subject with a date or a date span but no times, and the add button is hidden. Leaving through
 * any top-bar area or the Back key returns RESULT_OK with gubun=schedule and the shown day as
 * sdate.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.net.URLDecoder;
import java.util.ArrayList;

public class timetable_DaySangse2 extends Activity  implements View.OnTouchListener{
	/**
	 * These fields are static, so every instance of this screen shares them; each onCreate points
	 * them at its own views and a new list.
	 */
	static ArrayList<Feed> m_orders = null;
	static FeedAdapter m_adapter;
	static	TextView	title;
	 static ListView mylistview;
	 static String gdate;
	 static Button scbtn;
	 LinearLayout	topbar_subline0,topbar_subline2,topbar_subline10, topbar_subline12;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_daysangse);
		
		 // itemClickListener is a field initializer, so it is already set when onCreate attaches
		 // it here.
		 mylistview = (ListView) findViewById(R.id.mlist);   
		 mylistview.setOnItemClickListener(this.itemClickListener);		
		 title=(TextView)findViewById(R.id.title);		 
		 m_orders = new ArrayList<Feed>(1);
		 
		 scbtn=(Button)findViewById(R.id.scbtn);
		 // GONE removes the add button from the layout, so it takes no space and cannot be tapped;
		 // the listener set below is still attached.
		 scbtn.setVisibility(View.GONE);
		 
		 topbar_subline0=(LinearLayout)findViewById(R.id.topbar_subline0);
		 topbar_subline2=(LinearLayout)findViewById(R.id.topbar_subline2);		 
		 topbar_subline10=(LinearLayout)findViewById(R.id.topbar_subline10);
		 topbar_subline12=(LinearLayout)findViewById(R.id.topbar_subline12);
		 
		 // Returns the start intent as the result with gubun=schedule and sdate=gdate; the other
		 // top-bar areas and the Back key do the same.
		 topbar_subline0.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View v) {
				
					Intent data=getIntent();
        			data.putExtra("gubun", "schedule");
        			data.putExtra("sdate", gdate);       			
   		            setResult(Activity.RESULT_OK,data );
   		            finish();				
				}
			});
		 
		 topbar_subline2.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View v) {
					
					
					Intent data=getIntent();
        			data.putExtra("gubun", "schedule");
        			data.putExtra("sdate", gdate);       			
   		            setResult(Activity.RESULT_OK,data );
   		            finish();
					
					
				}
			});
		 
		 topbar_subline10.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View v) {
				
					Intent data=getIntent();
        			data.putExtra("gubun", "schedule");
        			data.putExtra("sdate", gdate);       			
   		            setResult(Activity.RESULT_OK,data );
   		            finish();
				
								
				}
			});			 

		 topbar_subline12.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View v) {
					Intent data=getIntent();
        			data.putExtra("gubun", "schedule");
        			data.putExtra("sdate", gdate);       			
   		            setResult(Activity.RESULT_OK,data );
   		            finish();	
   		            
				}
			});				 
		 
		 scbtn.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View v) {				
				
					// Opens timetable_sc for the shown day with request code 0.
					Intent i=new Intent(getApplicationContext(),timetable_sc.class);
					i.putExtra("startdate", gdate);
					startActivityForResult(i,0);				
				}
			});

	}
	@Override
	public void onResume() {
		super.onResume();
		
		// The extras are reread on each resume, so returning to the screen reloads the list.
		// Without extras nothing reloads and gdate keeps its old value.
		Bundle bun = this.getIntent().getExtras();

		if (bun != null) {
			gdate = bun.getString("gdate");
			// Expects gdate of at least eight characters in yyyyMMdd form, shown in the title as
			// yyyy.MM.dd.
			title.setText(gdate.substring(0, 4) + "."
					+ gdate.substring(4, 6) + "." + gdate.substring(6, 8));
			
			listshow();
		}
	}
	/**
	 * Back ends the screen with the same result as the top-bar areas, carrying the shown day.
	 */
	public void onBackPressed() {
		Log.e("cose", "onBackPressed");
		Intent i=getIntent();
		i.putExtra("gubun", "schedule"); 
		i.putExtra("sdate", gdate);
		setResult(RESULT_OK, i);		
		finish();		
	}
	/**
	 * Only logs; the static fields keep whatever they last referred to.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Log.e("cose", "onDestroy");
	}
	
	/**
	 * Refills m_orders from hscheduledb for gdate and puts a new adapter on the list, opening and
	 * closing the database within the call. No CREATE step runs here, so the table must already
	 * exist in xid_menu.
	 */
	public void listshow() {
 		SQLiteDatabase alldb = this.openOrCreateDatabase("xid_menu",
				this.MODE_PRIVATE, null);
			

		if (m_orders != null) {
			m_orders.clear();
		}
		
		String date=gdate;
		// All eight placeholders get the same day D. The clauses match entries within D, ending on
		// D, starting on D, or spanning across D, which together means any entry whose start..end
		// range includes D. The comparison is textual, so dates must be zero-padded yyyyMMdd
		// strings.
		String Query="select * from hscheduledb where ((schedule_start>=? and schedule_end<=?) or (schedule_end<=? and schedule_end>=?) or (schedule_start>=? and schedule_start<=?) or (schedule_start<=? and schedule_end>=?)) "+" order by schedule_start asc";
		Cursor cursor=alldb.rawQuery(Query, new String[] {date, date, date, date, date, date, date, date});
	
		cursor.moveToFirst();
	
        Log.e("dk", Integer.toString(cursor.getCount()));
		// The loop runs getCount times from the first row, and an empty result leaves the list
		// empty. Fields come from columns 1 to 13 by position, which must match the table's column
		// order; column 0 is skipped.
		for (int i = 0; i < cursor.getCount(); i++) {
			
			Feed feed;
			try {

				String kg_num = cursor.getString(1);
				String kgl_num = cursor.getString(2);
				String num = cursor.getString(3);
				String start = cursor.getString(4);
				String end = cursor.getString(5);
				String subject = cursor.getString(6);
				String contents = cursor.getString(7);
				String alarm = cursor.getString(8);
				String whether = cursor.getString(9);
				String modify = cursor.getString(10);
				String gubun = cursor.getString(11);
				String start_time = cursor.getString(12);
				String end_time = cursor.getString(13);
				// Contents are URL-decoded when present. A value that fails to decode is kept as read.
				if (contents != null) {
					try {
						// Decoding also maps each '+' to a space.
						contents = URLDecoder.decode(contents, "UTF-8");
					} catch (Exception de) {
						de.printStackTrace();
					}
				}
				feed = new Feed(kg_num, kgl_num, num, start, end, subject,
						contents, alarm, whether, modify,gubun,start_time,end_time);
			} catch (Exception e) {
				// A failed row still adds a null entry below.
				e.printStackTrace();
				// The null entry keeps positions matched to cursor rows. getView shows that row blank.
				feed = null;
			}
			m_orders.add(feed);
			cursor.moveToNext();
		}
	
		cursor.close();
		alldb.close();
	
		// FeedAdapter.getView inflates its own row layout, so this resource id has no effect on
		// how rows look.
		int layoutId = R.layout.researchitem;
		m_adapter = new FeedAdapter(getApplicationContext(), layoutId,
				m_orders);		
		
		mylistview.setDividerHeight(0);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		
	}

	
	 /**
	  * Checks that an adapter exists and that the position lies within it before reading the
	  * tapped Feed, which is not used further.
	  */
	 private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

	        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
	                long arg3) {

	            if (m_adapter == null)  {
	                return;
	            }
	            if (m_adapter.getCount() <= position) {
	                return;
	            }

	            Feed feed = m_adapter.getItem(position);			
   
	        }       
	    };
		/**
		 * Holds one hscheduledb row as read by listshow: the thirteen text columns after the key,
		 * in table order. getView needs both dates and both times to be set.
		 */
		class Feed {
			private String g_num;
			private String gl_num;
			private String schedule_num;
			private String schedule_start;
			private String schedule_end;
			private String schedule_subject;
			private String schedule_contents;
			private String schedule_alarm;
			private String schedule_whether; 
			private String modify_date;
			private String gubun;	
			private String start_time;
			private String end_time;
			
			public Feed(String g_num, String gl_num, String schedule_num,
					String schedule_start, String schedule_end,
					String schedule_subject, String schedule_contents,
					String schedule_alarm, String schedule_whether,
					String modify_date,String gubun,String start_time,String end_time) {
				super();
				this.g_num = g_num;
				this.gl_num = gl_num;
				this.schedule_num = schedule_num;
				this.schedule_start = schedule_start;
				this.schedule_end = schedule_end;
				this.schedule_subject = schedule_subject;
				this.schedule_contents = schedule_contents;
				this.schedule_alarm = schedule_alarm;
				this.schedule_whether = schedule_whether;
				this.modify_date = modify_date;
				this.gubun=gubun;
				this.start_time = start_time;
				this.end_time = end_time;
			}
		
			public String getg_num() {
				return this.g_num;
			}
			public String getgl_num() {
				return this.gl_num;
			}
			public String getschedule_num() {
				return this.schedule_num;
			}
			public String getschedule_start() {
				return this.schedule_start;
			}
			public String getschedule_end() {
				return this.schedule_end;
			}
			public String getschedule_subject() {
				return this.schedule_subject;
			}
			public String getschedule_contents() {
				return this.schedule_contents;
			}
			public String getschedule_alarm() {
				return this.schedule_alarm;
			}
			public String getschedule_whether() {
				return this.schedule_whether;
			}
			public String getmodify_date() {
				return this.modify_date;
			}
			public String getgubun() {
				return this.gubun;
			}
			public String getstart_time() {
				return this.start_time;
			}
			public String getend_time() {
				return this.end_time;
			}
			
			public void setg_num(String g_num) {
				this.g_num = g_num;
			}
			public void setgl_num(String gl_num) {
				this.gl_num = gl_num;
			}
			public void setschedule_num(String schedule_num) {
				this.schedule_num = schedule_num;
			}
			public void setschedule_start(String schedule_start) {
				this.schedule_start = schedule_start;
			}
			public void setschedule_end(String schedule_end) {
				this.schedule_end = schedule_end;
			}
			public void setschedule_subject(String schedule_subject) {
				this.schedule_subject = schedule_subject;
			}
			public void setschedule_contents(String schedule_contents) {
				this.schedule_contents = schedule_contents;
			}
			public void setschedule_alarm(String schedule_alarm) {
				this.schedule_alarm = schedule_alarm;
			}
			public void setschedule_whether(String schedule_whether) {
				this.schedule_whether = schedule_whether;
			}
			public void setmodify_date(String modify_date) {
				this.modify_date = modify_date;
			}
			public void setgubun(String gubun) {
				this.gubun = gubun;
			}
			public void setstart_time(String start_time) {
				this.start_time = start_time;
			}
			public void setend_time(String end_time) {
				this.end_time = end_time;
			}				
		}


	/**
	 * Builds each list row from the Feed at that position in the list handed to the constructor.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {

		 private ArrayList<Feed> items;

		 public FeedAdapter(Context context, int textViewResourceId,
		   ArrayList<Feed> items) {
		  super(context, textViewResourceId, items);		  
		  this.items = items;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		  View v = convertView;
		  
		
		  // Inflates timetable_scf_item11 only when no recycled view is supplied.
		  if (v == null) {
		   LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    v = vi.inflate(R.layout.timetable_scf_item11, null);		 
		    
		  }

		  Feed feed = items.get(position);
		  if (feed != null) {
			  TextView daytext = (TextView) v.findViewById(R.id.daytext);
		   TextView id_text = (TextView) v.findViewById(R.id.idtext);		  
		   
		   if (id_text != null) {
			   //제목
			   id_text.setText(feed.getschedule_subject());
			   //날짜
			   	String sdate=feed.getschedule_start();
			   	String edate=feed.getschedule_end();
			   //시간
			   String stime=feed.getstart_time();
			   String etime=feed.getend_time();
			   			   
			 //셋팅
			  String SDate=sdate.substring(0, 4)+"."+sdate.substring(4, 6)+"."+sdate.substring(6, 8);				  
				
				// sdate and edate, as yyyyMMdd, become yyyy.MM.dd. The times are still cut to
				// HH:mm, so each time string must have at least four characters.
				String EDate=edate.substring(0, 4)+"."+edate.substring(4, 6)+"."+edate.substring(6, 8);
				String STime=stime.substring(0, 2)+":"+stime.substring(2, 4);
				String ETime=etime.substring(0, 2)+":"+etime.substring(2, 4);
				
				
				// A single-day entry shows one date. An entry across several days shows 'start ~
				// end', with both dates in yyyy.MM.dd form.
				if(sdate.equals(edate))
					daytext.setText(SDate);	
				else
					daytext.setText(SDate+" ~ "+EDate);	
		   
		   }
		  } else {
			  // Null Feeds come from rows that failed to load; clearing both fields stops a
			  // recycled view from showing an earlier entry.
			  TextView daytext = (TextView) v.findViewById(R.id.daytext);
			  TextView id_text = (TextView) v.findViewById(R.id.idtext);
			  if (id_text != null) {
				  id_text.setText("");
				  daytext.setText("");
			  }
		  }

		  return v;
		 }
		}

	
	/**
	 * Any touch event delivered here closes the screen; returning false means the event is not
	 * consumed.
	 */
	public boolean onTouch(View v, MotionEvent event){
		   
		finish();
		  
		    return false;
		   
	}
}
