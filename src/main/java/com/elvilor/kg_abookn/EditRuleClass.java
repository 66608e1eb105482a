/*
 * Plain holder for one rule row. The constructor stores six strings and each getter returns its
 * string unchanged. There is no parsing or checking, so the format is whatever the caller passed
 * in.
 */
package com.elvilor.kg_abookn;

/** One attendance-modification period rule of a semester (dates yyyyMMdd); kept in Xidstory_main.m_edit. */
public class EditRuleClass {
	/**
	 * All six are fixed after construction, since there are no setters.
	 */
	private String sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date,
			modify_sugang_start_date, modify_sugang_end_date;

	/**
	 * The argument order must match the field order, because every argument is a String and the
	 * compiler cannot catch a swap.
	 */
	public EditRuleClass(String sugang_semester_num, String current_modify_date_num, String modify_start_date,
			String modify_end_date, String modify_sugang_start_date, String modify_sugang_end_date) {
		this.sugang_semester_num = sugang_semester_num;
		this.current_modify_date_num = current_modify_date_num;
		this.modify_start_date = modify_start_date;
		this.modify_end_date = modify_end_date;
		this.modify_sugang_start_date = modify_sugang_start_date;
		this.modify_sugang_end_date = modify_sugang_end_date;
	}

	public String getsugang_semester_num() {
		return sugang_semester_num;
	}

	public String getcurrent_modify_date_num() {
		return current_modify_date_num;
	}

	public String getmodify_start_date() {
		return modify_start_date;
	}

	public String getmodify_end_date() {
		return modify_end_date;
	}

	public String getmodify_sugang_start_date() {
		return modify_sugang_start_date;
	}

	public String getmodify_sugang_end_date() {
		return modify_sugang_end_date;
	}
}
