/*
 * Builds a full-screen popup anchored at the bottom with five wheels (year, month, day, hour,
 * minute) for picking a rental time, and turns the wheel positions into a formatted
 * weekday-date-time string. The constructor fixes the starting year, the zero-based month and day
 * indexes, the hour and the allowed hour range, then initView wires the wheels, one shared scroll
 * listener and the caller's click listener. Each time a wheel stops, the listener rereads every
 * wheel, rebuilds the day wheel and caches the result in times. setText returns that cache or
 * computes it once. The setalso… methods return the picked start moved forward by a fixed number
 * of days, replacing the cache.
 */
package com.example.sqzc.shortrent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Utils;
import com.example.sqzc.tool.wheel.OnWheelScrollListener;
import com.example.sqzc.tool.wheel.WheelView;
import com.example.sqzc.tool.wheel.adapter.NumericWheelAdapter;
import com.example.sqzc.tool.wheel.adapter.NumericWheelSecAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every SimpleDateFormat here is built without a Locale, so the EEEE weekday name follows the
 * device's default locale; this silences the lint warning about that.
 */
@SuppressLint("SimpleDateFormat")
public class TimePopupwindow {
	//回调接口
	public interface OnPopViewClickListener {
		void onSureClicked(String currentTime, int i);
		void OnCancelItemClicked(String currentTime, int i);
	}
	
	/** 关闭时间选择器 */
	private RelativeLayout pop;
	private LinearLayout layout;
	/** 取消时间选取器 */
	Button cancel;
	/** 确定时间选取器 */
	Button ok;
	LinearLayout ll;
	TextView tv1,tv2;
	TextView tv_time;
	
	/*----------------------------------------------------分割线-------------------------------------------------------*/
	
	/** 页面布局显示 */
	private View contentView=null;
	ArrayList<TextInfo> testData = new ArrayList<TextInfo>();
	private String newtime = "";
	/**
	 * Cached result. Empty means no wheel has stopped and setText has not run yet, and each public
	 * text method checks this to choose between the initial values and the picked ones.
	 */
	private String times = "";
	private TextView btn_cancel;
	private PopupWindow popupWindow;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour,minute;
	private TextView btn_wm,btn_m;
	private TextView week,attendance;
	private WheelView time;
	private Context context;
	private Activity activity;
	private int ht = 0;
	/**
	 * mMonth and mDay are wheel indexes, not calendar values: month index 0 is January and day
	 * index 0 is the 1st. n_month is 1-based, n_day stays an index and n_hour is an offset from
	 * minTime.
	 */
	private int mYear = 2015,mMonth = 1,mDay = 1,mHour = 1,n_month = 1,n_day = 1,n_hour = 0;
	private int n_year,n_minute=0;
	/**
	 * Shared and reused by every setter. Each set call replaces year through minute, while seconds
	 * and milliseconds stay from creation but never reach the output format.
	 */
	Calendar calendar = Calendar.getInstance();
	View.OnClickListener itemsOnClick;
	private String dateTime;
	boolean isMonthSetted = false;  //月是否设置过
	boolean isDaySetted   = false;	//日是否设置过
	/**
	 * Inclusive hour range set by the constructor. Every hour read adds minTime back to the wheel
	 * index.
	 */
	int minTime = 0;
	int maxTime = 23;
	/*----------------------------------------------------分割线-------------------------------------------------------*/
	
	/* 构造函数 */
	public TimePopupwindow(Activity act, Context context,View.OnClickListener onClick,int ht,int mYear,int mMonth,int mDay,int mHour,int minTime,int maxTime) {
		this.context = context;
		this.activity = act;
		this.ht = ht;
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.itemsOnClick = onClick;
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		this.mHour = mHour;
		initView();
	}
	
	/**
	 * 时间选择
	 */
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.time_pop, null);
		cancel = (Button) contentView.findViewById(R.id.cancel);
		ok = (Button) contentView.findViewById(R.id.ok);
		pop = (RelativeLayout) contentView.findViewById(R.id.pop);
		layout = (LinearLayout) contentView.findViewById(R.id.layout);
		
		week = (TextView) contentView.findViewById(R.id.week);
		// Starts with Utils' weekday and is replaced by the picked time's weekday after each
		// scroll.
		week.setText(Utils.getWeek());
		
		
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);	//最大年份
		int curYear = mYear;
		int curMonth = mMonth;
		
		// 年
		year = (WheelView) contentView.findViewById(R.id.year);
		// Years run from 1950 to the current year, so the wheel index is the year minus 1950, and
		// every read adds 1950 back.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, 1950, norYear);//最大的数
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);
		year.setCurrentItem(mYear - 1950); // 初始化时显示的数据（滚轮从 1950 年数起）

		year.addScrollingListener(scrollListener);


		// 月
		month = (WheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12,"%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		// Index mMonth shows month mMonth+1, so callers pass a zero-based month and readers add 1
		// back.
		month.setCurrentItem(mMonth);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		// 日
		day = (WheelView) contentView.findViewById(R.id.day);
		// The day wheel is sized for the 1-based month, e.g. mMonth 1 (February) in 2024 gives 29
		// items; index mDay then shows day mDay+1.
		initDay(curYear, curMonth + 1);
		day.setCurrentItem(this.mDay);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);
		
		//时
		hour = (WheelView) contentView.findViewById(R.id.min);
		// Lists only minTime..maxTime, so the index is an offset, e.g. range 8..20 has 13 items.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, minTime,maxTime,"%02d");
		hourAdapter.setLabel("时");
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);
		hour.setCurrentItem(Math.min(Math.max(mHour, minTime), maxTime) - minTime); // 滚轮从门店开门的钟点数起
		hour.addScrollingListener(scrollListener);
		
		//分
		minute = (WheelView) contentView.findViewById(R.id.sec);
		// The readers below treat only minute index 1 specially, as 30 minutes; any other index is
		// used directly as the minute.
		NumericWheelSecAdapter minuteAdapter = new NumericWheelSecAdapter(context, 0, 59,"%02d");
		minuteAdapter.setLabel("分");
		minute.setViewAdapter(minuteAdapter);
		minute.setCyclic(true);
		minute.addScrollingListener(scrollListener);
		
		
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		minute.setVisibleItems(7);
		
		// The caller's one listener receives cancel, confirm and taps on both containers, so it
		// has to tell them apart by the view it is passed.
		cancel.setOnClickListener(itemsOnClick);
		pop.setOnClickListener(itemsOnClick);
		ok.setOnClickListener(itemsOnClick);
		layout.setOnClickListener(itemsOnClick);

		Calendar calendar = Calendar.getInstance();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// This pixel height later overrides the FILL_PARENT height given to the PopupWindow
		// constructor.
		int screenHeight = dm.heightPixels;//获取屏幕  的高度

		// 创建PopupWindow对像，其中：
		// 第一个参数是用于PopupWindow中的View，
		// 第二个参数是PopupWindow的宽度，
		// 第三个参数是PopupWindow的高度。
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// 为了避免弹窗无法弹窗，设置一下背景
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.backgroundpop));
		// 设置PopupWindow是否可获得焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow的高度
		popupWindow.setHeight(screenHeight);
		popupWindow.setAnimationStyle(R.style.PopupAnimation2);
	}
	/**
	 * Replaces the day wheel's adapter with one holding 1..getDay(year, month); month is 1-based
	 * here.
	 */
	private void initDay(int year, int month) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				context, 1, getDay(year, month),"%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}
	/**
	 * Leap years are those divisible by 4, giving February 29 for 2024 and 28 for 2023. April,
	 * June, September, November and any month outside 1..12 get 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;

		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
	/**
	 * 尚未选取时间时，按滚轮当前位置计算时间；否则返回已选取的时间
	 */
	public String setText() {
		// Only a call made while nothing is cached reads the wheels. Afterwards the cached string
		// comes back as is, even when a setalso… method has replaced it.
		if (times.equals("")) {
			n_year = year.getCurrentItem()+1950;//获取年
			n_month = month.getCurrentItem() + 1;//获取月
			n_day = day.getCurrentItem();//获取日
			n_hour = hour.getCurrentItem();//获取时
			n_minute = minute.getCurrentItem();//获取分
	    	if (n_minute == 1) {
				n_minute = 30;
			}
			// Resizes the day wheel for the wheels' year and month. This runs after n_day was
			// read, so a day past the new month end still rolls over below.
			initDay(n_year, n_month);
			// The date is set in mYear; n_year only sizes the day wheel. Utils.getnew2Time(…, 0)
			// then gives the weekday of the year that Utils reads for it (over half a year past is
			// next year's). Hour is index plus minTime, e.g. minTime 8 and index 2 give 10:00.
			// Calendar is lenient, so a day past month end rolls into the next month.
			calendar.set(mYear, n_month-1, n_day+1,n_hour+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");

			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}
		return times;
	}
	
	/*
	* 控制并联中时间选择问题
	*/
	public String setalsoText(String before) {
		
		// Before any pick, this returns the initial start time itself, with no day added. Each
		// branch overwrites times, so a later setText returns the shifted value.
		if (times.equals("")) {
			// Before any pick, the initial indexes are used directly: mMonth is already zero-based
			// and mDay+1 turns the day index into a date; the hour is the one the hour wheel shows.
			calendar.set(mYear, mMonth, mDay+1,hour.getCurrentItem()+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
			
		}else {
			
			// The picked date is n_day+1, so n_day+2 is one day later at the same hour and minute.
			// Picking the 10th gives the 11th, and the lenient Calendar rolls the 31st into the
			// next month.
			calendar.set(mYear, n_month-1, n_day+2,n_hour+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}
		return times;
	}
	
	/*
	* 将格式化的时间按当前年份解析后加上指定天数，再格式化返回
	*/
	public String getolderTimes(String time,int days){

		// Parses a string in this class's own format back into a Calendar in the current year; the
		// result takes its weekday by Utils' year rule, as in setText.
		Calendar calendar = Calendar.getInstance();
		// The year comes from today's date, not from the picked one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String yeas=sdf.format(calendar.getTime());
		// The string is split at the three-space gap and at the 日 and 月 marks into month, day and
		// HH:mm pieces. A piece that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		String dateAndTime =Utils.spliteString(time, "   ", "index", "back").trim();
		String month =Utils.spliteString(dateAndTime, "日", "index", "front");
		String days1 =Utils.spliteString(dateAndTime, "日", "index", "back").trim();
		String months =Utils.spliteString(month, "月", "index", "front").trim();
		String day =Utils.spliteString(month, "月", "index", "back");
		String len[] = null;
		if (!days1.equals("")) {
			len = days1.split(":");
		}
		// days is added to the day of month and Calendar carries the overflow, e.g. 12月30日 plus 3
		// becomes January 2 of the next year.
		calendar.set(Integer.valueOf(yeas),Integer.valueOf(months)-1,Integer.valueOf(day)+days,Integer.valueOf(len[0]),Integer.valueOf(len[1]));
		SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
		return Utils.getnew2Time(sdf1.format(calendar.getTime()), 0);
	}
	
	/**
	 * 已选取时间时，在所选日期上加指定天数，时间定为17点
	 */
	public String setalsoText(int days) {
		
		// Before any pick, days is ignored and the initial start time is returned.
		if (times.equals("")) {
			calendar.set(mYear, mMonth, mDay+1,hour.getCurrentItem()+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}else {
			// Moves the picked date forward by days and sets the hour to 17, keeping the picked
			// minute. Picking the 10th with days 3 gives the 13th at 17:mm.
			calendar.set(mYear, n_month-1, n_day+1+days,17,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}
		return times;
	}
	
	
	/**
	 * setalsofourText
	 */
	public String setalsofourText() {
		
		if (times.equals("")) {
			calendar.set(mYear, mMonth, mDay+1,hour.getCurrentItem()+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}else {
			
			// n_day+5 lands four days after the picked date at the same hour and minute.
			calendar.set(mYear, n_month-1, n_day+5,n_hour+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}
		return times;
	}
	
	/*
	* 周租
	*/
	public String setalsoweekText() {
		
		if (times.equals("")) {
			calendar.set(mYear, mMonth, mDay+1,hour.getCurrentItem()+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}else {
			
			// n_day+8 is seven days after the picked date.
			calendar.set(mYear, n_month-1, n_day+8,n_hour+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}
		return times;
	}
	
	/*
	* 月租
	*/
	public String setalsomonthText() {
		
		if (times.equals("")) {
			calendar.set(mYear, mMonth, mDay+1,hour.getCurrentItem()+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}else {
			
			// n_day+29 is 28 days after the picked date, not one calendar month: picking 31
			// January gives 28 February.
			calendar.set(mYear, n_month-1, n_day+29,n_hour+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");
			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
		}
		return times;
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView registers it on the wheels, even though it is declared later.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}



		@Override
		public void onScrollingFinished(WheelView wheel) {
			// All five wheels are reread whichever one stopped, so the n_ fields describe the
			// whole selection after each stop.
			n_year = year.getCurrentItem()+1950;//获取年
			n_month = month.getCurrentItem() + 1;//获取月
			n_day = day.getCurrentItem();//获取日
			n_hour = hour.getCurrentItem();//获取时
			n_minute = minute.getCurrentItem();//获取分

			if (n_minute == 1) {
				n_minute = 30;
			}
			initDay(n_year, n_month);
			calendar.set(mYear, n_month-1, n_day+1,n_hour+minTime,n_minute);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE   MM月dd日     HH:mm");

			times = Utils.getnew2Time(sdf.format(calendar.getTime()), 0);
			// The week label follows the newly cached time.
			week.setText(Utils.getWeek(times));

		}
	};
	
	public boolean isShowing(){
		// True only when the window exists and is currently shown.
		return !(null == popupWindow || !popupWindow.isShowing());
	}
	
	public void dismissShow(){
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void show(View startWrodlayout,int submit_layoutOffset) {
		// Showing a popup for a finishing activity fails on its dead window token, so the call is
		// skipped then. The popup is anchored to the bottom and raised by submit_layoutOffset
		// pixels.
		if (!activity.isFinishing()) {
			popupWindow.showAtLocation(startWrodlayout, Gravity.BOTTOM,
					0, submit_layoutOffset);
		}
	}
	/**
	 * Pairs an index and a text with a selected flag; it is the element type of testData.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public boolean mIsSelected;
		
		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
		}
	}
}
