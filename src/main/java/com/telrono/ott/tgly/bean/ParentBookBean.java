/*
 * Exposes a title and a picture string through getters only; with no setters here, both read null
 * until filled some other way.
 */
package com.telrono.ott.tgly.bean;

public class ParentBookBean {
	private String title;
	private String pic;

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

}
