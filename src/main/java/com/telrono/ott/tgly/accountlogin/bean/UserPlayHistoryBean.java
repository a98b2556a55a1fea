/*
 * Holds the fields of one play-history record, each set through its own setter. totalpage, vid,
 * addtime and url have setters but no getters, so this class cannot read them back.
 */
package com.telrono.ott.tgly.accountlogin.bean;

/**
 * Latest play-history entry; flag 1 = an entry exists.
 */
public class UserPlayHistoryBean {
	/**
	 * A new instance has flag 0, not 1, until setFlag runs, so it reads as having no entry.
	 */
	private int flag;
	private int totalpage;
	private int vid;
	private int cid;
	private int addtime;
	/**
	 * recordtime and cost are ints that read 0 when never set. A 0 looks the same as a real zero.
	 */
	private int recordtime;
	private int cost;
	private String pic;
	private String url;
	private String title;
	/**
	 * sinfo, stitle and spic have their own accessors, separate from title and pic. Setting one
	 * group leaves the other group unchanged.
	 */
	private String sinfo;
	private String stitle;
	private String spic;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public int getRecordtime() {
		return recordtime;
	}

	public void setRecordtime(int recordtime) {
		this.recordtime = recordtime;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSinfo() {
		return sinfo;
	}

	public void setSinfo(String sinfo) {
		this.sinfo = sinfo;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getSpic() {
		return spic;
	}

	public void setSpic(String spic) {
		this.spic = spic;
	}

}
