package com.pelvalin.vv.expansion

import android.content.Context
import com.pelvalin.vv.di.component.ApiComponent

/** The application's component, from any context. */
val Context.mainComponent: ApiComponent
    get() = getMainComponent()
