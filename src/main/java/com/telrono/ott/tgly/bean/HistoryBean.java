/*
 * Holds one history row as three strings with getters and setters. t is stored as a string, not as
 * a parsed time.
 */
package com.telrono.ott.tgly.bean;

/**
 * One viewing-history row (cid, time t, title).
 */
public class HistoryBean {
	private String cid;
	private String t;
	private String title;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
