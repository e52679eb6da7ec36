package com.pelvalin.vv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvalin.vv.R;

/**
 * Holds a screen's loading, empty, error and success views and shows one of them at a time; the
 * loading view can also be laid over the shown one. A tap on the error view asks for a reload.
 */
public class StateLayout extends FrameLayout {
    private final View loadingView;
    private View emptyView;
    private View errorView;
    private View successView;
    private OnReloadListener onReloadListener;

    public interface OnReloadListener {
        void onReload();
    }

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEmptyView(inflate(context, R.layout.state_empty, null));
        setErrorView(inflate(context, R.layout.state_error, null));
        loadingView = inflate(context, R.layout.state_loading, null);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A null view keeps the one in place. */
    public void setSuccessView(View view) {
        successView = replace(successView, view);
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyView, view);
    }

    public void setErrorView(View view) {
        errorView = replace(errorView, view);
        errorView.setOnClickListener(v -> {
            if (onReloadListener != null) {
                onReloadListener.onReload();
            }
        });
    }

    private View replace(View old, View view) {
        if (view == null) {
            return old;
        }
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        // below the loading view, which stays on top
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    public void showLoadingView() {
        show(loadingView);
    }

    /** The loading view over whatever is shown now. */
    public void showLoadingViewAbove() {
        loadingView.setVisibility(VISIBLE);
    }

    public void showSuccessView() {
        show(successView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showErrorView() {
        show(errorView);
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    public boolean isShowLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }

    public boolean isSuccessViewVisible() {
        return successView.getVisibility() == VISIBLE;
    }
}
