/*
 * Shows a list of replies passed in through the intent, and lets the user answer any one of them
 * from a dialog docked at the bottom of the screen. init reads the extras "theme_replys" and
 * "bean" and fills a static XListView with the replies. A tap opens the dialog for that reply, and
 * its send button posts uid, theme and target-reply fields with the typed text. On a reply whose
 * code matches ConstantValue.CODE, the dialog closes and a new entry is appended to the same list
 * the adapter shows.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarrrySocialListView_itemBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryMoreCommentActivity extends BaseActivity {

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private XListView marrymorecommentactivity_listview;
	/**
	 * Comes from the intent extras and is shared with the adapter, so entries appended after a
	 * successful post show up on the next notifyDataSetChanged.
	 */
	private List<SocialBean> theme_replys;
	MarrrySocialListView_itemBaseAdapter adapter;
	Dialog customDialog;
	Button btn_reply;
	private EditText edt_reply;
	private SharedPreferences sp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrymorecommentactivity_main);
		
		ExitApplication.getInstance().addActivity(this);
		
		init();
	}

	private void init() {
		// The "is_login" preferences supply the "memberid" sent as uid when posting.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		
		Bundle bundle = getIntent().getExtras();
		theme_replys = (List<SocialBean>) bundle.getSerializable("theme_replys");
		final SocialBean bean = (SocialBean) bundle.getSerializable("bean");
		
		marrymorecommentactivity_listview = (XListView) findViewById(R.id.marrymorecommentactivity_listview);
		// Pull-to-refresh and load-more are both off because the list only ever holds the
		// passed-in replies plus those posted here.
		marrymorecommentactivity_listview.setPullRefreshEnable(false);
		marrymorecommentactivity_listview.setPullLoadEnable(false);
		
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_tvName.setText("更多评论");
		
		adapter = new MarrrySocialListView_itemBaseAdapter(MarryMoreCommentActivity.this, theme_replys);
		marrymorecommentactivity_listview.setAdapter(adapter);
		
		car_returnname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		marrymorecommentactivity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is shifted down by one to index theme_replys, so position 1
				// answers the first reply.
				onCreateDialog(bean, position - 1);
			}
		});
	}
	/**
	 * Builds a new dialog on every tap and overwrites customDialog, edt_reply and btn_reply, so
	 * the send handler always works on the most recently opened dialog; position selects the reply
	 * being answered.
	 */
	protected Dialog onCreateDialog(final SocialBean bean, final int position) {
		customDialog = new Dialog(MarryMoreCommentActivity.this);
		
		LayoutInflater factory = LayoutInflater.from(MarryMoreCommentActivity.this);// 提示框
        final View mView = factory.inflate(R.layout.dialog_comment, null);
		
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);
		
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();

		// 设置窗口出现的位置
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		// Shows the soft keyboard 50 ms after the dialog appears, from the Timer's own thread
		// rather than the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
			}
		}, 50);

		dialogWindow.setAttributes(lp);
		
		btn_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input made only of spaces counts as empty, shows a
				// toast and sends nothing.
				final String replyContent = edt_reply.getText().toString().trim();
				if(replyContent.equals("")){
					showToast("请填写内容！");
				}else{
					RequestParams req = new RequestParams();
					// If no memberid is stored, uid is sent as "0".
					req.put("uid", sp.getInt("memberid", 0)+"");
					req.put("theme_id", bean.getId());
					req.put("theme_uid", bean.getTheme_uid());
					// The target reply's id and uid come from the tapped entry in theme_replys.
					req.put("reply_id", theme_replys.get(position).getTheme_reply_respondents_id());
					req.put("reply_uid", theme_replys.get(position).getTheme_reply_respondents_uid());
					req.put("reply_content", replyContent);
					
					NearHttpClient.get("http://v4.api.app.example/v3/Community/setOneRowReply", req, new AsyncHttpResponseHandler(){
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							
							if(!TextUtils.isEmpty(content)){
								try {
									JSONObject json = new JSONObject(content);
									// The dialog is dismissed and the list extended only when the
									// code matches; any other code shows the server message and
									// leaves the dialog open.
									if(json.optInt("code")==ConstantValue.CODE){
										customDialog.dismiss();
										JSONObject js = new JSONObject(json.optString("data"));
										showToast(json.optString("message"));
										SocialBean be = new SocialBean();
										// The appended entry has an empty respondent name and only
										// the content echoed back in "data"; its other fields stay
										// unset.
										be.setTheme_reply_respondents_name("");
										be.setTheme_reply_reply_content(js.optString("reply_content"));
										theme_replys.add(be);
					        			adapter.notifyDataSetChanged();
									}else{
										showToast(json.optString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			}
		});

		// The returned dialog is not used by the item-click caller, which relies only on the
		// show() call made above.
		return customDialog;

	}
}
