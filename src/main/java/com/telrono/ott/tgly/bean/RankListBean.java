/*
 * Holds one ranking row as thirteen strings, set and read through paired accessors, plus a
 * toString for logging. Nothing is parsed, so rank is compared as text if sorted.
 */
package com.telrono.ott.tgly.bean;

public class RankListBean {
	private String id, name, sex, rank, st, wx, bk, mx,
			sl, kj, yy, sh, yd;

	/**
	 * Because rank is a string, ordering by it compares characters: "10" comes before "9" unless
	 * the caller parses it first.
	 */
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getWx() {
		return wx;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public String getBk() {
		return bk;
	}

	public void setBk(String bk) {
		this.bk = bk;
	}

	public String getMx() {
		return mx;
	}

	public void setMx(String mx) {
		this.mx = mx;
	}

	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getKj() {
		return kj;
	}

	public void setKj(String kj) {
		this.kj = kj;
	}

	public String getYy() {
		return yy;
	}

	public void setYy(String yy) {
		this.yy = yy;
	}

	public String getSh() {
		return sh;
	}

	public void setSh(String sh) {
		this.sh = sh;
	}

	public String getYd() {
		return yd;
	}

	public void setYd(String yd) {
		this.yd = yd;
	}

	/**
	 * Prints every field, with rank last rather than in declaration order, after the literal
	 * prefix paiMingBean; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "paiMingBean [id=" + id + ", name=" + name + ", sex=" + sex
				+ ", st=" + st + ", wx=" + wx + ", bk=" + bk
				+ ", mx=" + mx + ", sl=" + sl + ", kj=" + kj
				+ ", yy=" + yy + ", sh=" + sh + ", yd=" + yd
				+ ", rank=" + rank + "]";
	}

}
