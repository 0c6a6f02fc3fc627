/*
 * Lets the page draw under a translucent status bar and sizes the given spacer view to the status
 * bar height.
 */
package com.example.sqzc.tool;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 透明状态栏：页面画到状态栏下，顶部的 status 占位与状态栏等高
 */
public class StatusBar {

	public void statusBar(TextView status, Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system dimension is missing, and the spacer then
		// collapses to zero height.
		status.setHeight(id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0);
	}
}
