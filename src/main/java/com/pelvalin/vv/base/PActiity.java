package com.pelvalin.vv.base;

import com.pelvalin.base.framework.BaseActivity;

/** The app's activity type as back-press listeners see it; {@link PBaseActivity} builds on it. */
public abstract class PActiity extends BaseActivity {
}
