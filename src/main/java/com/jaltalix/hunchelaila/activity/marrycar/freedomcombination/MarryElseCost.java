/*
 * Builds the fee-explanation tab from a fixed billing text in ConstantValue.JBFY and from the
 * overtime and over-distance prices. Those prices are copied from two TextViews in the host
 * activity's layout when this tab's view is created.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.marry.R;

/**
 * 费用说明（第二个标签页）：计费说明，以及宿主页面上当前显示的超时、超公里价格
 * （随跟车数量变化，所以每次打开本页时从宿主的 freedom_tv_outime、freedom_out_miles_price 读取）。
 */
public class MarryElseCost extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.marryelsecost_fragment, container, false);
		((TextView) view.findViewById(R.id.elsecost_tv_jbfy)).setText(ConstantValue.JBFY);
		TextView outime = (TextView) getActivity().findViewById(R.id.freedom_tv_outime);
		// replaceFirst strips a leading 超 through the first ASCII colon, e.g. 超公里:5元 becomes 5元;
		// text without such a prefix passes through unchanged.
		TextView miles = (TextView) getActivity().findViewById(R.id.freedom_out_miles_price);
		// 宿主有时带着“超时:”“超公里:”前缀，去掉后再加本页的标签
		((TextView) view.findViewById(R.id.elsecost_tv_outime)).setText("超时费用："
				+ outime.getText().toString().replaceFirst("^超[^:]*:", ""));
		((TextView) view.findViewById(R.id.elsecost_tv_miles)).setText("超公里费用："
				+ miles.getText().toString().replaceFirst("^超[^:]*:", ""));
		return view;
	}
}
