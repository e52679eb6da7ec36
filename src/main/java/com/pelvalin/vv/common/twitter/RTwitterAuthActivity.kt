/*
 * Starts Twitter authorization as soon as it is created, reports 1 on success or 0 on failure
 * through the callback held by RTwitterAuthHelper, then finishes itself.
 */
package com.pelvalin.vv.common.twitter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

class RTwitterAuthActivity:Activity(){
    private val authCallback: (authResult: Int) -> Unit
    private val mClient: TwitterAuthClient
    init {
        // The callback is read once, when the instance is constructed, so it must be set on the
        // helper before this activity starts.
        authCallback = RTwitterAuthHelper.getInstance().authCallback
        mClient = TwitterAuthClient()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mClient.authorize(this, object : Callback<TwitterSession>(){
            override fun success(result: Result<TwitterSession>) {
                authCallback.invoke(1)
                finish()
            }

            override fun failure(exception: TwitterException) {
                authCallback.invoke(0)
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TwitterAuthClient completes authorize only when it receives the result of the login
        // screen it launched.
        mClient.onActivityResult(requestCode, resultCode, data)
    }
}
