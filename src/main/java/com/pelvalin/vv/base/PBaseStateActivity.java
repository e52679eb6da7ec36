package com.pelvalin.vv.base;

import android.view.View;

import com.pelvalin.vv.ui.widget.StateLayout;

/**
 * A screen whose content is a {@link StateLayout}: the success view from getSuccessView(), and the
 * empty and error views when the screen gives its own. It starts on the loading view.
 */
public abstract class PBaseStateActivity extends PBaseActivity {
    private StateLayout stateLayout;

    protected abstract View getSuccessView();

    protected View getEmptyView() {
        return null;
    }

    protected View getErrorView() {
        return null;
    }

    @Override
    protected void initLayout() {
        stateLayout = new StateLayout(this);
        stateLayout.setSuccessView(getSuccessView());
        stateLayout.setEmptyView(getEmptyView());
        stateLayout.setErrorView(getErrorView());
        setContentView(stateLayout);
    }

    public StateLayout getStateLayout() {
        return stateLayout;
    }
}
