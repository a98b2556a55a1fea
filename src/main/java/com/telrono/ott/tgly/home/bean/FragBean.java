/*
 * Holds one home tile's five strings and four ints. pic_focus_no, pic_focus_yes and tid are
 * write-only here, and cost can only be read.
 */
package com.telrono.ott.tgly.home.bean;

/**
 * One tile of a home tab (list or contents entry).
 */
public class FragBean {
	private String title;
	private String pic;
	private String info;
	private String pic_focus_no;
	private String pic_focus_yes;
	/**
	 * cid, tid, type and cost read 0 until set.
	 */
	private int cid;
	private int tid;
	private int type;
	private int cost;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPic_focus_no(String pic_focus_no) {
		this.pic_focus_no = pic_focus_no;
	}

	public void setPic_focus_yes(String pic_focus_yes) {
		this.pic_focus_yes = pic_focus_yes;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * There is no setCost, so nothing in this class assigns cost and it reads 0 unless filled some
	 * other way.
	 */
	public int getCost() {
		return cost;
	}

}
