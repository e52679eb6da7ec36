/*
 * Downloads an image from a URL on a background thread and decodes it to a Bitmap. Once storage
 * permissions are granted, it writes the image as a JPEG under external storage and asks the media
 * scanner to index it. onPreExecute shows the shared loading indicator and onPostExecute hides it,
 * bracketing the work. Saving runs from the permission callback through saveBitmapToSD, and a
 * success toast is posted only when compression reports success.
 */
package com.pelvalin.vv.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.ui.widget.CustomProgressDialog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

/**
 * 保存图片
 */
class SaveImageAsyncTask(private var context: Context) : AsyncTask<String, Void, Bitmap>() {
    private var dir: File? = null
    private var isSuccess: Boolean = false

    override fun onPreExecute() {
        super.onPreExecute()
        CustomProgressDialog.showLoading(context)
    }

    /**
     * Only the first argument is used, as the image URL. A malformed URL or a network failure is
     * caught as IOException, of which MalformedURLException is a subtype, leaving the result null.
     */
    override fun doInBackground(vararg params: String): Bitmap? {
        val fileUrl = params[0]
        var bm: Bitmap? = null
        var url: URL
        try {
            url = URL(fileUrl)
            val conn = url.openConnection()
            val inputStream = conn.getInputStream()
            val bis = BufferedInputStream(inputStream)
            // decodeStream returns null for data it cannot decode, and the bm?.let below then
            // skips saving.
            bm = BitmapFactory.decodeStream(bis)

            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            bm?.let {
                                try {
                                    saveBitmapToSD(it)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // On denial the image stays unsaved and nothing is shown.
                        override fun onDenied() {
                        }

                    })
                    .request()

            inputStream.close()
            bis.close()

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return bm
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        CustomProgressDialog.stopLoading()
    }

    /**
     * 保存Bitmap到SD卡
     */
    fun saveBitmapToSD(bm: Bitmap) {
        // Images go into a vv folder at the root of external storage, created along with any
        // missing parents on first use.
        var dirPath = Environment.getExternalStorageDirectory().path + "/vv"
        dir = File(dirPath)
        if (!dir!!.exists()) {
            dir!!.mkdirs()
        }

        // 使用当前时间戳拼接一个唯一的文件名
        var fileName = "pic" + "_" + System.currentTimeMillis() + ".jpg"
        val file = File(dir, fileName)
        // FileOutputStream would also create the file, so this only pre-creates it when the name
        // is new.
        if (!file.exists()) {
            file.createNewFile()
        }
        var fos = FileOutputStream(file)
        val bos = BufferedOutputStream(fos)
        // Quality 100 is the highest JPEG setting, and this returned flag alone decides whether
        // the success toast appears.
        isSuccess = bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)

        bos.flush()
        bos.close()

        val uri = Uri.fromFile(file)
        // Broadcasting the file Uri lets media apps pick up the new image without a full rescan.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        if (isSuccess) {
            // The toast is posted to the main handler so it runs on the main thread, whichever
            // thread calls this method.
            VVApplication.getInstance().mainHandler.post {
                ToastUtils.showShort(context.resources.getString(R.string.success))
            }
        }


    }
}
