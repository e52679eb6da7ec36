package com.pelvalin.vv.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleManager {

    /** Switches the default locale and the resources of the context and the application to the language code. */
    fun setLocaleLanguage(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        for (res in listOf(context.resources, context.applicationContext.resources)) {
            val config = Configuration(res.configuration)
            config.setLocale(locale)
            res.updateConfiguration(config, res.displayMetrics)
        }
    }
}
