/*
 * Nullable version code and APK URL; both may be absent.
 */
package com.pelvalin.vv.bean

data class Version(
    val versionCode: Int?,
    val apkUrl: String?
)
