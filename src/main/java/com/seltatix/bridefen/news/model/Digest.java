package com.seltatix.bridefen.news.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * the entity of digest collect feature.
 * 
 *
 */
@Table(name = "bridefen_digest_collect")
public class Digest implements Serializable{
	/**
	 * Keep this fixed so serialized Digest objects stay readable. Changing it makes older
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4288063056897755635L;
	@Column(name = "id", isId = true) 
	private int id;
	@Column(name = "desc")
	private String desc;
	/**
	 * A float that stays 0 if never set, so code dividing by it gets infinity and code multiplying
	 * by it gets 0.
	 */
	@Column(name = "hwradio")
	private float hwradio;
	@Column(name = "title")
	private String title;
	@Column(name = "iconurl")
	private String iconurl;
	@Column(name = "contenturl")
	private String contenturl;
	/**
	 * The network key is a String and is separate from the int database id above. Server requests
	 * use this one.
	 */
	@Column(name = "digestid")
	private String digestid;
	/**
	 * Kept as the server string. Nothing here parses or orders it.
	 */
	@Column(name = "publishtime")
	private String publishtime;
	/**
	 * Left at 0 when never set, so 0 cannot tell an absent count from no comments.
	 */
	@Column(name = "commenttotal")
	private int commenttotal;
	@Column(name = "sourcename")
	private String sourcename;
	
	/**
	 * get digest database primary key.
	 * 
	 * @return digest database primary key.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * set digest database primary key.
	 * 
	 * @param id 
	 * 			  digest database primary key.
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	
	/**
	 * get digest Id for network request.
	 * 
	 * @return digest id for network request.
	 */
	public String getDigestid() {
		return digestid;
	}
	
	/**
	 * set digest id for network request. 
	 * digest id is unique.
	 * 
	 * @param digestid
	 * 			   digest id for network request.
	 */
	public void setDigestid(String digestid) {
		this.digestid = digestid;
	}
	
	/**
	 * get digest title.
	 * 
	 * @return digest title :)
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * set digest title.
	 * 
	 * @param title
	 * 			  digest title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	/**
	 * get digest description.
	 * 
	 * @return digest description :)
	 */
	public String getDesc() {
		return desc;
	}
	
	/**
	 * set digest description.
	 * 
	 * @param desc
	 * 			  digest description.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * get digest publish time in String format.
	 * 
	 * @return digest publish time in String format.
	 */
	public String getPublishtime() {
		return publishtime;
	}
	
	/**
	 * set digest publish time in String format.
	 * 
	 * @param publishtime
	 * 			  digest publish time in String format.
	 */
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	
	/**
	 * get digest icon url in String format.
	 * 
	 * @return digest icon url in String format.
	 */
	public String getIconurl() {
		return iconurl;
	}
	
	
	/**
	 * set digest icon url in String format.
	 * 
	 * @param iconurl
	 * 			  digest icon url in String format.
	 */
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	
	
	/**
	 * get digest icon image original width and height ratio.
	 * 
	 * @return digest icon image original width and height ratio.
	 */
	public float getHwradio() {
		return hwradio;
	}
	
	/**
	 * set digest icon image original width and height ratio.
	 * 
	 * @param hwradio
	 * 			   digest icon image original width and height ratio.
	 */
	public void setHwradio(float hwradio) {
		this.hwradio = hwradio;
	}
	
	/**
	 * get digest web content url in String format.
	 * 
	 * @return digest web content url in String format.
	 */
	public String getContenturl() {
		return contenturl;
	}
	
	/**
	 * set the digest web content url in String format.
	 * 
	 * @param contenturl
	 * 			   digest web content url in String format.
	 */
	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}
	
	/**
	 * get digest comment total.
	 * 
	 * @return digest comment total.
	 */
	public int getCommenttotal() {
		return commenttotal;
	}
	
	/**
	 * set digest comment total.
	 * 
	 * @param commenttotal
	 *            digest comment total for network return.
	 */
	public void setCommenttotal(int commenttotal) {
		this.commenttotal = commenttotal;
	}

	/**
	 * get digest source name.
	 * 
	 * @return digest source name.
	 */
	public String getSourcename() {
		return sourcename;
	}
	
	/**
	 * set digest source name.
	 * 
	 * @param sourcename
	 *        digest source name for network return
	 */
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
}
