package com.telrono.ott.tgly.bean;

/**
 * One gift in the points shop; p1 is its price in points.
 */
public class ExchangeGiftsBean {
	private String name;
	private String pic;
	private String id;
	private int p1;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getP1() {
		return p1;
	}

	/**
	 * Whole points. 0 until set.
	 */
	public void setP1(int p1) {
		this.p1 = p1;
	}

}
