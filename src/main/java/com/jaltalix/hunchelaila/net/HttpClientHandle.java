/*
 * Handler that reacts on its own thread to the status messages posted by a request worker.
 * DO_START shows a progress dialog when showProgress is set, and DO_ERROR hides it and prints the
 * exception. DO_SUCCEED passes the response text to succeed, which subclasses can override.
 * Dismissing relies on the dialog that DO_START created.
 */
package com.jaltalix.hunchelaila.net;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.view.CustomDialogView;

/**
 * 定义网络请求
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HttpClientHandle extends Handler {

	private Context context;
	private boolean showProgress;
	private ProgressDialogActivity dialogs;
	private Dialog dialog;
	private CustomDialogView customDialogView;

	public HttpClientHandle(Context context, boolean showProgress) {
		// super() ties the handler to the Looper of the constructing thread, which must have one;
		// dialogs need it to be the UI thread.
		super();
		this.context = context;
		this.showProgress = showProgress;
	}

	protected void startClient(boolean showProgress) {
		if(showProgress){
			dialogs = new ProgressDialogActivity(context);
			dialogs.setMessage();
			dialogs.show();
		}
	}

	/**
	 * Overrides should call this so the progress dialog is dismissed.
	 */
	protected void succeed(String json) {
		dissmiss(showProgress);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HttpClientUtils.DO_START:
			startClient(showProgress);
			break;
		case HttpClientUtils.DO_ERROR:
			dissmiss(showProgress);
			Exception e = (Exception) msg.obj;
			e.printStackTrace();
			break;
		case HttpClientUtils.DO_SUCCEED:
			
			String result = (String) msg.obj;
			
			succeed(result);
			break;
		}
	}

	private void dissmiss(boolean showProgress) {
		if(showProgress){
			HideDialogWithWait();
		}
	}
	
	public void HideDialogWithWait()
    {
        // dialogs is assigned only when DO_START arrives with showProgress true.
        dialogs.dismiss();
    } 

}
