package com.pelvalin.vv.di.module

import dagger.Module

/** The network side of ApiComponent; the screens' presenters build their own requests. */
@Module
class ApiModule
