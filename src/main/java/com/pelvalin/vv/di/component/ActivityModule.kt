package com.pelvalin.vv.di.component

import android.app.Activity
import dagger.Module

/** The activity an [ActivityComponent] injects. */
@Module
class ActivityModule(activity: Activity)
