/*
 * Draws a vertical picker whose current item sits between two lines at the centre, with mOffset
 * holding the partial scroll. Drags feed scrollByPixels directly. A fast release starts a Scroller
 * fling and a slow one calls justify, and computeScroll feeds Scroller steps back into
 * scrollByPixels until justify leaves mOffset at zero. Every change of current item goes through
 * setCurrent, which notifies listeners only on a real change.
 */
package com.jaltalix.hunchelaila.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.jaltalix.hunchelaila.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮（省、市选择）。显示 visibleItems 项，中间一项为当前项；
 * 上下拖动或甩动改变当前项，停下时对齐到某一项。当前项改变时回调 OnWheelChangedListener。
 */
public class WheelView_City extends View {

	private ArrayWheelAdapter<String> mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = 5;
	/** 当前项相对中线的偏移（像素，正数表示往上滚了） */
	private float mOffset = 0;
	private List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLinePaint = new Paint();
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private int mLastScrollerY;
	private float mDensity;

	public WheelView_City(Context context) {
		this(context, null);
	}

	public WheelView_City(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mScroller = new Scroller(context);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(16 * mDensity);
		mLinePaint.setColor(Color.parseColor("#FFCCCCCC"));
		mLinePaint.setStrokeWidth(mDensity);
	}

	/**
	 * Clamps the current index into the new list without notifying listeners and drops any running
	 * fling, so an old offset doesn't carry over; an empty or null adapter leaves index 0.
	 */
	public void setViewAdapter(ArrayWheelAdapter<String> adapter) {
		mAdapter = adapter;
		int count = getItemsCount();
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		mScroller.forceFinished(true);
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range requests are clamped, e.g. 9 on a 5-item list becomes 4; listeners fire
		// only if that differs from the current item.
		index = Math.max(0, Math.min(index, count - 1));
		mScroller.forceFinished(true);
		mOffset = 0;
		setCurrent(index);
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void setCurrent(int index) {
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener l : mListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	private float getItemHeight() {
		if (getHeight() > 0 && mVisibleItems > 0) {
			return getHeight() / (float) mVisibleItems;
		}
		return 36 * mDensity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (100 * mDensity), widthMeasureSpec);
		int height = resolveSize((int) (36 * mDensity * mVisibleItems), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/** 滚动 dy 像素（正数往上），越过半项就换当前项；滚到头时返回 true */
	private boolean scrollByPixels(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		float h = getItemHeight();
		mOffset += dy;
		int current = mCurrentItem;
		// Example with h = 36: an offset of 20 passes 18, so the item advances and the offset
		// becomes -16; the loops allow several items in one large step.
		while (mOffset > h / 2 && current < count - 1) {
			current++;
			mOffset -= h;
		}
		while (mOffset < -h / 2 && current > 0) {
			current--;
			mOffset += h;
		}
		// end tells computeScroll to stop a fling that has hit either end.
		boolean end = false;
		// 两头不能再滚
		if (current == 0 && mOffset < 0) {
			mOffset = 0;
			end = true;
		}
		if (current == count - 1 && mOffset > 0) {
			mOffset = 0;
			end = true;
		}
		setCurrent(current);
		invalidate();
		return end;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
		int count = getItemsCount();
		// For five visible items half = 5 / 2 + 1 = 3, so seven rows are drawn, one extra on each
		// side to fill the gap while the offset is nonzero.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * h - mOffset;
			// With half = 3 the distance is measured against four item heights; alpha never drops
			// below 0.2 of full, i.e. 51.
			float distance = Math.abs(y - centerY) / (h * (half + 1));
			int gray = i == 0 ? 0x33 : 0x99;
			mTextPaint.setColor(Color.rgb(gray, gray, gray));
			mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
			canvas.drawText(mAdapter.getItemText(index).toString(), centerX,
					y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = event.getY();
			if (getParent() != null) {
				// Stops a parent from intercepting the vertical drag once it has started on the
				// wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive dy, which moves to later items.
			scrollByPixels(mLastY - event.getY());
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mLastScrollerY = 0;
			// The velocity is negated because a downward swipe (positive velocity) must move to
			// earlier items, i.e. a negative dy; below 300dp per second the wheel only snaps.
			if (Math.abs(velocity) > 300 * mDensity) {
				mScroller.fling(0, 0, 0, -velocity, 0, 0, -100000, 100000);
			} else {
				justify();
			}
			invalidate();
			break;
		}
		return true;
	}

	/** 对齐到当前项 */
	private void justify() {
		mLastScrollerY = 0;
		if (Math.abs(mOffset) < 1) {
			mOffset = 0;
			invalidate();
		} else {
			// Scrolls by minus the offset over 200 ms; computeScroll then calls justify again with
			// under one pixel left, which zeroes it and stops.
			mScroller.startScroll(0, 0, 0, Math.round(-mOffset), 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			// Only the change since the last step is applied, since Scroller reports positions
			// measured from the 0 it was started at.
			if (scrollByPixels(y - mLastScrollerY)) {
				// 到头了就不必再甩
				mScroller.forceFinished(true);
			}
			mLastScrollerY = y;
			if (mScroller.isFinished()) {
				justify();
			}
			invalidate();
		}
	}
}
