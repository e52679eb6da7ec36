package com.pelvalin.vv.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalin.vv.R;
import com.pelvalin.vv.VVApplication;

public class UIUtils {

    /** dp to pixels on the application's display, rounded to the nearest pixel. */
    public static int dp2px(int dp) {
        float density = VVApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** A centred toast drawn with the given layout; the text goes into its tv_toast view. */
    public static void showCustomToast(Context context, int layoutId, int duration, String text) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
