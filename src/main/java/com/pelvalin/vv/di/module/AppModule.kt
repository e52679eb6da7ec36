package com.pelvalin.vv.di.module

import dagger.Module

/** The application side of ApiComponent. */
@Module
class AppModule
