/*
 * Checks the Android version reported by the server against the installed one. When the installed
 * version is older, it offers an update dialog that leads to the app's store listing. The object
 * registers itself as the presenter's view when it is built. check() starts the request, and the
 * presenter's onSuccess callback compares the versions and builds the dialog. The update button
 * then hands off to launchAppDetail. onDestroy detaches the view and belongs at the end of the
 * owner's lifetime.
 */
package com.pelvalin.vv.base.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.pelvalin.vv.AppConfig
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.VersionBean
import com.pelvalin.vv.mvp.contract.GetNewVersionContract
import com.pelvalin.vv.mvp.presenter.GetNewVersionPresenter
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.L

class UpdateManager(private val mContext: Context) : GetNewVersionContract.View {

  private var mAppPresenter: GetNewVersionPresenter? = GetNewVersionPresenter()
  private var version: VersionBean? = null
  private var TAG = "UpdateManager"

  fun check() {
    mAppPresenter!!.getNewVersion()
  }

  override fun showToast(msg: String?) {
  }

  /**
   * Left empty, so a failed version request shows nothing to the user.
   */
  override fun onError(msg: String) {
  }

  override fun onSuccess(data: VersionBean) {
    this.version = data
    val currentVersion = AppUtils.getVersionName(mContext) ?: "1.0.0"
    // Every "v" in the string is removed, not just a leading one, and a missing field falls back
    // to "1.0.0".
    val newVersion = version?.data?.android?.replace("v", "") ?: "1.0.0"
    // Each dot-separated piece becomes an Int, and blank or non-numeric pieces count as 0.
    val parts = { v: String -> v.split(".").map { it.trim().toIntOrNull() ?: 0 } }
    val (cur, new) = parts(currentVersion) to parts(newVersion)
    // Compares the versions piece by piece, padding the shorter list with 0, and the first nonzero
    // result decides. Example: installed "1.2.10" against "1.3" gives [1,2,10] vs [1,3]; index 1
    // compares 2 with 3 and yields -1, so the dialog appears.
    val order = (0 until maxOf(cur.size, new.size)).map { cur.getOrElse(it) { 0 }.compareTo(new.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } ?: 0
    // An equal or newer installed version ends here, so only a strictly newer server version
    // reaches the dialog.
    if (order >= 0) {
      return
    }
    showUpdateDialog(false)
  }

  private fun showUpdateDialog(isForce: Boolean) {
    L.d(TAG,"showUpdataDialog:"+mContext)
    val mBuilder = AlertDialog.Builder(mContext)
    mBuilder.setTitle(getString(R.string.installation).capitalize())
    mBuilder.setMessage(getString(R.string.new_version_available_cotent))
    mBuilder.setPositiveButton(getString(R.string.update).toUpperCase()) { dialog, which ->
      L.d(TAG," Comfirm Button Click!!")
      launchAppDetail(AppConfig.APPLICATION_ID, "com.android.vending")

    }
    if (isForce) {
      mBuilder.setNegativeButton(getString(R.string.exit).toUpperCase()) { dialog, which ->
        L.d(TAG,"Cancel Button Click!!")
        VVApplication.getInstance().exitProcess()
      }
    } else {
      mBuilder.setNegativeButton(getString(R.string.later).toUpperCase()) { dialog, which ->
        L.d(TAG,"Cancel Button Click!!")
      }
    }
    var dialog = mBuilder.create()
    // The dialog is shown only for an Activity context. With any other Context it is never shown,
    // and the method returns at the isShowing check.
    if(mContext is Activity){
      if((mContext as Activity).isFinishing){
        if(!(mContext as Activity).isDestroyed){
          dialog.show()
        }
      }else{
        dialog.show()
      }
    }
    // getButton returns the buttons only after the dialog has been shown, so button styling has to
    // wait until this point.
    if (!dialog.isShowing) return
    var btnTxtOpt = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
    btnTxtOpt.setTextColor(Color.parseColor("#F36563"))
    dialog.show()

    val btnTxtCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
    btnTxtCancel.setTextColor(Color.parseColor("#353535"))
    dialog.setCanceledOnTouchOutside(false)
    // Swallow the back key so the dialog can only be closed through its buttons
    dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
      keyCode == KeyEvent.KEYCODE_BACK
    })
    L.d(TAG,"dialog.show()")
  }

  fun getString(resId: Int): String {
    return mContext.getString(resId)
  }

  private fun launchAppDetail(appPkg: String, marketPkg: String) {
    if (appPkg.isEmpty()) return

    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("market://details?id=$appPkg")
    intent.setPackage(marketPkg)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The store intent is used only when the store app is installed, can handle the intent, and
    // Play services report SUCCESS. Otherwise the web listing is tried.
    if (AppUtils.isPkgInstalled(mContext, marketPkg)) {
      if (intent.resolveActivity(mContext.getPackageManager()) != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) {
        mContext.startActivity(intent)
        return
      }
    }
    val intent1 = Intent(Intent.ACTION_VIEW)
    val uri = Uri.parse("https://play.google.com/store/apps/details?id=$appPkg")
    intent1.data = uri
    // If no app can open the web link either, nothing happens.
    if (intent1.resolveActivity(mContext.getPackageManager()) != null) {
      mContext.startActivity(intent1)
    }

  }

  init {
    mAppPresenter?.attachView(this)
  }

  fun onDestroy() {
    mAppPresenter?.detachView()
  }
}
