/*
 * Shows a sent notice from the intent extras: the total recipient count, the send time and the
 * content. On API 29 and up it pads the root view by the system bar insets.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Detail of a notice I sent, from the extras hgrouptab1new gives: wtime (the formatted send time),
 * notice_content, and the sms / push recipient counts.
 */
public class hNoticeViewsang extends Activity {
	/**
	 * Held in static fields, so they point at the views of the most recently created instance.
	 */
	static TextView counttext, wtimetext, contenttext;
	static ImageButton backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hnoticeviewsang);
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		counttext = (TextView) findViewById(R.id.counttext);
		wtimetext = (TextView) findViewById(R.id.wtimetext);
		contenttext = (TextView) findViewById(R.id.contenttext);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		// The sms and push counts arrive as strings and are summed, so "3" and "5" show 8. A
		// missing or non-numeric value throws NumberFormatException here.
		counttext.setText(getString(R.string.notice_count, Integer.parseInt(extras.getString("sms")) + Integer.parseInt(extras.getString("push"))));
		// wtime is shown as given, with no stamp conversion.
		wtimetext.setText(getText(R.string.news_string5) + ": " + extras.getString("wtime"));
		contenttext.setText(extras.getString("notice_content"));
	}
}
