/*
 * Holds twenty int values, one per ingredient or tool field, each with a matching getter and
 * setter. toString prints all twenty on one line. Every field reads 0 until set.
 */
package com.telrono.ott.tgly.bean;

public class BaseFoodBean {
	// 可可粉、干燥，酥糖，糯米，牛乳，巧克力，面粉，果酱，
	// 水果丁，葡萄干，草莓，酸奶，香草酱，花朵糖，玉米，软糖机，火焰糖，熬糖锅
	private int kkf, gr, st, nn, ny, jd,
			mf, gj, sg, ptg, xcj, cm, hy,
			ym, mcf, twj, xwj,ice,yyj,rhj;

	public int getKkf() {
		return kkf;
	}

	/**
	 * Setter parameters end in Score, but each setter only stores its argument in the field with
	 * the same stem.
	 */
	public void setKkf(int kkfScore) {
		this.kkf = kkfScore;
	}

	public int getGr() {
		return gr;
	}

	public void setGr(int grScore) {
		this.gr = grScore;
	}
	
	public int getSt() {
		return st;
	}

	public void setSt(int stScore) {
		this.st = stScore;
	}

	public int getNn() {
		return nn;
	}

	public void setNn(int nnScore) {
		this.nn = nnScore;
	}

	public int getNy() {
		return ny;
	}

	public void setNy(int nyScore) {
		this.ny = nyScore;
	}

	public int getJd() {
		return jd;
	}

	public void setJd(int jdScore) {
		this.jd = jdScore;
	}

	public int getMf() {
		return mf;
	}

	public void setMf(int mfScore) {
		this.mf = mfScore;
	}

	public int getGj() {
		return gj;
	}

	public void setGj(int gjScore) {
		this.gj = gjScore;
	}

	public int getSg() {
		return sg;
	}

	public void setSg(int sgScore) {
		this.sg = sgScore;
	}
	
	public int getPtg() {
		return ptg;
	}

	public void setPtg(int ptgScore) {
		this.ptg = ptgScore;
	}

	/**
	 * getCm and setCm come before xcj here, which is the reverse of the declaration order.
	 * toString follows this getter order.
	 */
	public int getCm() {
		return cm;
	}

	public void setCm(int cmScore) {
		this.cm = cmScore;
	}
	
	public int getXcj() {
		return xcj;
	}

	public void setXcj(int xcjScore) {
		this.xcj = xcjScore;
	}
	
	public int getHy() {
		return hy;
	}

	public void setHy(int hyScore) {
		this.hy = hyScore;
	}

	public int getYm() {
		return ym;
	}

	public void setYm(int ymScore) {
		this.ym = ymScore;
	}
	
	public int getMcf() {
		return mcf;
	}

	public void setMcf(int mcfScore) {
		this.mcf = mcfScore;
	}
	
	/**
	 * ice is declared after twj and xwj, but its accessors come first here, and toString also
	 * lists it first.
	 */
	public int getIce() {
		return ice;
	}

	/**
	 * setIce is the only setter whose parameter has the same name as its field.
	 */
	public void setIce(int ice) {
		this.ice = ice;
	}
	
	public int getXwj() {
		return xwj;
	}

	public void setXwj(int xwjScore) {
		this.xwj = xwjScore;
	}

	public int getTwj() {
		return twj;
	}

	public void setTwj(int twjScore) {
		this.twj = twjScore;
	}
	
	public int getYyj() {
		return yyj;
	}

	public void setYyj(int yyjScore) {
		this.yyj = yyjScore;
	}
	
	public int getRhj() {
		return rhj;
	}

	public void setRhj(int rhjScore) {
		this.rhj = rhjScore;
	}

	@Override
	public String toString() {
		// For example, a new bean after only setKkf(3) prints "BaseFoodBean [kkf=3, gr=0, st=0,
		// ...]" and continues through rhj=0.
		return "BaseFoodBean [kkf=" + kkf + ", gr=" + gr + ", st="
				+ st + ", nn=" + nn + ", ny=" + ny + ", jd="
				+ jd + ", mf=" + mf + ", gj=" + gj + ", sg="
				+ sg + ", ptg=" + ptg + ", cm=" + cm + ", xcj="
				+ xcj + ", hy=" + hy + ", ym=" + ym + ", mcf="
				+ mcf + ", ice=" + ice + ", xwj=" + xwj + ", twj="
				+ twj + ", yyj=" + yyj + ", rhj=" + rhj + "]";
	}

}
