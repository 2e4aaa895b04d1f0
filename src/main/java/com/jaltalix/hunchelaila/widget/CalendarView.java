package com.jaltalix.hunchelaila.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.utils.CustomDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历，一页一个月（7 列 6 行，周日在第一列）。点一天选中它，再点取消。
 * 选中的日期是 "yyyy-MM-dd" 字符串。
 */
public class CalendarView extends View {

	public interface CallBack {
		/** 格子高度 */
		void onMesureCellHeight(int cellSpace);

		/** 点了某一天 */
		void clickDate(CustomDate date);

		/** 显示的月份变了（day 为 1） */
		void changeDate(CustomDate date);
	}

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;

	private CallBack mCallBack;
	/** 同一个 ViewPager 里的所有日历页，只能点一天时一起清掉旧的选择 */
	private CalendarView[] mGroup;
	private CustomDate mShowDate;
	private String mToday;
	/** 只能选一天 */
	private boolean clickOnlyDay;
	/** 今天以前的日子不可订（灰色、不能点、不显示价格） */
	private boolean boolbkd;
	private ArrayList<String> mSelected = new ArrayList<String>();
	/** 每天的价格，key 为 yyyy-MM-dd；null 表示不显示价格 */
	private Map<String, String> mPrices;
	private String mDefaultPrice;

	private Paint mDayPaint, mPricePaint, mBgPaint;
	private float mCellWidth, mCellHeight;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		mCallBack = callBack;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDayPaint.setTextAlign(Paint.Align.CENTER);
		mPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPricePaint.setTextAlign(Paint.Align.CENTER);
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(Color.parseColor("#FFE8453C"));
		Calendar c = Calendar.getInstance();
		mToday = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH)).toString();
		setMonthOffset(0);
	}

	public void setGroup(CalendarView[] group) {
		mGroup = group;
	}

	/** 显示本月之后第 offset 个月 */
	public void setMonthOffset(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, offset);
		mShowDate = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		invalidate();
	}

	/** 告诉 CallBack 现在显示的月份 */
	public void notifyChangeDate() {
		if (mCallBack != null) {
			mCallBack.changeDate(mShowDate);
		}
	}

	public void setClickOnlyDay(boolean clickOnlyDay) {
		this.clickOnlyDay = clickOnlyDay;
	}

	public void setBoolbkd(boolean boolbkd) {
		this.boolbkd = boolbkd;
		invalidate();
	}

	/** 设置已选的日期（yyyy-MM-dd） */
	public void setSettingData(ArrayList<String> dates) {
		mSelected = new ArrayList<String>(dates);
		invalidate();
	}

	public Collection<String> getSettingData() {
		return new ArrayList<String>(mSelected);
	}

	/** 用户改过之后的选择，同 getSettingData */
	public Collection<String> getSettingDataUpdate() {
		return getSettingData();
	}

	/**
	 * 每天显示的价格：list 里有的日子显示它的 percent，其余显示 defaultPrice。
	 * list 的日期是服务器格式（yyyy-M-d），这里转成 yyyy-MM-dd 比较。
	 */
	public void setSettingZFData(List<DatePercent> list, String defaultPrice) {
		mPrices = new HashMap<String, String>();
		SimpleDateFormat from = new SimpleDateFormat("yyyy-M-d", Locale.US);
		SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		if (list != null) {
			for (DatePercent dp : list) {
				if (dp.getDate() == null) {
					continue;
				}
				String key = dp.getDate();
				try {
					key = to.format(from.parse(key));
				} catch (ParseException e) {
					// 保持原样
				}
				mPrices.put(key, dp.getPercent());
			}
		}
		mDefaultPrice = defaultPrice;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (TOTAL_COL * 48 * getResources().getDisplayMetrics().density);
		}
		int height = resolveSize(width * TOTAL_ROW / TOTAL_COL * 4 / 5, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellWidth = w / (float) TOTAL_COL;
		mCellHeight = h / (float) TOTAL_ROW;
		float size = Math.min(mCellWidth, mCellHeight);
		mDayPaint.setTextSize(size * 0.36f);
		mPricePaint.setTextSize(size * 0.24f);
		if (mCallBack != null) {
			mCallBack.onMesureCellHeight((int) mCellHeight);
		}
	}

	/** 本月 1 号在第几列（周日为 0） */
	private int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mShowDate.year, mShowDate.month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int daysOfMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mShowDate.year, mShowDate.month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private boolean isPast(String date) {
		return date.compareTo(mToday) < 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int first = firstColumn();
		int days = daysOfMonth();
		for (int day = 1; day <= days; day++) {
			int index = first + day - 1;
			float left = (index % TOTAL_COL) * mCellWidth;
			float top = (index / TOTAL_COL) * mCellHeight;
			float cx = left + mCellWidth / 2;
			String date = new CustomDate(mShowDate.year, mShowDate.month, day).toString();
			boolean selected = mSelected.contains(date);
			boolean disabled = boolbkd && isPast(date);
			if (selected) {
				float pad = Math.min(mCellWidth, mCellHeight) * 0.06f;
				canvas.drawRect(left + pad, top + pad, left + mCellWidth - pad,
						top + mCellHeight - pad, mBgPaint);
			}
			int color;
			if (selected) {
				color = Color.WHITE;
			} else if (disabled) {
				color = Color.parseColor("#FFBBBBBB");
			} else if (date.equals(mToday)) {
				color = Color.parseColor("#FFE8453C");
			} else {
				color = Color.parseColor("#FF333333");
			}
			mDayPaint.setColor(color);
			mPricePaint.setColor(selected ? Color.WHITE : Color.parseColor("#FFE8453C"));
			String price = null;
			if (mPrices != null && !disabled) {
				price = mPrices.containsKey(date) ? mPrices.get(date) : mDefaultPrice;
			}
			if (price == null) {
				canvas.drawText(String.valueOf(day), cx,
						top + mCellHeight / 2 - (mDayPaint.ascent() + mDayPaint.descent()) / 2, mDayPaint);
			} else {
				canvas.drawText(String.valueOf(day), cx, top + mCellHeight * 0.45f, mDayPaint);
				canvas.drawText("￥" + price, cx, top + mCellHeight * 0.8f, mPricePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) < mTouchSlop
					&& Math.abs(event.getY() - mDownY) < mTouchSlop) {
				clickAt(event.getX(), event.getY());
			}
			return true;
		}
		return true;
	}

	private void clickAt(float x, float y) {
		if (mCellWidth <= 0 || mCellHeight <= 0) {
			return;
		}
		int col = (int) (x / mCellWidth);
		int row = (int) (y / mCellHeight);
		if (col < 0 || col >= TOTAL_COL || row < 0 || row >= TOTAL_ROW) {
			return;
		}
		int day = row * TOTAL_COL + col - firstColumn() + 1;
		if (day < 1 || day > daysOfMonth()) {
			return;
		}
		CustomDate clicked = new CustomDate(mShowDate.year, mShowDate.month, day);
		String date = clicked.toString();
		if (boolbkd && isPast(date)) {
			return;
		}
		boolean wasSelected = mSelected.contains(date);
		if (clickOnlyDay) {
			// 只留这一天：所有页的旧选择都清掉（setSettingData 可能给每页都设了同一天）
			if (mGroup != null) {
				for (CalendarView v : mGroup) {
					v.mSelected.clear();
					v.invalidate();
				}
			}
			mSelected.clear();
			if (!wasSelected) {
				mSelected.add(date);
			}
		} else if (wasSelected) {
			mSelected.remove(date);
		} else {
			mSelected.add(date);
		}
		invalidate();
		if (mCallBack != null) {
			mCallBack.clickDate(clicked);
		}
	}
}
