/*
 * Shows two NumberPicker wheels, month and year, preset to today's month and year. Both wheels
 * share one change listener, which reports the current pair of values through onChange. Confirm
 * reports the same pair through onSelect before it dismisses, and cancel only dismisses. Every
 * callback is skipped while no listener is set.
 */
package com.pelvalin.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.chicseven.vv.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A popup that picks a month and a year, this year or one of the next YEARS, such as a card's
 * expiry date. Turning a wheel reports onChange; the confirm button reports onSelect and closes it.
 */
public class DatePickerPop extends PopupWindow {
    /**
     * The year wheel runs from this year Y to Y + 20, so it offers 21 choices.
     */
    private static final int YEARS = 20;
    private final NumberPicker mMonth;
    private final NumberPicker mYear;
    private OnDateSelectListener mListener;

    public DatePickerPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.datepicker_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        Calendar today = Calendar.getInstance();
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            // Formatting in a fixed locale keeps the digits Latin, zero-padded: index 0 shows 01
            // and index 11 shows 12.
            months[i] = String.format(Locale.US, "%02d", i + 1);
        }
        mMonth = view.findViewById(R.id.datepicker_month);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMonth.setDisplayedValues(months);
        // Calendar.MONTH counts from 0, while the wheel counts from 1.
        mMonth.setValue(today.get(Calendar.MONTH) + 1);
        mYear = view.findViewById(R.id.datepicker_year);
        mYear.setMinValue(today.get(Calendar.YEAR));
        mYear.setMaxValue(today.get(Calendar.YEAR) + YEARS);
        mYear.setValue(today.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads both wheels instead of newVal, so onChange gets the full date whichever
                // wheel moved.
                if (mListener != null) {
                    mListener.onChange(mYear.getValue(), mMonth.getValue());
                }
            }
        };
        mMonth.setOnValueChangedListener(change);
        mYear.setOnValueChangedListener(change);
        view.findViewById(R.id.datepicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.datepicker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelect(mYear.getValue(), mMonth.getValue());
                }
                dismiss();
            }
        });
        // A white background behind the wheels; being focusable and touchable outside, the popup
        // closes on an outside touch or on back.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    /** month runs 1 to 12. */
    public interface OnDateSelectListener {
        void onSelect(int year, int month);

        void onChange(int year, int month);
    }
}
