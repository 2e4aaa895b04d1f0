package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.marry.R;

import java.util.List;

/**
 * 右边 -- 车型筛选
 * 
 * 
 */
public class ViewRight extends RelativeLayout {
	private OnSelectListener mOnSelectListener;
	private ArrayAdapter<String> adapter;
	private ListView mListView;
	/**
	 * 调用方的集合，网络返回后才填进来，这里一直读同一个集合
	 */
	private final List<String> items;

	public ViewRight(Context context, List<String> items) {
		super(context);
		this.items = items;
		init(context);
	}

	private void init(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_right));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new ArrayAdapter<String>(context, R.layout.choose_items,
				R.id.choose_item_tv, items);
		mListView.setAdapter(adapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != mOnSelectListener) {
					mOnSelectListener.getValue(items.get(position),
							items.get(position));
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 调用方改了集合却不通知，这里在量之前补上
		if (mListView.getCount() != items.size()) {
			adapter.notifyDataSetChanged();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String value, String showText);
	}
}
