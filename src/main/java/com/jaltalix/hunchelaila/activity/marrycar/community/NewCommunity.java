package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;

/**
 * 主页第二页"社区"：上方切换"社区"（SocialFragment）和"婚礼知识"（MarryKnowledge）
 */
public class NewCommunity extends BaseActivity implements View.OnClickListener {

	/** MainTabActivity 发 0，这里无事可做 */
	public static Handler mhandler = null;
	/**
	 * Owns the two embedded child activities; it must receive the parent's create, resume and
	 * pause calls.
	 */
	private LocalActivityManager manager;
	private TextView new_community_social, new_community_knowledge;
	private View socialView, knowledgeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community);
		ExitApplication.getInstance().addActivity(this);
		// Created on the main thread in onCreate, so it is bound to the main looper.
		mhandler = new Handler();
		// The true argument is single mode: only one child activity is resumed at a time.
		manager = new LocalActivityManager(this, true);
		// dispatchCreate has to precede startActivity so the children are created with the saved
		// state.
		manager.dispatchCreate(savedInstanceState);
		FrameLayout content = (FrameLayout) findViewById(R.id.new_community_content);
		// The ids "social" and "knowledge" name the children; their decor views are stacked in one
		// container, and visibility decides which is seen.
		socialView = manager.startActivity("social", new Intent(this, SocialFragment.class)).getDecorView();
		knowledgeView = manager.startActivity("knowledge", new Intent(this, MarryKnowledge.class)).getDecorView();
		content.addView(socialView);
		content.addView(knowledgeView);
		new_community_social = (TextView) findViewById(R.id.new_community_social);
		new_community_knowledge = (TextView) findViewById(R.id.new_community_knowledge);
		new_community_social.setOnClickListener(this);
		new_community_knowledge.setOnClickListener(this);
		show(true);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the social tab selects the knowledge page.
		show(v.getId() == R.id.new_community_social);
	}

	private void show(boolean social) {
		socialView.setVisibility(social ? View.VISIBLE : View.GONE);
		knowledgeView.setVisibility(social ? View.GONE : View.VISIBLE);
		// The selected tab gets the white background and the other colour as text; the other tab
		// gets the reverse.
		new_community_social.setBackgroundColor(social ? 0xFFFFFFFF : 0xFFE2445C);
		new_community_social.setTextColor(social ? 0xFFE2445C : 0xFFFFFFFF);
		new_community_knowledge.setBackgroundColor(social ? 0xFFE2445C : 0xFFFFFFFF);
		new_community_knowledge.setTextColor(social ? 0xFFFFFFFF : 0xFFE2445C);
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing() tells the children whether they are being finished along with this
		// activity.
		manager.dispatchPause(isFinishing());
	}
}
