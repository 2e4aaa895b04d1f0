/*
 * Shows a list of ImageViews in a ViewPager with one indicator dot per ADInfo, optional endless
 * looping and an optional timed auto-advance. On every page change, pagerToReal maps the pager
 * position to an image index, that dot is lit, and restartWheel restarts the timer. In cycle mode
 * with more than two views, the copy pages at both ends are swapped for their real pages without
 * animation. This happens both when scrolling settles and before each automatic step. onCreateView
 * must run before setData or setIndicatorCenter, because both use the views it looks up.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.bean.ADInfo;
import com.jaltalix.hunchelaila.marry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图 Fragment（布局里用 &lt;fragment android:name=...&gt; 放置）。
 * 循环时 views 的第一个是最后一张图的副本、最后一个是第一张图的副本，
 * 翻到副本上就无动画地跳回对应的真图。
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener mImageCycleViewListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	private Handler handler = new Handler();

	/** 自动翻到下一张 */
	private Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			// Nothing happens before setData, with a single image, or after auto-advance was
			// turned off; returning here also ends the chain of posts.
			if (viewPager == null || imageViews.size() <= 1 || !isWheel) {
				return;
			}
			int current = viewPager.getCurrentItem();
			// Leaving from a copy first jumps to its real page. With three images and five views,
			// a tick on view 4 moves to view 1 and then animates to view 2.
			if (isCycle && (current == 0 || current == imageViews.size() - 1)) {
				current = realToPager(pagerToReal(current));
				viewPager.setCurrentItem(current, false);
			}
			int next = current + 1;
			// In cycle mode the normalized current is at most size - 2, so this wrap applies only
			// to plain mode, where the last image goes back to the first.
			if (next >= imageViews.size()) {
				next = 0;
			}
			// onPageSelected 会重新计时
			viewPager.setCurrentItem(next, true);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.widget_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.widget_cycle_viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.widget_cycle_indicator);
		return view;
	}

	/** 循环，要在 setData 之前调 */
	public void setCycle(boolean cycle) {
		this.isCycle = cycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		imageViews = new ArrayList<ImageView>(views);
		infos = new ArrayList<ADInfo>(list);

		indicatorLayout.removeAllViews();
		indicators.clear();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		// Dots follow infos, not imageViews, so the two copy pages in cycle mode get no dot of
		// their own.
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			indicatorLayout.addView(dot, lp);
			indicators.add(dot);
		}

		for (int i = 0; i < imageViews.size(); i++) {
			final int position = i;
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null && !infos.isEmpty()) {
						// position is the pager index captured at set-up. The info comes from its
						// mapped image index, so a copy page reports its real image's ADInfo
						// together with its own pager position.
						mImageCycleViewListener.onImageClick(infos.get(pagerToReal(position)), position, v);
					}
				}
			});
		}

		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(pagerToReal(position));
				restartWheel();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && imageViews.size() > 2) {
					int current = viewPager.getCurrentItem();
					if (current == 0 || current == imageViews.size() - 1) {
						viewPager.setCurrentItem(realToPager(pagerToReal(current)), false);
					}
				}
			}
		});
		// In cycle mode page 1 holds the first real image, because page 0 is the copy of the last
		// one.
		int start = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(start, false);
		setIndicator(pagerToReal(start));
		restartWheel();
	}

	/** 自动轮播 */
	public void setWheel(boolean wheel) {
		this.isWheel = wheel;
		restartWheel();
	}

	/** 轮播间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
		restartWheel();
	}

	/** 圆点居中（默认在右下角） */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
		// Passing 0 removes the right alignment; the cast requires the dot strip's parent in the
		// layout to be a RelativeLayout.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		indicatorLayout.setLayoutParams(lp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending tick so the runnable does not run after the Fragment is gone.
		handler.removeCallbacks(wheelRunnable);
	}

	private void restartWheel() {
		// Removing first keeps at most one tick pending, however often this is called.
		handler.removeCallbacks(wheelRunnable);
		if (isWheel && imageViews.size() > 1) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** ViewPager 的位置 -> 第几张图 */
	private int pagerToReal(int position) {
		int n = infos.size();
		if (n == 0) {
			return 0;
		}
		if (isCycle && imageViews.size() > 2) {
			// With three images and five views, 0 maps to 2, 1 to 3 map to 0 to 2, and 4 maps to
			// 0; adding n before the second modulo makes -1 come out as 2 instead of -1.
			return ((position - 1) % n + n) % n;
		}
		// Without cycling, positions past the last info are clamped to it, so extra views share
		// the last dot.
		return Math.min(position, n - 1);
	}

	/** 第几张图 -> ViewPager 的位置 */
	private int realToPager(int real) {
		return isCycle && imageViews.size() > 2 ? real + 1 : real;
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == selected ? R.drawable.widget_cycle_dot_focused
					: R.drawable.widget_cycle_dot_normal);
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			// A View can have only one parent, and addView on a View that still has one throws, so
			// the view is detached first.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
