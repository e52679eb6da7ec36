/*
 * Wraps one private SharedPreferences file, named by Key.SP_NAME and reached through the
 * application instance, with typed getters and setters. Each put uses commit, so the write is
 * finished when the call returns. Missing keys read as -1 for numbers, an empty string for text,
 * and false for booleans, or true through getBooleanDefaultTrue. The user-info helpers build JSON
 * from the stored login fields and clear them.
 */
package com.pelvalin.vv.utils

import android.content.Context
import android.content.SharedPreferences

import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key

import org.json.JSONObject

object SPUtils {

    fun putLong(key: String, value: Long) {
        val spEditor = getSPEditor()
        spEditor.putLong(key, value).commit()
    }

    fun getLong(key: String): Long {
        return (getSharedPreferences()).getLong(key, -1)
    }

    fun putString(key: String, value: String) {
        val spEditor = getSPEditor()
        spEditor.putString(key, value).commit()
    }

    fun getString(key: String): String {
        return (getSharedPreferences()).getString(key, "")!!
    }

    fun putInt(key: String, value: Int) {
        val spEditor = getSPEditor()
        spEditor.putInt(key, value).commit()
    }

    fun getInt(key: String): Int {
        return (getSharedPreferences()).getInt(key, -1)
    }

    fun getBoolean(key: String): Boolean {
        return (getSharedPreferences()).getBoolean(key, false)
    }
    fun getBooleanDefaultTrue(key: String): Boolean {
        return (getSharedPreferences()).getBoolean(key, true)
    }

    fun putBoolean(key: String, value: Boolean) {
        val spEditor = getSPEditor()
        spEditor.putBoolean(key, value).commit()
    }

    private fun getSharedPreferences(): SharedPreferences {
        return VVApplication.instance.getSharedPreferences(Key.SP_NAME, Context.MODE_PRIVATE)
    }

    private fun getSPEditor(): SharedPreferences.Editor {
        return VVApplication.instance.getSharedPreferences(Key.SP_NAME, Context.MODE_PRIVATE)
            .edit()
    }

    /**
     * Missing fields come out as empty strings, for example {"email":"","password":""} when
     * neither key is stored.
     */
    fun getUserInfo(): String {
        // JSONObject escapes quotes and backslashes in the stored values
        return JSONObject().apply {
            put("email", getString(Key.USER_EMAIL))
            put("password", getString(Key.USER_PASSWORD))
        }.toString()
    }

    /**
     * Removes both login fields plus uid and access_token in a single commit, so all four are
     * cleared together.
     */
    fun removeUserInfo() {
        val spEditor = getSPEditor()
        spEditor.remove(Key.USER_EMAIL)
            .remove(Key.USER_PASSWORD)
            .remove("uid")
            .remove("access_token")
            .commit()
    }

}
