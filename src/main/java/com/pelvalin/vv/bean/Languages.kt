/*
 * The selected language code and name, plus the languages to show.
 */
package com.pelvalin.vv.bean

data class Languages(
    val selectCode: String,
    val selectLangName: String,
    val showLanguages: List<Language>
)
