package com.elvilor.kg_abookn;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Picks one of the professor's courses for promain: the roll_book_subject rows of the roll book grouped by
 * sdcode (the course code without its section), returned as code = sdcode and name = the course name.
 */
public class prosearch extends Jidosearch {
	@Override
	Cursor list(SQLiteDatabase db) {
		titletext.setText(R.string.dash_pick_course);
		return db.rawQuery("select sdcode,sname from roll_book_subject where sgubun='rollbook' group by sdcode order by sname", null);
	}

	@Override
	Intent result(Feed f) {
		return new Intent().putExtra("code", f.getcode()).putExtra("name", f.getname());
	}
}
