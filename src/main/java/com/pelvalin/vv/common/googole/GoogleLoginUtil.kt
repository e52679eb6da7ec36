/*
 * Drives Google sign-in and sign-out for one FragmentActivity and turns the outcomes into
 * GoogleSignListener callbacks. The constructor builds a GoogleApiClient whose sign-in options ask
 * for email, the Drive app-data scope and a server auth code, and ties that client to the
 * activity. signIn launches the sign-in screen under requestCode. Its result must be passed to
 * handleSignInResult, which fetches an OAuth token off the main thread, stores it under "g_token"
 * and reports success or failure. Call setGoogleSignListener before any result arrives, because
 * while no listener is set every callback is skipped.
 */
package com.pelvalin.vv.common.googole

import android.accounts.Account
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.pelvalin.vv.R
import com.pelvalin.vv.utils.L
import com.pelvalin.vv.utils.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class GoogleLoginUtil(
    private val activity: FragmentActivity,
    var listener: GoogleApiClient.OnConnectionFailedListener) {
    /**
     * Request code that signIn passes to startActivityForResult; change it before calling signIn
     * if it collides with another request in the same activity.
     */
    var requestCode = 10
    var mGoogleApiClient: GoogleApiClient
    private var googleSignListener: GoogleSignListener? = null

    init {
        val mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .requestServerAuthCode(activity.getString(R.string.google_server_client_id))
            .build()
        // enableAutoManage lets the library connect and disconnect the client with the activity's
        // lifecycle, and it reports unresolved connection errors to listener.
        mGoogleApiClient = GoogleApiClient.Builder(activity)
            .enableAutoManage(activity, listener)
            .addApi(Auth.GOOGLE_SIGN_IN_API, mGoogleSignInOptions)
            .build()
    }

    fun signIn() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        activity.startActivityForResult(signInIntent, requestCode)
    }

    fun signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
            .setResultCallback(object : ResultCallback<Status> {
                override fun onResult(status: Status) {
                    if (status.isSuccess) {
                        googleSignListener?.googleLogoutSuccess()
                    } else {
                        googleSignListener?.googleLogoutFail()
                    }
                }
            })
    }

    fun handleSignInResult(result: GoogleSignInResult) {
        if (!result.isSuccess) {
            L.e("Google登录失败:" + result.status)
            googleSignListener?.googleLoginFail()
            return
        }
        result.signInAccount?.let {
            // GoogleAuthUtil.getToken blocks on the network, so the map runs on the IO scheduler;
            // only the token saving and the listener calls switch back to the main thread.
            Observable.just(it.account)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(object : Function<Account, String> {
                    override fun apply(t: Account): String {
                        return GoogleAuthUtil.getToken(activity, t, "oauth2:https://www.googleapis.com/auth/plus.login")
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String) {
                        L.e("Google登录成功")
                        SPUtils.putString("g_token", t)
                        googleSignListener?.googleLoginSuccess()
                    }
                }, object : Consumer<Throwable> {
                    // Any exception thrown by getToken ends up here, so a token failure is
                    // reported as a login failure, the same as an unsuccessful result.
                    override fun accept(t: Throwable) {
                        L.e("Google登录失败:" + t.message)
                        googleSignListener?.googleLoginFail()
                    }
                })
        }
    }


    fun setGoogleSignListener(googleSignListener: GoogleSignListener) {
        this.googleSignListener = googleSignListener
    }

    interface GoogleSignListener{
        fun googleLoginFail()
        fun googleLoginSuccess()
        fun googleLogoutSuccess()
        fun googleLogoutFail()
    }

}
