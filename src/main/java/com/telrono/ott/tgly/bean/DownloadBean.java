/*
 * Holds app update fields as strings. pname and size have setters only, so ver, path and per are
 * the only fields read back. size and per stay text and are not parsed into numbers.
 */
package com.telrono.ott.tgly.bean;

/**
 * App update info (ver, pname, path, size, per).
 */
public class DownloadBean {
	private String ver;
	private String pname;
	private String path;
	private String size;
	private String per;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPer() {
		return per;
	}

	public void setPer(String per) {
		this.per = per;
	}

}
