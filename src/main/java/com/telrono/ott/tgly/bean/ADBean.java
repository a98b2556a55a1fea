/*
 * Holds an ad's picture, type and URL. It has only setters, so this class never reads the values
 * back.
 */
package com.telrono.ott.tgly.bean;

public class ADBean {
	private String pic;
	private String type;
	private String url;

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
