package com.seltatix.bridefen.news.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "userid")
	private String userid;
	@Column(name = "username")
	private String username;
	@Column(name = "nickname")
	private String nickname;
	@Column(name = "usericonurl")
	private String usericonurl;
	@Column(name = "note")
	private String note;
	@Column(name = "vccoment")
	private String vccomment;
	private String recommenddesc;
	@Column(name = "type")
	private int type;
	private String sex;
	private String birthday;
	private String selfreport;
	private String contact;
	private String realname;
	private String idnumber;
	private String nativeplace;
	private String invitationcode;
	@Column(name = "phone")
	private String phone;
	@Column(name = "pswd")
	private String pswd;
	@Column(name = "token")
	private String token;
	@Column(name = "ttype")
	private String ttype;
	@Column(name = "tid")
	private String tid;
	@Column(name = "tnickname")
	private String tnickname;
	@Column(name = "tprofileimage")
	private String tprofileimage;
	@Column(name = "ttoken")
	private String ttoken;
	@Column(name = "texpired")
	private String texpired;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsericonurl() {
		return usericonurl;
	}

	public void setUsericonurl(String usericonurl) {
		this.usericonurl = usericonurl;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVccomment() {
		return vccomment;
	}

	public void setVccomment(String vccomment) {
		this.vccomment = vccomment;
	}

	public String getRecommenddesc() {
		return recommenddesc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSelfreport() {
		return selfreport;
	}

	public String getContact() {
		return contact;
	}

	public String getRealname() {
		return realname;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public String getNativeplace() {
		return nativeplace;
	}

	public String getInvitationcode() {
		return invitationcode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPswd() {
		return pswd;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTtype() {
		return ttype;
	}

	public void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTnickname() {
		return tnickname;
	}

	public void setTnickname(String tnickname) {
		this.tnickname = tnickname;
	}

	public String getTprofileimage() {
		return tprofileimage;
	}

	public void setTprofileimage(String tprofileimage) {
		this.tprofileimage = tprofileimage;
	}

	public String getTtoken() {
		return ttoken;
	}

	public void setTtoken(String ttoken) {
		this.ttoken = ttoken;
	}

	public String getTexpired() {
		return texpired;
	}

	public void setTexpired(String texpired) {
		this.texpired = texpired;
	}
}
