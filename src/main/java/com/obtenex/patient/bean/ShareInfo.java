/*
 * Holds share text and links and cannot be changed: the title, content, image URL and link are set
 * once in the constructor, and only getters are exposed.
 */
package com.obtenex.patient.bean;

/**
 * 分享内容
 */
public class ShareInfo {

	private String title;
	private String content;
	private String imageUrl;
	private String url;

	public ShareInfo(String title, String content, String imageUrl, String url) {
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getUrl() {
		return url;
	}
}
