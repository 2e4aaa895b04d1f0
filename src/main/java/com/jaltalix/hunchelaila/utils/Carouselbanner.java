/*
 * Turns a banner JSON response, whose "data" field holds an array of banner objects, into Banner
 * beans, either to list them or to act on one. The three-argument constructor parses at once and
 * then opens the banner at the given index. analysisDates parses the same shape into a fresh list
 * with no navigation. Parsing runs only when Utils.isCode accepts the JSON, and a JSONException
 * ends it early.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltalix.hunchelaila.bean.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Carouselbanner {
	private List<Banner> mList = new ArrayList<Banner>();
	private Context mContext;
	private String json;
	private int position;

	public Carouselbanner() {

	}

	/**
	 * Parsing and navigation both happen inside the constructor, so building this object may
	 * itself start an activity.
	 */
	public Carouselbanner(Context context, String json, int position) {
		this.mContext = context;
		this.json = json;
		this.position = position;
		analysisDate();
	}

	/** -----------------------------解析数据并打开对应的轮播项--------------------------------- **/
	private void analysisDate() {
		if (Utils.isCode(json)) {
			// Earlier entries are cleared so that position indexes only this response's banners.
			mList.clear();
			try {
				JSONObject ob = new JSONObject(json);
				// "data" is read as a string and parsed again; a missing key gives an empty
				// string, which JSONArray rejects with a JSONException.
				JSONArray array = new JSONArray(ob.optString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = new JSONObject(array.optString(i));
					Banner mBanner = new Banner();
					mBanner.setPic(obj.optString("pic"));
					mBanner.setUrl(obj.optString("url"));
					mBanner.setProduct(obj.optString("product"));
					mBanner.setPlatform(obj.optString("platform"));
					mBanner.setType(obj.optInt("type"));
					mList.add(mBanner);
				}
				// This is reached only when every element parsed, so one malformed entry skips
				// navigation altogether.
				setData();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void setData() {
		for (int s = 0; s < mList.size(); s++) {
			Banner mBanner = mList.get(s);
			// Only the entry at position acts; for example, position 2 with three banners opens
			// the third, and an out-of-range position matches nothing.
			if (s == position) {
				// Type 1 hands the url to whatever app handles ACTION_VIEW, while type 2 keeps it
				// in this app's WebViews screen under the key "url".
				if (mBanner.getType() == 1) {
					Uri uri = Uri.parse(mBanner.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				} else if (mBanner.getType() == 2) {
					 Bundle mBundle = new Bundle();
					 mBundle.putString("url", mBanner.getUrl());
					 ActivityTools.goNextActivity(mContext, WebViews.class, mBundle);

				} else if (mBanner.getType() == 3) {

				}

			}
		}
	}

	/** -----------------------------解析的数据--------------------------------- **/
	public List<Banner> analysisDates(String json) {
		// Uses the same field mapping as analysisDate but fills a new list with no navigation;
		// after an error it returns whatever parsed before it, possibly an empty list.
		List<Banner> mLists = new ArrayList<Banner>();
		if (Utils.isCode(json)) {
			try {
				JSONObject ob = new JSONObject(json);
				JSONArray array = new JSONArray(ob.optString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = new JSONObject(array.optString(i));
					Banner mBanner = new Banner();
					mBanner.setPic(obj.optString("pic"));
					mBanner.setUrl(obj.optString("url"));
					mBanner.setProduct(obj.optString("product"));
					mBanner.setPlatform(obj.optString("platform"));
					mBanner.setType(obj.optInt("type"));
					mLists.add(mBanner);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return mLists;
	}

}
