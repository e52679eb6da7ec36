package com.pelvalin.base.framework.mvp;

/** What every MVP view offers its presenter. */
public interface IView {
    void showToast(String msg);
}
