// Stand-in for SingleDateAndTimePicker (com.github.florent37.singledateandtimepicker), not served by
// the registry. Written from the app's calls: a row of wheels (year, month, day of month, hour,
// minute, AM/PM), each shown or hidden by its setDisplay... switch; getDate() gives the picked date,
// kept within the minimum/maximum dates (and not in the past when it must be on the future).
// Until a setDisplay... switch is used it shows year, month and day of month.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private static final int YEARS_SHOWN = 120;

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    /**
     * By default this shows year, month and day-of-month wheels, whereas the library's picker by
     * default shows a day wheel with hours and minutes.
     */
    private boolean displayYears = true;
    private boolean displayMonths = true;
    private boolean displayDaysOfMonth = true;
    private boolean displayDays = false;
    private boolean displayHours = false;
    private boolean displayMinutes = false;
    private boolean isAmPm = false;
    private boolean mustBeOnFuture = false;
    private boolean curved = false;
    private int curvedMaxAngle = 90;
    private Date minDate;
    private Date maxDate;
    private boolean updating;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        yearPicker = addWheel();
        monthPicker = addWheel();
        dayPicker = addWheel();
        hourPicker = addWheel();
        minutePicker = addWheel();
        amPmPicker = addWheel();
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.getDefault()).getShortMonths(), 12));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(new String[]{"AM", "PM"});
        refresh();
    }

    private NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> {
            if (!updating) readWheels();
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    // ---- reading and showing the date ----

    private void readWheels() {
        Calendar picked = (Calendar) calendar.clone();
        if (displayYears) picked.set(Calendar.YEAR, yearPicker.getValue());
        if (displayMonths) {
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(Calendar.MONTH, monthPicker.getValue());
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (displayDaysOfMonth || displayDays) {
            picked.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (displayHours) {
            if (isAmPm) {
                int hour = hourPicker.getValue() % 12;
                picked.set(Calendar.HOUR_OF_DAY, hour + (amPmPicker.getValue() == 1 ? 12 : 0));
            } else {
                picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            }
        }
        if (displayMinutes) picked.set(Calendar.MINUTE, minutePicker.getValue());
        calendar.setTime(clamp(picked.getTime()));
        refresh();
        Date date = getDate();
        for (OnDateChangedListener listener : listeners) listener.onDateChanged(date.toString(), date);
    }

    private Date clamp(Date date) {
        Date result = date;
        Date lower = minDate;
        if (mustBeOnFuture) {
            Date now = new Date();
            if (lower == null || lower.before(now)) lower = now;
        }
        if (lower != null && result.before(lower)) result = lower;
        if (maxDate != null && result.after(maxDate)) result = maxDate;
        return result;
    }

    private void refresh() {
        updating = true;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = calendar.get(Calendar.YEAR);
        int firstYear = Math.min(year, thisYear - YEARS_SHOWN);
        int lastYear = Math.max(year, thisYear + 10);
        if (minDate != null) firstYear = Math.max(Math.min(year, yearOf(minDate)), firstYear);
        if (maxDate != null) lastYear = Math.min(Math.max(year, yearOf(maxDate)), lastYear);
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(lastYear);
        yearPicker.setValue(year);
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        if (isAmPm) {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            int hour = calendar.get(Calendar.HOUR);
            hourPicker.setValue(hour == 0 ? 12 : hour);
        } else {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        }
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        amPmPicker.setValue(calendar.get(Calendar.AM_PM));
        yearPicker.setVisibility(displayYears ? VISIBLE : GONE);
        monthPicker.setVisibility(displayMonths ? VISIBLE : GONE);
        dayPicker.setVisibility(displayDaysOfMonth || displayDays ? VISIBLE : GONE);
        hourPicker.setVisibility(displayHours ? VISIBLE : GONE);
        minutePicker.setVisibility(displayMinutes ? VISIBLE : GONE);
        amPmPicker.setVisibility(displayHours && isAmPm ? VISIBLE : GONE);
        updating = false;
    }

    private static int yearOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    // ---- public members ----

    public Date getDate() { return calendar.getTime(); }

    public void setDefaultDate(Date date) {
        if (date == null) return;
        calendar.setTime(clamp(date));
        refresh();
    }

    public void selectDate(Calendar calendar) {
        if (calendar != null) setDefaultDate(calendar.getTime());
    }

    public Date getMinDate() { return minDate; }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        calendar.setTime(clamp(calendar.getTime()));
        refresh();
    }

    public Date getMaxDate() { return maxDate; }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        calendar.setTime(clamp(calendar.getTime()));
        refresh();
    }

    public boolean mustBeOnFuture() { return mustBeOnFuture; }

    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        this.mustBeOnFuture = mustBeOnFuture;
        calendar.setTime(clamp(calendar.getTime()));
        refresh();
    }

    public void setDisplayYears(boolean displayYears) {
        this.displayYears = displayYears;
        refresh();
    }

    public void setDisplayMonths(boolean displayMonths) {
        this.displayMonths = displayMonths;
        refresh();
    }

    public void setDisplayDaysOfMonth(boolean displayDaysOfMonth) {
        this.displayDaysOfMonth = displayDaysOfMonth;
        refresh();
    }

    /**
     * Here this only shows the same numbered day-of-month wheel, where the library's days wheel
     * lists dated day labels such as Today.
     */
    public void setDisplayDays(boolean displayDays) {
        this.displayDays = displayDays;
        refresh();
    }

    public void setDisplayHours(boolean displayHours) {
        this.displayHours = displayHours;
        refresh();
    }

    public void setDisplayMinutes(boolean displayMinutes) {
        this.displayMinutes = displayMinutes;
        refresh();
    }

    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
        refresh();
    }

    public boolean isAmPm() { return isAmPm; }

    /**
     * Only stores the flag and angle: the plain NumberPicker wheels are never drawn curved here,
     * as the library's wheels are when curving is on.
     */
    public void setCurved(boolean curved) { this.curved = curved; }

    public void setCurvedMaxAngle(int curvedMaxAngle) { this.curvedMaxAngle = curvedMaxAngle; }

    public void addOnDateChangedListener(OnDateChangedListener listener) { listeners.add(listener); }

    public void removeOnDateChangedListener(OnDateChangedListener listener) { listeners.remove(listener); }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }
}
