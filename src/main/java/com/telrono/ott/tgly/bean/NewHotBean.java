/*
 * Carries one video's strings and ints between screens. Because the class implements Serializable,
 * a list of these can be put into an Intent and rebuilt on the receiving side with the same field
 * values. Fields are only stored and returned, with no checks or conversion.
 */
package com.telrono.ott.tgly.bean;

import java.io.Serializable;

/**
 * One new/hot/plan video; travels as an ArrayList extra.
 */
public class NewHotBean implements Serializable {
	private String title;
	private String vid;
	private String cid;
	private String pic;
	private String url;
	private String aid;
	private String info;
	/**
	 * type, ispay, cost and days are ints. One the server never sent reads 0, which cannot be told
	 * apart from an explicit 0.
	 */
	private int type;
	private int ispay;
	private int cost;
	private int days;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

}
