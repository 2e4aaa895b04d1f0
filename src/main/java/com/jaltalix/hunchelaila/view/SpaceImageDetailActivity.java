package com.jaltalix.hunchelaila.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 查看大图：extras "datas"（图片地址）和 "ID"（点的第几张），左右滑动翻页，显示“n/总数”，点图片关闭
 */
public class SpaceImageDetailActivity extends BaseActivity {
	private ViewPager spaceimagedetail_viewpager;
	private TextView spaceimagedetail_tv_index;
	private ArrayList<String> datas;
	private ImageLoader imageLoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spaceimagedetail_main);
		ExitApplication.getInstance().addActivity(this);
		imageLoder = ImageLoader.getInstance();
		if (!imageLoder.isInited()) {
			imageLoder.init(ImageLoaderConfiguration.createDefault(this));
		}
		datas = getIntent().getStringArrayListExtra("datas");
		if (datas == null) {
			datas = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("ID", 0);
		spaceimagedetail_tv_index = (TextView) findViewById(R.id.spaceimagedetail_tv_index);
		spaceimagedetail_viewpager = (ViewPager) findViewById(R.id.spaceimagedetail_viewpager);
		spaceimagedetail_viewpager.setAdapter(new ImagePagerAdapter());
		spaceimagedetail_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		spaceimagedetail_viewpager.setCurrentItem(index);
		showIndex(index);
	}

	private void showIndex(int position) {
		spaceimagedetail_tv_index.setText((position + 1) + "/" + datas.size());
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(SpaceImageDetailActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			imageLoder.displayImage(datas.get(position), iv,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
