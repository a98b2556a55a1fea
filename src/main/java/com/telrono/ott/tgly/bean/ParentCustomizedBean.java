/*
 * Stores one plan slot as seven strings, each set separately. vid is text, so the empty-slot
 * marker has to be matched as the string "-1", not the number.
 */
package com.telrono.ott.tgly.bean;

/**
 * One slot of a day's lesson plan; vid "-1" marks an empty slot.
 */
public class ParentCustomizedBean {
	private String id;
	/**
	 * url and aid have setters but no getters, so values written to them cannot be read back
	 * through this class.
	 */
	private String url;
	private String pic;
	private String aid;
	private String cid;
	private String vid;
	private String vname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

}
