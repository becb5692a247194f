/*
 * Thin layer over a Umeng UMSocialService. configPlatforms sets the shared image, setShareContent
 * sets the title, text and target URL, and addCustomPlatforms opens the share panel. Both setters
 * should therefore run before the panel opens.
 */
package com.obtenex.patient.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obtenex.patient.bean.ShareInfo;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享: 设置分享图片和内容, 打开分享面板
 */
public class ShareUitl {
	private final Activity mActivity;
	private final UMSocialService mController;
	private final Bitmap mBitmap;

	public ShareUitl(Activity activity, UMSocialService controller, Bitmap bitmap) {
		mActivity = activity;
		mController = controller;
		mBitmap = bitmap;
	}

	// 各平台共用的分享图片
	public void configPlatforms() {
		mController.setShareImage(mBitmap);
	}

	public void setShareContent(ShareInfo info) {
		mController.setShareTitle(info.getTitle());
		mController.setShareContent(info.getContent());
		mController.setTargetUrl(info.getUrl());
	}

	// 打开分享面板
	public void addCustomPlatforms() {
		mController.openShare(mActivity, false);
	}
}
