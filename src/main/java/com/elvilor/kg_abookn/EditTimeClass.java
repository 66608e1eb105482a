/*
 * Holds one session row as eight strings. Only the date and the start and end times can change
 * after construction, so a caller can move a session while its code, order and attendance policy
 * stay fixed.
 */
package com.elvilor.kg_abookn;

/** One scheduled session of a course (rdate yyyyMMdd, times HHmm); kept in Xidstory_main.m_time. */
public class EditTimeClass {
	private String sugang_code, sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy,
			week_attend_detail;

	/**
	 * All eight arguments are Strings, so a swapped argument compiles silently.
	 */
	public EditTimeClass(String sugang_code, String sugang_week_info_num, String rdate, String rstime, String retime,
			String sugang_order, String week_attend_policy, String week_attend_detail) {
		this.sugang_code = sugang_code;
		this.sugang_week_info_num = sugang_week_info_num;
		this.rdate = rdate;
		this.rstime = rstime;
		this.retime = retime;
		this.sugang_order = sugang_order;
		this.week_attend_policy = week_attend_policy;
		this.week_attend_detail = week_attend_detail;
	}

	public String getsugang_code() {
		return sugang_code;
	}

	public String getsugang_week_info_num() {
		return sugang_week_info_num;
	}

	public String getrdate() {
		return rdate;
	}

	public String getrstime() {
		return rstime;
	}

	public String getretime() {
		return retime;
	}

	public String getsugang_order() {
		return sugang_order;
	}

	public String getweek_attend_detail() {
		return week_attend_detail;
	}

	/**
	 * The three setters store the value as given, with no format check.
	 */
	public void setrdate(String rdate) {
		this.rdate = rdate;
	}

	public void setrstime(String rstime) {
		this.rstime = rstime;
	}

	public void setretime(String retime) {
		this.retime = retime;
	}

	public String getweek_attend_policy() {
		return week_attend_policy;
	}
}
