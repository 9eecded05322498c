package com.seltatix.bridefen.news.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "product")
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "productid")
	private int productid;
	@Column(name = "type")
	private int type;
	@Column(name = "producttype")
	private int producttype;
	@Column(name = "userid")
	private int userid;
	@Column(name = "contestid")
	private int contestid;
	@Column(name = "stage")
	private int stage;
	@Column(name = "status")
	private int status;
	@Column(name = "rank")
	private int rank;
	@Column(name = "pageviewcount")
	private int pageviewcount;
	@Column(name = "favoritecount")
	private int favoritecount;
	@Column(name = "commentcount")
	private int commentcount;
	@Column(name = "votecount")
	private int votecount;
	@Column(name = "title")
	private String title;
	@Column(name = "desc")
	private String desc;
	@Column(name = "iconurl")
	private String iconurl;
	@Column(name = "coverimageurl")
	private String coverimageurl;
	@Column(name = "h5url")
	private String h5url;
	@Column(name = "usericonurl")
	private String usericonurl;
	@Column(name = "username")
	private String username;
	@Column(name = "createtime")
	private String createtime;
	@Column(name = "groupname")
	private String groupname;
	@Column(name = "contestname")
	private String contestname;
	@Column(name = "awardname")
	private String awardname;
	@Column(name = "productno")
	private String productno;
	@Column(name = "personshowcategoryname")
	private String personshowcategoryname;
	@Column(name = "tag")
	private String tag;
	@Column(name = "bonus")
	private int bonus;
	@Column(name = "iswinning")
	private boolean iswinning;

	public int getProductid() {
		return productid;
	}

	public int getType() {
		return type;
	}

	public int getProducttype() {
		return producttype;
	}

	public void setProducttype(int producttype) {
		this.producttype = producttype;
	}

	public int getUserid() {
		return userid;
	}

	public int getContestid() {
		return contestid;
	}

	public int getStage() {
		return stage;
	}

	public int getStatus() {
		return status;
	}

	public int getRank() {
		return rank;
	}

	public int getPageviewcount() {
		return pageviewcount;
	}

	public void setPageviewcount(int pageviewcount) {
		this.pageviewcount = pageviewcount;
	}

	public int getFavoritecount() {
		return favoritecount;
	}

	public void setFavoritecount(int favoritecount) {
		this.favoritecount = favoritecount;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getVotecount() {
		return votecount;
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

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getCoverimageurl() {
		return coverimageurl;
	}

	public String getH5url() {
		return h5url;
	}

	public String getUsericonurl() {
		return usericonurl;
	}

	public void setUsericonurl(String usericonurl) {
		this.usericonurl = usericonurl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getContestname() {
		return contestname;
	}

	public String getAwardname() {
		return awardname;
	}

	public String getProductno() {
		return productno;
	}

	public String getPersonshowcategoryname() {
		return personshowcategoryname;
	}

	public String getTag() {
		return tag;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public boolean isIswinning() {
		return iswinning;
	}
}
