/*
 * Holds one episode of an album: number, total, picture, title, URL, aid and cid. num and cid have
 * setters but no getters, so this class cannot read them back.
 */
package com.telrono.ott.tgly.bean;

import java.io.Serializable;

/**
 * One episode of an album; travels as an ArrayList extra.
 */
public class ManyPlayBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding or
	 * removing fields changes that value.
	 */
	private int num;
	private int total;
	private String pic;
	private String title;
	private String url;
	private String aid;
	private String cid;

	public void setNum(int num) {
		this.num = num;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
