/*
 * Holds four strings for one list row, each set and read through its own accessor pair. time is
 * kept as the server's text with no date parsing, so any formatting falls to the caller.
 */
package com.telrono.ott.tgly.bean;

/**
 * One parenting article in a list (id, pic, title, time).
 */
public class ParentBookChildBean {
	private String id;
	private String pic;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
