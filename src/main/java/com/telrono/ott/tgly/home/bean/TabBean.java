/*
 * Stores a tab's title, tid and two picture strings through setters only; with no getters, nothing
 * can be read back through this class.
 */
package com.telrono.ott.tgly.home.bean;

/**
 * One home tab.
 */
public class TabBean {
	private String title;
	private int tid;
	private String pic_focus_no;
	private String pic_focus_yes;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setPic_focus_no(String pic_focus_no) {
		this.pic_focus_no = pic_focus_no;
	}

	public void setPic_focus_yes(String pic_focus_yes) {
		this.pic_focus_yes = pic_focus_yes;
	}

}
