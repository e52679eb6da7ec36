/*
 * Wraps Facebook SDK login for one activity. The constructor logs the signing-key hashes, creates
 * a CallbackManager and registers a login callback on the shared LoginManager. login() starts the
 * flow, and the host must forward its activity results to getCallbackManager() for that callback
 * to fire. Success stores the token through SPUtils and notifies the listener. An authorization
 * error with a cached token logs out and retries up to three times. userInfo separately fetches
 * the profile, stores email and token, and notifies the listener.
 */
package com.example.xbzhang.autologindemo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.pelvalin.vv.utils.SPUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

class FaceBookLoginUtil(activity: Activity, loginListener: FacebookListener) {
    var activity: Activity? = activity
    var loginListener: FacebookListener? = loginListener
    private var call: CallbackManager? = null
    private var loginManager: LoginManager? = null
    /**
     * Counts relogin attempts. Both onError and tryLogin compare it against 3, and nothing here
     * resets it, so this object retries at most three times.
     */
    var tryLogin = 0
     val  TAG = "FaceBookLoginUtil"
     /**
      * Email from the latest userInfo response, or empty when the response has no object or no
      * email field.
      */
     var mEmail : String = ""
    init {
        getKeyHashValue()
        call = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()
        // the callbacks use the listener passed to the constructor
        loginManager?.registerCallback(call, object :com.facebook.FacebookCallback<LoginResult>
        {
            override fun onSuccess(result: LoginResult) {
                Log.e(TAG, "onSuccess")
                val accessToken = result.accessToken
                // Stored under the same "fb_token" key that userInfo also writes.
                SPUtils.putString("fb_token", accessToken.token)
                loginListener?.onSuccess()
            }

            override fun onCancel() {
                //用户点击取消
                Log.e(TAG, "onCancel")
                loginListener.onCancel()
            }

            override fun onError(error: FacebookException) {
                Log.e(TAG, "onError:" + error.toString())
                // On an authorization error while a token is still cached and retries are left, the
                // user is logged out and login is retried; every other error reaches the listener.
                if (error is FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null && tryLogin < 3) {
                    LoginManager.getInstance().logOut()
                    tryLogin()
                } else {
                    loginListener.onError()
                }
            }

        })
    }

    /**
     * Logs the Base64 SHA digest of each signing certificate of the "com.pelvalin.vv" package. A
     * missing package or algorithm is only logged, so construction continues.
     */
    @SuppressLint("NewApi")
    private fun getKeyHashValue() {
        try {
            val info = activity!!.packageManager
                .getPackageInfo("com.pelvalin.vv", PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("KeyHash:", e.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.d("KeyHash:", e.toString())
        }
    }

    /**
     * Asks only for public_profile. The result reaches the callbacks registered in init.
     */
    fun login() {
        loginManager?.logInWithReadPermissions(activity, Arrays.asList("public_profile"))
    }

    fun logout(){
        loginManager?.logOut()
    }
    /**
     * For example, the first eligible error raises tryLogin to 1 and calls login again. Once it
     * reaches 3, onError's check fails and the listener's onError runs instead.
     */
    private fun tryLogin() {
        if (tryLogin < 3) {
            tryLogin++
            login()
        }
    }

    fun getCallbackManager(): CallbackManager? {
        return call
    }

    interface FacebookListener {
        fun onSuccess()
        fun onCancel()
        fun onError()
    }

    fun userInfo(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(accessToken) { `object`, response ->
            mEmail=`object`?.optString("email") ?: ""
            SPUtils.putString("email",mEmail)
            SPUtils.putString("fb_token",accessToken.token)
            loginListener?.onSuccess()
        }
        val parameters = Bundle()
        // Limits the profile fields returned; only email is read above.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name")
        request.parameters = parameters
        request.executeAsync()

    }
}
