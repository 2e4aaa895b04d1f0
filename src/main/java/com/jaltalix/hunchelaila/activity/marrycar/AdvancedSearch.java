package com.jaltalix.hunchelaila.activity.marrycar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.AdvancedMolde;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * 高级搜索：车型、租金、颜色、座位、天窗。
 * 确定后把条件（AdvancedMolde）序列化成 Base64，存入 SharedPreferences "base64"：
 * advanced=true，oAuth_1=条件；MarryCarActivity.onResume 读出后按条件重新查询。
 */
public class AdvancedSearch extends BaseActivity implements View.OnClickListener {

	private static final String[] TYPES = { "全部车型", "中档轿车", "高档轿车", "豪华轿车", "SUV", "加长", "跑车" };
	/**
	 * A position in PRICES maps to the same position in PRICE_VALUES, so both arrays must keep the
	 * same length and order; position 0 sends an empty string, which means no price filter.
	 */
	private static final String[] PRICES = { "全部价格", "300元以下", "300-600元", "600-1000元", "1000-2000元", "2000-3500元", "3500元以上" };
	// 与 MarryCarActivity 的价格筛选一致："300元以下" 为 1-300，"3500元以上" 为 3500-99999
	private static final String[] PRICE_VALUES = { "", "1-300", "300-600元", "600-1000元", "1000-2000元", "2000-3500元", "3500-99999" };
	private static final String[] COLORS = { "不限", "黑", "白", "红" };
	private static final String[] SEATS = { "不限", "2座及以上", "4座及以上", "5座及以上", "7座及以上" };
	/**
	 * Indexed by the SEATS spinner position: position 0 sends 0 for no limit, and any other
	 * position sends the minimum seat count, e.g. position 2 sends 4.
	 */
	private static final int[] SEAT_VALUES = { 0, 2, 4, 5, 7 };
	private static final String[] SKYLIGHTS = { "无限制", "无天窗", "标准天窗", "全景天窗", "敞篷" };

	private Spinner advancedsearch_type, advancedsearch_price, advancedsearch_color,
			advancedsearch_seats, advancedsearch_skylight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advancedsearch_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("高级搜索").setLeftText("返回")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		advancedsearch_type = spinner(R.id.advancedsearch_type, TYPES);
		advancedsearch_price = spinner(R.id.advancedsearch_price, PRICES);
		advancedsearch_color = spinner(R.id.advancedsearch_color, COLORS);
		advancedsearch_seats = spinner(R.id.advancedsearch_seats, SEATS);
		advancedsearch_skylight = spinner(R.id.advancedsearch_skylight, SKYLIGHTS);
		findViewById(R.id.advancedsarch_confirm).setOnClickListener(this);
		findViewById(R.id.advancedsarch_cancel).setOnClickListener(this);
	}

	/**
	 * Binds the spinner with this id to a plain string adapter. The first item starts selected, so
	 * a spinner the user never touches saves its no-limit value.
	 */
	private Spinner spinner(int id, String[] items) {
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return spinner;
	}

	/**
	 * Confirm saves and then finishes. Cancel only finishes and leaves the stored preferences as
	 * they were.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advancedsarch_confirm:
			save();
			finish();
			break;
		case R.id.advancedsarch_cancel:
			finish();
			break;
		}
	}

	// 保存条件；第一项（全部/不限）为不限制
	private void save() {
		AdvancedMolde molde = new AdvancedMolde();
		int type = advancedsearch_type.getSelectedItemPosition();
		int color = advancedsearch_color.getSelectedItemPosition();
		// For example, position 4 stores the label SUV itself, while position 0 stores an empty
		// string.
		molde.setCartype(type == 0 ? "" : TYPES[type]);
		molde.setTime("");
		molde.setZcprice(PRICE_VALUES[advancedsearch_price.getSelectedItemPosition()]);
		molde.setColor(color == 0 ? "" : COLORS[color]);
		molde.setKzrs(SEAT_VALUES[advancedsearch_seats.getSelectedItemPosition()]);
		molde.setComment("");
		// Unlike type and color, the skylight label is stored even at position 0, so 无限制 is saved
		// as text.
		molde.setSkylight(SKYLIGHTS[advancedsearch_skylight.getSelectedItemPosition()]);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(molde);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning before the preferences write keeps the earlier condition and flag
			// untouched. The caller still finishes the activity.
			return;
		}
		// SharedPreferences holds only strings, so the serialized bytes are Base64-encoded. Base64
		// output is ASCII, so the default charset turns it into text unchanged.
		String oAuth_1 = new String(Base64.encodeBase64(baos.toByteArray()));
		// The flag and the condition are written in one editor commit, so both are stored
		// together.
		getSharedPreferences(ConstantValue.GJSS, Context.MODE_PRIVATE).edit()
				.putBoolean("advanced", true)
				.putString("oAuth_1", oAuth_1)
				.commit();
	}
}
