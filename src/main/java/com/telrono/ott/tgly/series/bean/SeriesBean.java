/*
 * Describes one episode with three strings and four ints, and implements Serializable so the list
 * can travel in an Intent. num and cost can be written but not read, so nothing in this class
 * gives them back. vid is an int here, while the other beans keep vid as a string.
 */
package com.telrono.ott.tgly.series.bean;

import java.io.Serializable;

/**
 * One episode of a series; travels as the "vList" extra.
 */
public class SeriesBean implements Serializable {
	private String pic;
	/**
	 * num has a setter and no getter, so the value cannot be read back through this class.
	 */
	private int num;
	private String title;
	private String url;
	/**
	 * cost has a setter and no getter, so the value cannot be read back through this class.
	 */
	private int cost;
	private int vid;
	/**
	 * Reads 0 until set, so an unset total looks like an empty series.
	 */
	private int total;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setNum(int num) {
		this.num = num;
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

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
