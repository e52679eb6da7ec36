package com.pelvalin.vv.di.component

import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.di.module.ApiModule
import com.pelvalin.vv.di.module.AppModule
import dagger.Component

/** The app's root component, kept by VVApplication; screens reach their presenters through plus(). */
@Component(modules = [AppModule::class, ApiModule::class])
interface ApiComponent {
    fun inject(vvApplication: VVApplication)

    fun plus(activityModule: ActivityModule): ActivityComponent

    fun plus(fragmentModule: FragmentModule): FragmentComponent
}
