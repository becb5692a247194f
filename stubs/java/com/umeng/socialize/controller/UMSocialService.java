// 代替友盟分享 SDK 的 UMSocialService（无 jar）：不真正分享，只保存要分享的内容、标题、链接、图片，
// 可读回；openShare 记下分享请求的次数
package com.umeng.socialize.controller;

import android.app.Activity;
import android.graphics.Bitmap;

public class UMSocialService {
	private String shareContent;
	private String shareTitle;
	private String targetUrl;
	private Bitmap shareImage;
	private int shareCount;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareTitle(String title) {
		shareTitle = title;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(Bitmap image) {
		shareImage = image;
	}

	public Bitmap getShareImage() {
		return shareImage;
	}

	/**
	 * activity and forceLogin are ignored and nothing is shown; Umeng's openShare opens its share
	 * panel on the given activity.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		shareCount++;
	}

	public int getShareCount() {
		return shareCount;
	}
}
