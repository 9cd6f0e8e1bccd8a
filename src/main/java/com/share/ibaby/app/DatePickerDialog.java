/*
 * Dialog with year, month, day and AM/PM wheels that reports the chosen date as text. Title and
 * message can be set before or after the views exist, because onCreate copies the stored fields
 * into them. The year and month wheels share one change listener that rebuilds the day wheel. The
 * OK button reads all four wheel positions and passes a year-month-day string and an AM flag to
 * the listener; it does not dismiss the dialog.
 */
package com.share.ibaby.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.share.MomLove.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DatePickerDialog extends Dialog implements View.OnClickListener {
	static final String[] MONTH_NAMES = {
			"1月", "2月", "3月", "4月", "5月", "6月",
			"7月", "8月", "9月", "10月", "11月", "12月",
	};
	static final String[] AM_PM_NAMES = {
			"上午",
			"下午",
	};

	TextView titleView;
	TextView messageView;
	WheelView monthWheel;
	WheelView yearWheel;
	WheelView dayWheel;
	WheelView ampmWheel;
	Button okButton;

	String title;
	String message;
	OnDatePickerClickListener clickListener;

	public DatePickerDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
	}

	public DatePickerDialog setOnDatePickerClickListener(OnDatePickerClickListener listener) {
		this.clickListener = listener;
		return this;
	}

	public static DatePickerDialog show(Context context, String title, String message, OnDatePickerClickListener listener) {
		DatePickerDialog dialog = new DatePickerDialog(context);
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		dialog.setOnDatePickerClickListener(listener);
		dialog.show();
		return dialog;
	}

	public void setTitleText(String title) {
		this.title = title;
		// Before onCreate the view is null, so only the field is kept; onCreate applies it.
		if (this.titleView != null) {
			this.titleView.setText(title);
		}
	}

	public void setMessageText(String message) {
		this.message = message;
		if (this.messageView != null) {
			this.messageView.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_dialog_date_picker);
		initViews();
		titleView.setText(title);
		messageView.setText(message);
		Calendar calendar = Calendar.getInstance();
		// the year wheel spans ten years before and after the current one
		String[] years = getYearNames(calendar.get(Calendar.YEAR));
		// getYearNames returns 21 entries, from ten years back to ten years ahead, so index 10 is
		// the current year.
		DateArrayAdapter adapter = new DateArrayAdapter(getContext(), years, 10);
		yearWheel.setViewAdapter(adapter);
		yearWheel.setCurrentItem(10);
		yearWheel.addChangingListener(wheelListener);

		// Calendar.MONTH is zero-based, the same as MONTH_NAMES indexes, so 0 selects the first
		// entry.
		int month = calendar.get(Calendar.MONTH);
		adapter = new DateArrayAdapter(getContext(), MONTH_NAMES, month);
		monthWheel.setViewAdapter(adapter);
		monthWheel.setCurrentItem(month);
		monthWheel.addChangingListener(wheelListener);

		// Runs only after the year and month wheels are positioned, because the number of days
		// depends on both.
		updateDays(yearWheel, monthWheel, dayWheel);
		// DAY_OF_MONTH is one-based and wheel indexes are zero-based, hence the minus one.
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		adapter = new DateArrayAdapter(getContext(), AM_PM_NAMES, 0);
		ampmWheel.setViewAdapter(adapter);
	}

	private String[] getYearNames(int currentYear) {
		List<String> arr = new ArrayList<String>();
		for (int i = currentYear - 10; i <= currentYear + 10; i++) {
			arr.add(i + "年");
		}
		return arr.toArray(new String[arr.size()]);
	}

	/**
	 * Both ends are inclusive, so buildNumberArray(1, 3, suffix) gives three items.
	 */
	private String[] buildNumberArray(int start, int end, String suffix) {
		List<String> arr = new ArrayList<String>();
		for (int i = start; i <= end; i++) {
			arr.add(i + suffix);
		}
		return arr.toArray(new String[arr.size()]);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.txtTitle);
		messageView = (TextView) findViewById(R.id.txtMessage);
		monthWheel = (WheelView) findViewById(R.id.month);
		yearWheel = (WheelView) findViewById(R.id.year);
		dayWheel = (WheelView) findViewById(R.id.day);
		ampmWheel = (WheelView) findViewById(R.id.ampm);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays(yearWheel, monthWheel, dayWheel);
		}
	};

	// rebuilds the day wheel for the selected year and month
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// start from the first day so a shorter month does not roll over into the next one
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Maps the wheel index back to a year: index 10 is the current year and index 0 is ten
		// years earlier.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 10 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = buildNumberArray(1, maxDays, "日");
		DateArrayAdapter adapter = new DateArrayAdapter(getContext(), days, today - 1);
		day.setViewAdapter(adapter);
		// Clamps the old selection to the new month length: the 31st (index 30) moved to a 30-day
		// month gives min(30, 31) = 30, which is index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		// Uses the same index-to-year mapping as updateDays; month and day add one to become
		// one-based.
		int curYear = calendar.get(Calendar.YEAR) - 10 + yearWheel.getCurrentItem();
		int curMonth = monthWheel.getCurrentItem() + 1;
		int curDay = dayWheel.getCurrentItem() + 1;
		// Index 0 is the first AM_PM_NAMES entry, which counts as AM.
		boolean isAm = ampmWheel.getCurrentItem() == 0;
		// Parts are not zero-padded, so month index 0 and day index 4 appear as 1 and 5 in the
		// text.
		String current = String.format("%s-%s-%s", curYear, curMonth, curDay);
		if (clickListener != null) {
			clickListener.onDatePicked(this, current, isAm);
		}
	}

	/**
	 * Wheel adapter with text size 16 and a sans-serif typeface; getItem records the last index it
	 * rendered in currentIndex.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentIndex;
		int selectedIndex;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.selectedIndex = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView textView) {
			super.configureTextView(textView);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			this.currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public interface OnDatePickerClickListener {
		void onDatePicked(Dialog dialog, String dateText, boolean isAm);
	}
}
