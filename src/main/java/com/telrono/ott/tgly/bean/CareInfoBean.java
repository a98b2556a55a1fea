/*
 * Holds a parenting article's title, picture and info strings, each with a getter and setter. All
 * three stay null until set.
 */
package com.telrono.ott.tgly.bean;

/**
 * Parenting article detail (title, pic, HTML info).
 */
public class CareInfoBean {
	private String title;
	private String pic;
	private String info;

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

}
