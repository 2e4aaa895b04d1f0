/*
 * Binds social posts (SocialBean) to list rows, each showing author, text, a layout chosen by
 * image count, a rating or comment count, and a nested list of replies. The constructor takes the
 * post list and three maps keyed by post id: images per post, replies shown inline, and the full
 * reply list handed to MarryMoreCommentActivity. getView fills a holder-cached row and wires click
 * handlers that open the comment dialog for logged-in users, or RegisterActivity otherwise. The
 * dialog stores the target post in the shared field positions. Its send button builds a request
 * from that post, and SubitData sends it, appends the new reply locally on success and refreshes
 * both adapters.
 */
package com.jaltalix.hunchelaila.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarryMoreCommentActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.ExpandedListView;
import com.jaltalix.hunchelaila.view.MGridView;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MarrrySocialBaseAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	ViewHolder holder;
	private List<SocialBean> mLists = null;
	private List<SocialBean> mList_img = null;
	/**
	 * Image lists keyed by post id. When the key is missing, getView skips the whole image block
	 * for that row.
	 */
	private HashMap<String, List<SocialBean>> map_img;
	/**
	 * Inline reply lists keyed by post id. The send path appends new replies to the list it finds
	 * here.
	 */
	private HashMap<String, List<SocialBean>> map;
	/**
	 * Full reply lists keyed by post id. Every post id must have an entry, because getView calls
	 * size() on the result to decide whether the "more" link shows.
	 */
	private HashMap<String, List<SocialBean>> maps;
	private ImageLoader imageLoder = null;
	private LayoutInflater inflater;
	private List<String> picList;
	private SharedPreferences sp = null;
	/**
	 * Only ONE_COMMENT_CODE matches the type == 1 check in onCreateDialog, which adds reply_id and
	 * reply_uid. TYPE_SEEKBAR posts a top-level comment without them.
	 */
	final int ONE_COMMENT_CODE = 1;
	final int TYPE_SEEKBAR = 2;
	final int TYPE_THREE = 3;
	/**
	 * Index into mLists of the post the open dialog targets. It is written just before
	 * onCreateDialog and read only when send is pressed, so a later tap on another row retargets
	 * the pending send.
	 */
	private int positions = 0;
	Button btn_reply;
	private EditText edt_reply;
	Dialog customDialog;
	private List<SocialBean> theme_rep = new ArrayList<SocialBean>();
	/**
	 * The list a successful send appends to. Listeners set it from map, so it is the same list
	 * object that the post's inline reply adapter shows.
	 */
	private List<SocialBean> theme_rep_s = new ArrayList<SocialBean>();
	/**
	 * Holds the reply adapter created by the most recent getView call. SubitData refreshes this
	 * instance.
	 */
	private MarrrySocialListView_itemBaseAdapter replyAdapter;

	/**
	 * Keeps the caller's lists and maps by reference, so changes to them appear after
	 * notifyDataSetChanged. The login preferences are read only when a context is given.
	 */
	public MarrrySocialBaseAdapter(Context mContext,
			List<SocialBean> mLists_main,
			HashMap<String, List<SocialBean>> map_img,
			HashMap<String, List<SocialBean>> mapss,
			HashMap<String, List<SocialBean>> maps,
			List<String> maindatas) {
		this.mContext = mContext;
		this.mLists = mLists_main;
		this.map_img = map_img;
		this.map = mapss;
		this.maps = maps;
		this.picList = maindatas;
		imageLoder = ImageLoader.getInstance();
		if (mContext != null) {
			sp = mContext.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		}
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean. Callers must index mLists to get data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int type = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			convertView = inflater.inflate(R.layout.social_item, null);
			ImageView piv = (ImageView) convertView
					.findViewById(R.id.marrysocial_main_iv);
			imageLoder.displayImage(picList.get(0), piv,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			break;
		case 1:
			// A fresh row looks up its views once and stores them as the tag. A recycled row reads
			// them back from the tag.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.marrysocialbaseadapter_main, null);
				holder = new ViewHolder();
				holder.marrysocialbaseadapter_listview = (ExpandedListView) convertView
						.findViewById(R.id.marrysocialbaseadapter_listview);
				holder.marrysocialbase_main_item_heard = (ImageView) convertView
						.findViewById(R.id.marrysocialbase_main_item_heard);
				holder.marrysocialbase_main_item_tvname = (TextView) convertView
						.findViewById(R.id.marrysocialbase_main_item_tvname);
				holder.marrysocialbase_main_item_tvcontext = (TextView) convertView
						.findViewById(R.id.marrysocialbase_main_item_tvcontext);
				holder.marrysocialbase_main_item_tv_image_a = (ImageView) convertView
						.findViewById(R.id.marrysocialbase_main_item_tv_image_a);
				holder.marrysocialbase_main_item_tv_image_b_a = (ImageView) convertView
						.findViewById(R.id.marrysocialbase_main_item_tv_image_b_a);
				holder.marrysocialbase_main_item_tv_image_b_b = (ImageView) convertView
						.findViewById(R.id.marrysocialbase_main_item_tv_image_b_b);
				holder.marrysocialbase_main_item_tv_image_b = (LinearLayout) convertView
						.findViewById(R.id.marrysocialbase_main_item_tv_image_b);
				holder.marrysocialbase_main_tv_creattime = (TextView) convertView
						.findViewById(R.id.marrysocialbase_main_tv_creattime);
				holder.marrysocialbaseadapter_tvnum = (TextView) convertView
						.findViewById(R.id.marrysocialbaseadapter_tvnum);
				holder.marrysocialbaseadapter_tv_gengd = (TextView) convertView
						.findViewById(R.id.marrysocialbaseadapter_tv_gengd);
				holder.marrysocialbase_main_item_tv_image = (MGridView) convertView
						.findViewById(R.id.marrysocialbase_main_item_tv_image);
				holder.marrysocialbaseadapter_tvnum_pingl = (ImageView) convertView
						.findViewById(R.id.marrysocialbaseadapter_tvnum_pingl);
				holder.marryonkeydrawcar_main_city_edt = (EditText) convertView
						.findViewById(R.id.marryonkeydrawcar_main_city_edt);
				holder.socialbase_linear = (LinearLayout) convertView
						.findViewById(R.id.socialbase_linear);
				holder.sociaal_RatingBar = (RatingBar) convertView
						.findViewById(R.id.sociaal_RatingBar);
				holder._zong = (TextView) convertView
						.findViewById(R.id._zong);
				holder.marrysocialbaseadapter_city = (TextView) convertView
						.findViewById(R.id.marrysocialbaseadapter_city);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SocialBean bean = mLists.get(position);
			// getAvatar must not return null, since equals is called on it. An empty string skips
			// the image load.
			if (!(bean.getAvatar().equals(""))) {
				imageLoder.displayImage(
						bean.getAvatar(),
						holder.marrysocialbase_main_item_heard,
						ImageLoaderUtil.getDisplayImageOptions(0, 160));
			}
			// Type 1 posts accept comments: the count, the comment icon and the input box are
			// shown and enabled, and the rating block and city are hidden. Type 2 posts are
			// reviews: the rating, score and city are shown, and the comment controls are hidden
			// and disabled.
			if (bean.getType() == 1) {
				holder.socialbase_linear.setVisibility(View.GONE);
				holder.marrysocialbaseadapter_city.setVisibility(View.GONE);
				holder.marrysocialbaseadapter_tvnum_pingl
						.setVisibility(View.VISIBLE);
				holder.marryonkeydrawcar_main_city_edt
						.setVisibility(View.VISIBLE);
				holder.marrysocialbaseadapter_tvnum.setVisibility(View.VISIBLE);
				holder.marryonkeydrawcar_main_city_edt.setEnabled(true);
				holder.marrysocialbaseadapter_tvnum_pingl.setEnabled(true);
				holder.marrysocialbaseadapter_listview.setEnabled(true);
			} else if (bean.getType() == 2) {
				holder.marrysocialbaseadapter_city.setVisibility(View.VISIBLE);
				holder.socialbase_linear.setVisibility(View.VISIBLE);
				holder.marrysocialbaseadapter_tvnum_pingl
						.setVisibility(View.GONE);
				holder.marryonkeydrawcar_main_city_edt.setVisibility(View.GONE);
				holder.marrysocialbaseadapter_tvnum.setVisibility(View.GONE);
				// The same total score drives both the star bar and the text label, which gets a
				// unit suffix.
				holder.sociaal_RatingBar.setRating(bean.getTotal_score());
				holder._zong.setText(bean.getTotal_score() + "分");
				holder.marryonkeydrawcar_main_city_edt.setEnabled(false);
				holder.marrysocialbaseadapter_tvnum_pingl.setEnabled(false);
				holder.marrysocialbaseadapter_listview.setEnabled(false);
				holder.marrysocialbaseadapter_city.setText(bean.getCity().toString());
			}
			if (!StringUtils.isEmpty(bean.getWritten_name())) {
				holder.marrysocialbase_main_item_tvname.setText(bean
						.getWritten_name());
			}
			if (!StringUtils.isEmpty(bean.getWritten_content())) {
				holder.marrysocialbase_main_item_tvcontext.setText(bean
						.getWritten_content());
			}
			// The image count picks the layout. One image uses the single view, two use the pair
			// row, and more than two use a grid. For example, with three images the first chain
			// hides the pair row, then the size > 2 branch hides the single view and shows the
			// grid.
			final List<SocialBean> bean_img = map_img.get(bean.getId());
			if (bean_img != null) {
				if (bean_img.size() == 0) {
					holder.marrysocialbase_main_item_tv_image_a
							.setVisibility(View.GONE);
				}
				if (bean_img.size() == 1) {
					holder.marrysocialbase_main_item_tv_image_a
							.setVisibility(View.VISIBLE);
					holder.marrysocialbase_main_item_tv_image_b
							.setVisibility(View.GONE);
					imageLoder.displayImage(
							bean_img.get(0).getImg_url(),
							holder.marrysocialbase_main_item_tv_image_a,
							ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				} else if (bean_img.size() == 2) {
					holder.marrysocialbase_main_item_tv_image_a
							.setVisibility(View.GONE);
					holder.marrysocialbase_main_item_tv_image_b
							.setVisibility(View.VISIBLE);
					imageLoder.displayImage(
							bean_img.get(0).getImg_url(),
							holder.marrysocialbase_main_item_tv_image_b_a,
							ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
					imageLoder.displayImage(
							bean_img.get(1).getImg_url(),
							holder.marrysocialbase_main_item_tv_image_b_b,
							ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
					// Both URLs go into one list so the viewer can page between them. The index
					// passed to showImgae picks which one opens first.
					final List<String> datas = new ArrayList<String>();
					for (int i = 0; i < bean_img.size(); i++) {
						datas.add(bean_img.get(i).getImg_url());
					}
					holder.marrysocialbase_main_item_tv_image_b_a
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showImgae(0, datas);
								}
							});
					holder.marrysocialbase_main_item_tv_image_b_b
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showImgae(1, datas);
								}
							});
				} else {
					holder.marrysocialbase_main_item_tv_image_b
							.setVisibility(View.GONE);
				}
				if (bean_img.size() > 2) {
					holder.marrysocialbase_main_item_tv_image_a
							.setVisibility(View.GONE);
					holder.marrysocialbase_main_item_tv_image_b
							.setVisibility(View.GONE);
					holder.marrysocialbase_main_item_tv_image
							.setVisibility(View.VISIBLE);
					SocialGridViewAdapter adapter = new SocialGridViewAdapter(
							mContext, bean_img);
					holder.marrysocialbase_main_item_tv_image.setAdapter(adapter);
				} else {
					holder.marrysocialbase_main_item_tv_image
							.setVisibility(View.GONE);
				}
				// This listener is attached whenever an image list exists, and it passes the
				// viewer only the first URL.
				holder.marrysocialbase_main_item_tv_image_a
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								List<String> datas = new ArrayList<String>();
								datas.add(bean_img.get(0).getImg_url());
								showImgae(0, datas);
							}
						});
			}
			if (!StringUtils.isEmpty(bean.getCreate_time())) {
				holder.marrysocialbase_main_tv_creattime.setText(bean
						.getCreate_time());
			}
			if (!StringUtils.isEmpty(bean.getComment_number())) {
				holder.marrysocialbaseadapter_tvnum.setText(bean.getComment_number());
			}
			// The "more" link appears only when the full list has more than four replies. For
			// example, five replies show it and four hide it.
			theme_rep = map.get(bean.getId());
			List<SocialBean> theme_replys = maps.get(bean.getId());
			if (theme_replys.size() > 4) {
				holder.marrysocialbaseadapter_tv_gengd.setVisibility(View.VISIBLE);
			} else {
				holder.marrysocialbaseadapter_tv_gengd.setVisibility(View.GONE);
			}
			// 设置适配器数据
			replyAdapter = new MarrrySocialListView_itemBaseAdapter(mContext,
					theme_rep);
			holder.marrysocialbaseadapter_listview.setAdapter(replyAdapter);
			// Must run after setAdapter, because it measures the adapter's children. That fixed
			// height lets the nested list show every reply without scrolling inside the row.
			setListViewHeightBasedOnChildren(holder.marrysocialbaseadapter_listview);
			holder.marrysocialbaseadapter_tv_gengd
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle mBundle = new Bundle();
							// The cast requires the list stored in maps to be a Serializable
							// implementation such as ArrayList.
							mBundle.putSerializable("theme_replys",
									(Serializable) theme_replys);
							mBundle.putSerializable("bean", bean);
							ActivityTools.goNextActivity(mContext,
									MarryMoreCommentActivity.class, mBundle);
						}
					});
			// Tapping a reply answers that reply. index is its position in the post's inline list,
			// and onCreateDialog uses it to read reply_id and reply_uid.
			holder.marrysocialbaseadapter_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int index, long id) {
							if (sp.getBoolean("login", false) == true) {
								positions = position;
								theme_rep_s = map.get(mLists.get(positions).getId());
								onCreateDialog(ONE_COMMENT_CODE, index);
							} else {
								ActivityTools.goNextActivity(mContext,
										RegisterActivity.class);
							}
						}
					});
			// Both the comment icon and the input box open a top-level comment dialog. The
			// position passed as index is not read for TYPE_SEEKBAR.
			holder.marrysocialbaseadapter_tvnum_pingl
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (sp.getBoolean("login", false) == true) {
								positions = position;
								SocialBean beans = mLists.get(positions);
								theme_rep_s = map.get(beans.getId());
								onCreateDialog(TYPE_SEEKBAR, position);
							} else {
								ActivityTools.goNextActivity(mContext,
										RegisterActivity.class);
							}
						}
					});
			holder.marryonkeydrawcar_main_city_edt
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (sp.getBoolean("login", false) == true) {
								positions = position;
								SocialBean beans = mLists.get(positions);
								theme_rep_s = map.get(beans.getId());
								onCreateDialog(TYPE_SEEKBAR, position);
							} else {
								ActivityTools.goNextActivity(mContext,
										RegisterActivity.class);
							}
						}
					});
			break;

		}
		return convertView;
	}

	/**
	 * Builds a new dialog on every call, replacing the customDialog, edt_reply and btn_reply
	 * fields. SubitData therefore dismisses whichever dialog was opened last.
	 */
	protected Dialog onCreateDialog(final int type, final int index) {
		customDialog = new Dialog(mContext);
		final View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_comment, null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes();
		// Anchors the dialog at the bottom-left, above where the keyboard appears.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// The one-shot timer shows the keyboard 50 ms after show(), once the dialog's window
		// exists. It then cancels itself so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
				timer.cancel();
			}
		}, 50);
		btn_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edt_reply.getText().toString().trim();
				// Text that is empty after trimming only shows a toast and sends nothing.
				if (content.equals("")) {
					ActivityTools.toastShow(mContext, "请填写内容！");
				} else {
					// The target post comes from positions, not from the index this dialog was
					// opened with.
					SocialBean bean = mLists.get(positions);
					List<SocialBean> theme_reps = map.get(bean.getId());
					RequestParams req = new RequestParams();
					// A missing member id falls back to 0 and is sent as the string "0".
					req.put("uid", "" + sp.getInt("memberid", 0));
					req.put("theme_id", bean.getId());
					req.put("theme_uid", bean.getTheme_uid());
					// Only reply-to-reply sends carry the tapped reply's id and author, taken from
					// the map list at index.
					if (type == 1) {
						req.put("reply_id",
								theme_reps.get(index)
										.getTheme_reply_respondents_id());
						req.put("reply_uid",
								theme_reps.get(index)
										.getTheme_reply_respondents_uid());
					}
					req.put("reply_content", content);
					SubitData(req);
				}

			}
		});
		return customDialog;
	}

	/**
	 * 提交对话
	 */
	public void SubitData(RequestParams req) {
		// Sends the reply as a GET request. Failures do nothing beyond the base handler, and an
		// empty response body is ignored. A JSON body whose code equals ConstantValue.CODE counts
		// as accepted. Any other code leaves the dialog open and shows the server's message.
		NearHttpClient.get("http://v4.api.example/v3/Community/setOneRowReply", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(
										content);
								int code = json.optInt("code");
								if (code == ConstantValue.CODE) {
									// The dialog closes only on acceptance, so a rejected reply
									// can be edited and resent.
									customDialog.dismiss();
									JSONObject js = new JSONObject(
											json.optString("data"));
									ActivityTools.toastShow(mContext,
											json.optString("message"));
									// Builds a local copy of the new reply from the returned data,
									// so it appears without reloading. The responder name is left
									// empty.
									SocialBean be = new SocialBean();
									be.setTheme_reply_respondents_name("");
									be.setTheme_reply_respondents_id(js.optString("reply_id"));
									be.setTheme_reply_reply_content(js.optString("reply_content"));
									theme_rep_s.add(be);
									notifyDataSetChanged();
									replyAdapter.notifyDataSetChanged();
								} else {
									notifyDataSetChanged();
									replyAdapter.notifyDataSetChanged();
									ActivityTools.toastShow(mContext,
											json.optString("message"));
								}
								// Runs after either branch, so every parsed response refreshes
								// both adapters.
								notifyDataSetChanged();
								replyAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								// Malformed JSON is only printed. The dialog stays open and
								// nothing is refreshed.
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Sums the children's heights, each measured with unconstrained specs, then adds one divider
	 * between each pair. For example, three 40px rows with a 2px divider give 120 + 2 × 2 = 124.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the current height is kept.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Caches one row's view references so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ExpandedListView marrysocialbaseadapter_listview;
		ImageView marrysocialbase_main_item_heard;
		TextView  marrysocialbase_main_item_tvname;
		TextView marrysocialbase_main_item_tvcontext;
		ImageView marrysocialbase_main_item_tv_image_a;
		ImageView marrysocialbase_main_item_tv_image_b_a;
		ImageView marrysocialbase_main_item_tv_image_b_b;
		LinearLayout marrysocialbase_main_item_tv_image_b;
		TextView marrysocialbase_main_tv_creattime;
		Button marrysocialbaseadapter_main_bt;
		TextView marrysocialbaseadapter_tvnum;
		LinearLayout marrysocialbase_main_item_tv_imag_b;
		TextView marrysocialbaseadapter_tv_gengd;
		ImageView marrysocialbaseadapter_tvnum_pingl;
		EditText marryonkeydrawcar_main_city_edt;
		MGridView marrysocialbase_main_item_tv_image;
		LinearLayout socialbase_linear;
		RatingBar sociaal_RatingBar;
		TextView _zong;
		TextView marrysocialbaseadapter_city;
	}

	/**
	 * Opens the image viewer with the start index under "ID" and the URL list under "datas". The
	 * cast requires an ArrayList, which both callers pass.
	 */
	public void showImgae(int index, List<String> imgs) {
		Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
		intent.putExtra("ID", index);
		intent.putExtra("datas", (ArrayList<String>) imgs);
		mContext.startActivity(intent);
	}
}
