/*
 * Holds six strings for one playlist entry, with no checks. A bean that was created but never set
 * keeps all six at null. That is the same state that marks a skipped item, so a fresh bean reads
 * as skipped.
 */
package com.telrono.ott.tgly.bean;

/**
 * One entry of the player's playlist; all null marks a skipped item.
 */
public class VideoBean {
	private String name;
	private String pic;
	private String url;
	private String aid;
	private String vid;
	private String cid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

}
