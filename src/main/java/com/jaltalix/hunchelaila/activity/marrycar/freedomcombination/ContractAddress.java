package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 合同邮寄地址：保存到 "site" 的 info_remobk，由 FreedomOrderMessage 读取
 */
public class ContractAddress extends BaseActivity {
	private EditText contract_address_ed;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contractaddress_main);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("site", Context.MODE_PRIVATE);
		contract_address_ed = (EditText) findViewById(R.id.contract_address_ed);
		// Shows the last saved address, or an empty field the first time.
		contract_address_ed.setText(sp.getString("info_remobk", ""));
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("合同邮寄地址")
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.contract_address_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = contract_address_ed.getText().toString().trim();
				// Trimming first means input made only of spaces counts as empty, shows the toast
				// and saves nothing.
				if (address.equals("")) {
					showToast("请填写合同邮寄地址");
				} else {
					// The address is committed before finish, so the next screen reading "site"
					// sees it.
					sp.edit().putString("info_remobk", address).commit();
					finish();
				}
			}
		});
	}
}
