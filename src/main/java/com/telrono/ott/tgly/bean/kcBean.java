/*
 * Carries one lesson as eight strings and four ints, each with a getter and setter. It implements
 * Serializable, so a list of them can be passed in an Intent and rebuilt with the same values. It
 * shares vid and vname with ParentCustomizedBean and the int cost, ispay, days and type with
 * NewHotBean.
 */
package com.telrono.ott.tgly.bean;

import java.io.Serializable;

/**
 * One lesson (old version); travels as an ArrayList extra.
 */
public class kcBean implements Serializable {
	private String cid;
	private String url;
	private String vid;
	private String vname;
	private String pic;
	private String aid;
	private String title;
	private String info;
	/**
	 * ispay, days, cost and type read 0 until set, so a missing server value looks like an
	 * explicit 0.
	 */
	private int ispay;
	private int days;
	private int cost;
	private int type;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
