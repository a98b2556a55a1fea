/*
 * Holds eight int values with a getter and setter for each, and a toString that prints them all.
 * Every field starts at 0, and setters store any int without range checks.
 */
package com.telrono.ott.tgly.bean;

public class SweetBean {
	private int wx, bk, mx, sl, kj, yy, sh,
			yd;

	public int getWx() {
		return wx;
	}

	public void setWx(int wx) {
		this.wx = wx;
	}

	public int getBk() {
		return bk;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public int getMx() {
		return mx;
	}

	public void setMx(int mx) {
		this.mx = mx;
	}

	public int getSl() {
		return sl;
	}

	public void setSl(int sl) {
		this.sl = sl;
	}

	public int getKj() {
		return kj;
	}

	public void setKj(int kj) {
		this.kj = kj;
	}

	public int getYy() {
		return yy;
	}

	public void setYy(int yy) {
		this.yy = yy;
	}
	
	public int getSh() {
		return sh;
	}

	public void setSh(int sh) {
		this.sh = sh;
	}
	
	public int getYd() {
		return yd;
	}

	public void setYd(int yd) {
		this.yd = yd;
	}

	/**
	 * Lists the eight values in declaration order, for example "SweetBean [wx=0, bk=0, mx=0, sl=0,
	 * kj=0, yy=0, sh=0, yd=0]" for a new object.
	 */
	@Override
	public String toString() {
		return "SweetBean [wx=" + wx + ", bk=" + bk + ", mx=" + mx
				+ ", sl=" + sl + ", kj=" + kj + ", yy=" + yy
				+ ", sh=" + sh + ", yd=" + yd + "]";
	}

}
