/*
 * Shows the terms layout with agree and decline buttons. Agreeing writes one row to the local sign
 * table and closes the screen, while declining only closes it.
 */
package com.elvilor.kg_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** The terms screen loginActivity.sign() opens: agreeing records a row in table sign. */
public class SignActivity extends Activity {
	Button okbutton;
	Button nobutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		okbutton = (Button) findViewById(R.id.okbutton);
		nobutton = (Button) findViewById(R.id.nobutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SQLiteDatabase menudb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				// Creating the table if it does not exist lets the insert work on the very first
				// agreement.
				menudb.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
				// Every tap on agree adds another row, and gita is left null.
				menudb.execSQL("insert into sign(privacy) values(?)", new Object[] { "ok" });
				menudb.close();
				finish();
			}
		});
		nobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
