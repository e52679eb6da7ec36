package com.pelvalin.vv.utils

import android.content.Context
import android.os.Environment
import java.io.File

object DataCleanUtil {

    /** Empties the internal cache and, while external storage is mounted, the external cache. */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /** Deletes what the folder holds, leaving the folder itself. */
    private fun deleteDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
