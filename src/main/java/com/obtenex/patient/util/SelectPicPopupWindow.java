/*
 * Wraps a focusable PopupWindow holding the item_popup menu. All three menu entries share the
 * caller's click listener, which receives the clicked view, and the caller decides where to show
 * the popup and when to dismiss it.
 */
package com.obtenex.patient.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obtenex.patient.R;

/**
 * 右上角弹出菜单: 修改分组、权限设置、删除好友, 点击交给 listener
 */
public class SelectPicPopupWindow {
	private final PopupWindow popupWindow;

	// type: 菜单类型, 目前只有1(好友医生)
	public SelectPicPopupWindow(Activity context, int type, View.OnClickListener listener) {
		// Null parent because the popup, not a view tree, holds the inflated menu.
		View menuView = context.getLayoutInflater().inflate(R.layout.item_popup, null);
		menuView.findViewById(R.id.set_note_text).setOnClickListener(listener);
		menuView.findViewById(R.id.text_permissions).setOnClickListener(listener);
		menuView.findViewById(R.id.text_delete).setOnClickListener(listener);
		// The focusable flag lets the popup take focus, so back or an outside touch can close it.
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.main_menu_animstyle);
		// 有背景才能点外部关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
