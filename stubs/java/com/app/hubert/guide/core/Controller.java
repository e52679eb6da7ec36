// Stand-in for NewbieGuide's Controller: shows a guide once per label (counted in the "NewbieGuide" preferences, as the library does) as an overlay on the anchor, built in code: the page layout over a dim layer that leaves the highlighted views clear; the page's dismiss ids (or any tap, if everywhere-cancelable) go to the next page and close the guide after the last.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private final SharedPreferences preferences;
    private FrameLayout overlay;
    private int page = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.preferences = builder.fragment.requireContext().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public boolean isShowing() {
        return overlay != null;
    }

    void show() {
        if (preferences.getInt(builder.label, 0) >= 1 || builder.pages.isEmpty()) return;
        preferences.edit().putInt(builder.label, 1).apply();
        showPage(0);
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    private void showPage(int index) {
        if (overlay != null) builder.anchor.removeView(overlay);
        page = index;
        GuidePage guidePage = builder.pages.get(index);
        overlay = new GuideLayout(builder.anchor.getContext(), guidePage);
        View content = LayoutInflater.from(overlay.getContext()).inflate(guidePage.layoutRes, overlay, true);
        for (int id : guidePage.clickToDismissIds) {
            View target = overlay.findViewById(id);
            if (target != null) target.setOnClickListener(v -> next());
        }
        overlay.setClickable(true);
        if (guidePage.everywhereCancelable) overlay.setOnClickListener(v -> next());
        builder.anchor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (guidePage.onLayoutInflatedListener != null) guidePage.onLayoutInflatedListener.onLayoutInflated(content, this);
    }

    private void next() {
        if (page + 1 < builder.pages.size()) showPage(page + 1);
        else remove();
    }

    public void remove() {
        if (overlay == null) return;
        builder.anchor.removeView(overlay);
        overlay = null;
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    // Dims everything but the highlighted views' rectangles.
    private static final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint dim = new Paint();

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            dim.setColor(0xb2000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            int[] origin = new int[2];
            getLocationInWindow(origin);
            for (View view : page.highLights) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                int left = at[0] - origin[0];
                int top = at[1] - origin[1];
                canvas.clipOutRect(new Rect(left, top, left + view.getWidth(), top + view.getHeight()));
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            canvas.restore();
        }
    }
}
