/*
 * Shows a product share dialog and carries out the option the user picks: Facebook, Pinterest,
 * Twitter, email, saving the image, copying the link, or the system share sheet. share() first
 * decodes and resolves the text and links from ProductShareData into object-level fields, and the
 * dialog callback later reads those fields, so each share call overwrites what the previous one
 * left. Most options record an analytics event keyed by the caller's key before acting. For
 * Facebook, the host activity must pass its results to onActivityResult so that the latest
 * FaceBookShareUtils callback manager can report the outcome.
 */
package com.pelvalin.vv.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ToastUtils
import com.example.xbzhang.autologindemo.FaceBookShareUtils
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.ProductShareData
import com.pelvalin.vv.common.pinterest.RPinterestManager
import com.pelvalin.vv.common.share.Mode
import com.pelvalin.vv.common.share.RSharePlatform
import com.pelvalin.vv.common.share.ShareState
import com.pelvalin.vv.common.twitter.RTwitterManager
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.google.TrackEvent
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.widget.CustomProgressDialog
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.L

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Because this is an object, its fields are shared by every caller, so two overlapping share()
 * calls leave only the latest data in place.
 */
object ShareUtil {

  /**
   * Facebook
   */
  const val FACEBOOK = 1
  /**
   * Pinterest
   */
  const val PINTEREST = 2
  /**
   * Twitter
   */
  const val TWITTER = 3
  /**
   * 邮箱
   */
  const val EMAIL = 4
  /**
   * 相册
   */
  const val SAVE = 5
  /**
   * 复制链接
   */
  const val COPY = 6
  /**
   * 更多
   */
  const val MORE = 7
  /**
   * INSTAGRAM
   */
  const val INSTAGRAM = 8

  private var TAG: String = "ShareUtil==>"


  /**
   * 分享图片url
   */
  private var mImageUrl: String = ""
  /**
   * 商品url
   */
  private var mGoodsUrl: String = ""
  /**
   * FB分享url
   */
  private var mFbUrl: String = ""
  /**
   * Twitter分享url
   */
  private var mTwitterUrl: String = ""
  /**
   * Pt分享url
   */
  private var mPtUrl: String = ""
  /**
   * 分享描述
   */
  private var mDescription: String = ""
  /**
   * 分享标题
   */
  private var mTitle: String = ""
  private var mHashTag: String = ""
  /**
   * 邮件主题
   */
  private var mMailSubject: String = ""
  /**
   * 邮件内容
   */
  private var mMailBody: String = ""

  /**
   * Replaced each time Facebook is chosen, so onActivityResult only reaches the most recently
   * created instance, and it stays non-null after sharing ends.
   */
  var faceBookShareUtils: FaceBookShareUtils? = null
  /**
   * Set to the launcher icon on every share() call and passed to Twitter as the image.
   */
  private var mPhoto: Bitmap? = null

  /**
   * Default callback handed to the Twitter share; its body is empty, so Twitter results produce no
   * feedback here.
   */
  private var mShareCallback: (platform: RSharePlatform, state: ShareState, message: String?) -> Unit = { platform: RSharePlatform, state: ShareState, message: String? ->

  }

  /**
   * 分享
   */
  fun share(activity: AppCompatActivity, data: ProductShareData, key: String) {
    // Returns before any field is written, so the fields keep the values from the previous call.
    if (activity.isDestroyed) return
    mGoodsUrl = URLManager.getImageUrl(data.url)
    mImageUrl = URLManager.getImageUrl(data.imgUrl)
    // The Twitter text also serves as the title; urlDecode turns null into an empty string, so
    // these fields never hold null.
    mTitle = urlDecode(data.twText)
    mFbUrl = URLManager.getImageUrl(urlDecode(data.fbUrl))
    mPtUrl = URLManager.getImageUrl(urlDecode(data.pinUrl))
    mTwitterUrl = URLManager.getImageUrl(urlDecode(data.twUrl))
    mMailSubject = urlDecode(data.mailSubject)
    mMailBody = urlDecode(data.mailBody)
    mPhoto = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
    val shareDialog = CommonShareDialog.newInstance()
    shareDialog.show(activity, object : CommonShareDialog.CallBack {
      override fun callBack(type: Int) {
        //检测网络
        if (!CommonUtil.isNetworkAvailable(activity)) {
          ToastUtils.showShort(activity.getString(R.string.no_internet_connection))
          return
        }
        when (type) {
        //facebook
          FACEBOOK -> {
            uploadAnalicis(key, "facebook")
            // Shown as not cancellable; only the three Facebook callbacks below stop it.
            CustomProgressDialog.showLoading(activity, activity.getString(R.string.loading), false)
            faceBookShareUtils = FaceBookShareUtils(activity, object : FacebookCallback<Sharer.Result> {
              override fun onSuccess(result: Sharer.Result?) {
                CustomProgressDialog.stopLoading()
                Toast.makeText(activity, "share success", Toast.LENGTH_SHORT).show()
              }

              override fun onCancel() {
                CustomProgressDialog.stopLoading()
                Toast.makeText(activity, "Cancel share", Toast.LENGTH_SHORT).show()
              }

              override fun onError(error: FacebookException?) {
                CustomProgressDialog.stopLoading()
                Toast.makeText(activity, "share fail", Toast.LENGTH_SHORT).show()
              }
            })
            faceBookShareUtils?.share(mFbUrl)
          }

        //pinterest
          PINTEREST -> {
            uploadAnalicis(key, "pinterest")
            RPinterestManager.getInstance().shareImage(activity, mPtUrl)
          }

        //twitter
          TWITTER -> {
            uploadAnalicis(key, "twitter")
            RTwitterManager.getInstance().share(activity, mTwitterUrl, mTitle, mPhoto, mTitle, Mode.Native, mShareCallback)
          }

        //邮箱
          EMAIL -> {
            uploadAnalicis(key, "mail")

            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; startActivity
            // throws if none is installed, and the catch swallows that.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_SUBJECT, mMailSubject)
            intent.putExtra(Intent.EXTRA_TEXT, mMailBody)

            try {
              activity.startActivity(intent)
            } catch (e: Exception) {
              e.printStackTrace()
            }

          }

        //保存
          SAVE -> {
            uploadAnalicis(key, "save")
            saveImage(mImageUrl, activity)
          }

        //复制链接
          COPY -> {
            uploadAnalicis(key, "copylink")
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the product link, not the image URL.
            val clipData = ClipData.newPlainText("Label", mGoodsUrl)
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showShort(activity.resources.getString(R.string.success))
          }


          MORE -> {
            // Sends the product link as plain text through the system chooser; no analytics event
            // is pushed for this option.
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, mGoodsUrl)
            intent.type = "text/plain"
            try {
              activity.startActivity(Intent.createChooser(intent, "Share to"))
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        }
      }
    })
  }

  /**
   * Pushes one click event whose data maps the caller's key to the platform name, for example key
   * to "twitter".
   */
  fun uploadAnalicis(key: String, type: String) {
    val event: TrackEvent = Analytics.event
    EventData.eventType
    event.push("goodsDetail_share_share_click") {
      val data = EventData()
      data.put(key, type)
      data.done()
    }
  }

  /**
   * URL解码，内容为空或解码失败时返回空字符串
   */
  private fun urlDecode(content: String?): String {
    // Null yields an empty string, and an UnsupportedEncodingException is passed to L.e and also
    // yields an empty string.
    if (content == null) return ""
    try {
      return URLDecoder.decode(content, "UTF8")
    } catch (e: UnsupportedEncodingException) {
      L.e(e.message ?: "")
    }
    return ""
  }


  /**
   * Hands the URL to SaveImageAsyncTask.execute with the given context and does not wait for a
   * result.
   */
  fun saveImage(imageUrl: String, context: Context) {
    val saveImageAsyncTask = SaveImageAsyncTask(context)
    saveImageAsyncTask.execute(imageUrl)
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Does nothing until Facebook has been chosen at least once, because only that option creates
    // faceBookShareUtils.
    if (faceBookShareUtils == null) return
    val callbackManager = faceBookShareUtils?.getCallbackManager()
    callbackManager?.onActivityResult(requestCode, resultCode, data)
  }

}
