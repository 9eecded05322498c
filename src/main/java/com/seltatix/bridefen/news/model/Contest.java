/*
 * Carries the fields of one contest: a numeric id and stage, plus title, description, organizer,
 * image and page addresses, rule text and several times, each paired with a getter and setter. All
 * times are kept as plain strings. It implements Serializable, so a whole instance can be written
 * to and read from a Java object stream.
 */
package com.seltatix.bridefen.news.model;

import java.io.Serializable;

public class Contest implements Serializable{
	
	/**
	 * Fixed serial version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4507472930289911175L;
	private int contestid;
	private String title;
	private String desc;
	private String organizer;
	/**
	 * Plain int with no range check; the setter accepts any value, and nothing here defines what
	 * each value means.
	 */
	private int stage;
	private String posterimageurl;
	private String contenthtmlurl;
	/**
	 * None of the time strings is parsed or format-checked here, so any ordering or comparison
	 * needs parsing by the caller first.
	 */
	private String createtime;
	private String votestarttime;
	private String voteendtime;
	private String publishtime;
	private String iconurl;
	private String collectendtime;
	private String ruledescription;
	
	
	public String getRuledescription() {
		return ruledescription;
	}
	public void setRuledescription(String ruledescription) {
		this.ruledescription = ruledescription;
	}
	public int getContestid() {
		return contestid;
	}
	public void setContestid(int contestid) {
		this.contestid = contestid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getOrganizer() {
		return organizer;
	}
	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}
	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	public String getPosterimageurl() {
		return posterimageurl;
	}
	public void setPosterimageurl(String posterimageurl) {
		this.posterimageurl = posterimageurl;
	}
	public String getContenthtmlurl() {
		return contenthtmlurl;
	}
	public void setContenthtmlurl(String contenthtmlurl) {
		this.contenthtmlurl = contenthtmlurl;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getVotestarttime() {
		return votestarttime;
	}
	public void setVotestarttime(String votestarttime) {
		this.votestarttime = votestarttime;
	}
	public String getVoteendtime() {
		return voteendtime;
	}
	public void setVoteendtime(String voteendtime) {
		this.voteendtime = voteendtime;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public String getIconurl() {
		return iconurl;
	}
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	public String getCollectendtime() {
		return collectendtime;
	}
	public void setCollectendtime(String collectendtime) {
		this.collectendtime = collectendtime;
	}
}
