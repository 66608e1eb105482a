/*
 * Shows a screen with two buttons: one closes it, the other opens the system details settings page
 * for this app, falling back to the general app-management list when no activity handles that
 * page. On Android Q and later the root view is padded by the system bar insets so its content
 * sits inside them.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class anne extends Activity {
	/**
	 * Static, so each onCreate overwrites both fields with the newest instance's views.
	 */
	static Button backbutton;
	static Button homebutton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anne);
		
		// The inset listener is registered only from API 29, which toPlatformInsets and
		// android.graphics.Insets require.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			// Returning the insets unconsumed lets child views still receive them after the root
			// takes its padding.
			return insets;
			});
		}
		
    	backbutton = (Button) findViewById(R.id.backbutton);
    	homebutton = (Button) findViewById(R.id.homebutton);
    	homebutton.setOnClickListener(new View.OnClickListener() {
          	@Override
          	public void onClick(View v) {
          		finish();	
          	}
    	});
    	// 앱 정보 설정 화면 열기
    	backbutton.setOnClickListener(new View.OnClickListener() {
          	@Override
          	public void onClick(View v) {
          		String packageName = null;
          		
          		PackageInfo pi = null;
          		try
          		{
          			// Looks up this app's own package; if the lookup fails, pi stays null and the
          			// click does nothing.
          			pi = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
          		}
          		catch(PackageManager.NameNotFoundException e)
          		{
          			// 무시
          		}
          		
          		if(pi != null)
          		{
          		  packageName = pi.packageName;
          		
          		  try
          		  {
          			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          			// The package: URI selects which app's details page opens.
          			intent.setData(Uri.parse("package:"+packageName));
          			startActivity(intent);
          		  }
          		  catch(ActivityNotFoundException e)
          		  {
          			// Used only when no activity resolves the details intent; this opens the list
          			// of all apps instead.
          			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
          			startActivity(intent);
          		  }
          		}
          		
          	}
    	});	
	}
	/**
	 * These overrides only call through to the superclass, so the lifecycle behaves as the default
	 * Activity does.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	

}
