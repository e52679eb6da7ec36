/*
 * Downloads the APK for a given Version on a background thread into a "vv" folder on external
 * storage, and reports progress and completion over EventBus. Building the object starts the work:
 * the init block stores the version, init() resolves the target path and calls downloadFile, and a
 * Progress runner then calls back onLoading, onSuccess or onError. The same ProgressEvent and
 * InstallEvent instances are updated and posted again on each callback.
 */
package com.pelvalin.vv.base.manager

import android.app.Notification
import android.app.NotificationManager
import android.os.Environment

import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Version
import com.pelvalin.vv.bean.event.InstallEvent
import com.pelvalin.vv.bean.event.ProgressEvent
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.L

import java.io.File

import org.greenrobot.eventbus.EventBus

class UpdateService(ver: Version) : Progress.ResultListener {

  private var mNotificationManager: NotificationManager? = null
  private var mNotification: Notification? = null

  private var mDownloadUrl: String? = null
  private var titleId = 0
  private var updateDir: File? = null
  private var updateFile: File? = null
  private var fileFullName: String? = null
  private var version:Version? = null
  private var TAG:String = "UpdateService"

  private val event = ProgressEvent()
  private val installEvt = InstallEvent()


  init {
    // This must come before init(), because getAppName reads version.
    version = ver
    init()
  }

  fun init() {
    L.d(TAG,"onStartCommand")
    mDownloadUrl = ""
    titleId = 100
    // Without mounted storage, fileFullName stays null and the thread reports an error instead of
    // downloading.
    val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    if (sdCardExist) {
      updateDir = File(Environment.getExternalStorageDirectory(), "vv")
      if (!updateDir!!.exists()) {
        updateDir!!.mkdirs()
      }
      L.d(TAG,"updateDir!!.getPath():"+updateDir!!.getPath())
      updateFile = File(updateDir!!.getPath(), getAppName())
      fileFullName = updateDir!!.getPath() + "/" + getAppName()
      L.d(TAG,"fileFullName:"+fileFullName)
    }
    downloadFile()
  }

  private fun getAppName(): String {
    val appName = AppUtils.getString(R.string.app_name)
    val versionCode = version!!.versionCode!!
    // Example: an app name "VV" with versionCode 12 gives "VV.12.apk".
    return String.format("%s.%d.apk", appName, versionCode)
  }

  private fun notifyMsg(title :String , content : String , progress : Int){
    if (progress > 0 && progress <= 100) {
      EventBus.getDefault().post(event)
    }

  }


  private fun downloadFile(){
    L.d(TAG,"downloadFile:"+version!!.apkUrl!!)
    Thread(Runnable {
      Progress(version!!.apkUrl!!,fileFullName ?: return@Runnable onError("External storage is not mounted"),this).run()
    }).start()

  }

  override fun onLoading(cur_progress: Long, sum: Long) {
    // Example: 1 of 3 bytes gives 33.3, rounded up to 34. A zero sum yields a value outside
    // 1..100, which notifyMsg does not post.
    event.progress =
        Math.ceil(cur_progress.toDouble() * 100 / sum.toDouble()).toInt()
    event.read = cur_progress
    event.contentLen = sum
    notifyMsg("Tips:","file is downloading....",event.progress)
  }

  override fun onSaveFile() {}

  override fun onSuccess() {
    installEvt.filePath = updateFile!!.absolutePath
    EventBus.getDefault().post(installEvt)
  }

  override fun onError(msg: String) {
    notifyMsg("Tips:","File Download Failed",0)
  }
}
