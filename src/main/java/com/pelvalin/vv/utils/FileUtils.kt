package com.pelvalin.vv.utils

import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /** Writes the bitmap as a JPEG to vv/<name> on external storage, replacing a file of that name; returns its path. */
    fun saveImageToExternal(bitmap: Bitmap, name: String): String {
        val dir = File(Environment.getExternalStorageDirectory().path + "/vv")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }
}
