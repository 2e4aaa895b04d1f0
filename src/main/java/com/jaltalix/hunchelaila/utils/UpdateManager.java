/*
 * Holds the new version's name, notes and download address given to the constructor and shows them
 * in a two-button dialog. The update button hands the address to whichever app handles ACTION_VIEW
 * for it, and the other button only closes the dialog.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新提示
 */
public class UpdateManager {

	private Context mContext;
	private String version;
	private String info;
	private String apkUrl;

	public UpdateManager(Context context, String version, String info, String apkUrl) {
		this.mContext = context;
		this.version = version;
		this.info = info;
		this.apkUrl = apkUrl;
	}

	// 显示更新对话框：立即更新用浏览器打开下载地址，以后再说关闭
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本 " + version);
		builder.setMessage(info);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Uri.parse does not check the address, and if no app can handle it, startActivity
				// throws.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
