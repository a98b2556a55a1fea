package com.telrono.ott.tgly.bean;

/**
 * Ingredient reward after a video: flag and the codes won.
 */
public class TGSJBean {
	private String flag;
	private String[] str;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * This returns the stored array itself, so edits by a caller change this bean.
	 */
	public String[] getStr() {
		return str;
	}

	public void setStr(String[] str) {
		this.str = str;
	}

}
