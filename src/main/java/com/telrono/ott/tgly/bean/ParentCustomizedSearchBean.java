/*
 * Holds one search hit's five strings plus an int page count, each reachable through its own
 * accessor pair.
 */
package com.telrono.ott.tgly.bean;

/**
 * One lesson search result; total is the page count of the reply.
 */
public class ParentCustomizedSearchBean {
	private String id;
	private String cid;
	private String pic;
	private String title;
	private String url;
	/**
	 * total reads 0 when never set, so an item with no page count looks the same as a reply with
	 * zero pages.
	 */
	private int total;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
