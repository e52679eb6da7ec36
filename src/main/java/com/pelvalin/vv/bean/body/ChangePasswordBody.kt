/*
 * Defines a POST request to user/changePassword with the old password and the new one twice; this
 * class sends both new values as given and never compares them.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class ChangePasswordBody(
    val old_password: String,       //	string	原密码
    val new_password: String,       //	string	修改的密码
    val new_password_again:String   //	string	再次确认密码，与新密码保持一致
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/user/changePassword"


}
