/*
 * Shows Facebook's share dialog for link content. The constructor registers the caller's callback
 * on the dialog under SHARE_REQUEST_CODE, so the host must forward activity results to
 * getCallbackManager() for that callback to receive the outcome. Both share overloads fill one
 * reused builder and show the dialog only when canShow accepts the content.
 */
package com.example.xbzhang.autologindemo

import android.app.Activity
import android.net.Uri

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

class FaceBookShareUtils(activity: Activity, facebookCallback: FacebookCallback<Sharer.Result>) {
    private var mActivity: Activity? = null
    private lateinit var shareDialog: ShareDialog
    private lateinit var shareLinkContentBuilder: ShareLinkContent.Builder
    var call : CallbackManager?=null
    companion object {
        const val SHARE_REQUEST_CODE = 10010
    }



    enum class ShareType(){
        WEB,IMAGE,MEDIA,VIDEO
    }

    init {
        mActivity = activity
        call = CallbackManager.Factory.create()
        shareDialog = ShareDialog(mActivity)
        shareDialog.registerCallback(call,facebookCallback, SHARE_REQUEST_CODE)
        shareLinkContentBuilder = ShareLinkContent.Builder()
    }

    /**
     * The builder is shared, so a title, image or description set by an earlier four-argument call
     * stays in this content.
     */
    fun share(contentUrl: String) {
        val shareLinkContent = shareLinkContentBuilder
            .setContentUrl(Uri.parse(contentUrl))
            .build()
        if (shareDialog.canShow(shareLinkContent)) shareDialog.show(shareLinkContent)
    }

    fun share(contentTitle: String, imageUrl: String, desc: String, contentUrl: String) {
        shareLinkContentBuilder
            .setContentTitle(contentTitle)
            .setImageUrl(Uri.parse(imageUrl))
            .setContentDescription(desc)
            .setContentUrl(Uri.parse(contentUrl))
        val shareLinkContent = shareLinkContentBuilder.build()
        // Requests the native app dialog. When canShow rejects the content, nothing is shown.
        if (shareDialog.canShow(shareLinkContent))
             shareDialog.show(shareLinkContent,ShareDialog.Mode.NATIVE)
    }

    fun getCallbackManager(): CallbackManager? {
        return  call
    }

}
