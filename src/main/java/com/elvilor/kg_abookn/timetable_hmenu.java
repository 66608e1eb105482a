/*
 * Offers two buttons that each open a fixed web page through ACTION_VIEW in whatever app handles
 * it, plus a back button that closes the activity. onCreate wires the three buttons and, from Q
 * onward, pads the root view by the system bar insets. onDestroy clears the static button fields.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

public class timetable_hmenu extends FragmentActivity{

	private Context _context;
	TextView maintext;
	static Button backbutton,hmenu1btn,hmenu2btn;
	LinearLayout centermainline2,centermainline3;

	/**
	 * Reuses a single Toast so a new message replaces the shown text rather than stacking toasts.
	 */
	public void toastshow(String msg) {

		if (t == null) {
			t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();

	}

	Toast t = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.timetable_hmenu);

		// toPlatformInsets needs API 29, which is why the padding is applied only from Q.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}

		//각종 초기화
		backbutton = (Button) findViewById(R.id.backbutton);
		hmenu1btn = (Button) findViewById(R.id.hm1button);
		hmenu2btn = (Button) findViewById(R.id.hm2button);

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hmenu1btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is handed to the system as a view intent; this activity does not load it
				// itself.
				Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.university.example/www/selectTnRstrntMenuListU.do?key=7138&sc1=30&"));
				startActivity(first);
			}
		});

		hmenu2btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dorm.university.example:446/Khostel/mall_main.php?viewform=B0002_foodboard_list"));
				startActivity(first);
			}
		});



	}



	@Override
	protected void onDestroy()
	{
		// The buttons are static, so they are nulled here to stop them holding views of a
		// destroyed activity.
		backbutton = null;
		hmenu1btn = null;
		hmenu2btn = null;
		super.onDestroy();
	}



	@Override
	public void onResume() {

		super.onResume();
	}
}
