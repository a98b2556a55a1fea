/*
 * Holds eleven string values that callers fill through setters and read back through the matching
 * getters. There is no parsing, checking or defaulting. Every field stays null until its setter
 * runs, so a reader must allow for null on any value the server left out.
 */
package com.telrono.ott.tgly.bean;

/**
 * One category item of the old module grid; all values are the server's strings.
 */
public class MusicBean {
	private String id;
	private String title;
	private String pic;
	private String pic2;
	private String info;
	private String flag;
	private String url;
	private String aid;
	private String pname;
	/**
	 * cost and ispay are text here, while NewHotBean and kcBean hold them as ints. Any arithmetic
	 * or comparison therefore needs a parse first, and that parse fails on null or non-numeric
	 * text.
	 */
	private String cost;
	private String ispay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getIspay() {
		return ispay;
	}

	public void setIspay(String ispay) {
		this.ispay = ispay;
	}

}
