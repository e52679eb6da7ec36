/*
 * Runs an action only for a logged-in user, and otherwise opens the login screen. The listener,
 * event name and context are held in static fields between calls.
 */
package com.pelvalin.vv.utils

import android.annotation.SuppressLint
import android.content.Context
import com.pelvalin.vv.ui.activity.LoginRegisterActivity

/**
 * 用于判断是否登录
 *
 */
@SuppressLint("StaticFieldLeak")
object LoginUtils {
    
    private var iLogin: ILogin? = null
    private var eventName: String? = null
    private var context: Context? = null

    interface ILogin {
        fun onlogin()
    }

    /**
     * 判断是否登录，登录后回调
     * @param eventName 传递参数
     */
    fun setLoginListener(listener: ILogin, context: Context, eventName: String? = null) {
        this.iLogin = listener
        this.eventName = eventName
        this.context = context
        // When not logged in, the listener and context stay stored, so a later isLogin call can
        // still invoke onlogin.
        isLogin()
    }
    
    /**
     * 判断是否登录
     */
    fun isLogin() {
        if (!AppUtils.getLoginStatus()) { //全局的登录状态
            // Needs context set beforehand, through setLoginListener.
            LoginRegisterActivity.start(context!!, eventName)
        } else {
            iLogin?.onlogin()
            // The listener fires once, then it and the context are dropped.
            clear()
        }
    }

    fun clear() {
        if (iLogin != null)
            iLogin = null
        if (context != null)
            context = null
    }
}
