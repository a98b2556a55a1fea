/*
 * Holds one episode's picture, title, URL and page count. num has only a setter, so this class
 * never reads it back.
 */
package com.telrono.ott.tgly.bean;

/**
 * One episode (old version); page is the reply's total page count.
 */
public class JuJiBean {
	private String num;
	private String pic;
	private String title;
	private String url;
	/**
	 * page is the only int field. It reads 0 until setPage runs.
	 */
	private int page;

	public void setNum(String num) {
		this.num = num;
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
