package com.elvilor.kg_abookn;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The students of one bucket of promain's course, from Student_ProList as it just stored it: gbcode "1" green
 * (기본), "2" yellow (지도강화), "3" red (특별지도); hjcode ("0") is not used. Shows title, and per student name,
 * id, department, grade, the attendance counts and the checklist: bojik_student_list's screen on another table.
 */
public class pro_student_list extends bojik_student_list {

	@Override
	Cursor students(SQLiteDatabase db, String sinho) {
		return db.rawQuery("select sugang_student_name,sugang_student_id,sugang_department_name,hak,attend,late,early,absent,gong,none,t_count,sinhostr from Student_ProList where sinho=? order by sugang_student_id",
				new String[]{sinho});
	}

	@Override
	String more(Cursor cursor) {
		return "\n" + getString(R.string.dash_counts, cursor.getString(4), cursor.getString(5), cursor.getString(6),
				cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
	}
}
