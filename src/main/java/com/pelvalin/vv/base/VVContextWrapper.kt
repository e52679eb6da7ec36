/*
 * wrap returns a context whose resources resolve in the given language by wrapping a configuration
 * context set to that locale.
 */
package com.pelvalin.vv.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/** A context whose resources speak the user's language. */
class VVContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, language: String): ContextWrapper {
            // Copying leaves the base context's own configuration unchanged.
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale(language))
            return VVContextWrapper(context.createConfigurationContext(config))
        }
    }
}
