/*
 * Slogan block: banner flag, style config, Config items and timer flag.
 */
package com.pelvalin.vv.bean

data class Slogan(
    val hasBanner: Boolean,
    val styleConf: StyleConf,
    val content: List<Config>,
    val showTimer: Boolean
)
