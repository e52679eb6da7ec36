/*
 * Describes the POST to the user register endpoint. Its companion builds one from a
 * RegisterParamBean, so callers don't have to unpack the bean's nested reg part themselves.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.bean.RegisterParamBean

class RegisterBody(val from: String, val source: String,
                   val email: String?, val checkemail:Int,
                   val password: String?, val password_again: String?,
                   val agreeNewsLetter: Boolean, val fbToken: String?) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/user/register"
    }

    companion object {

        fun getRegisterBody(data: RegisterParamBean): RegisterBody {

            // If data.reg is null, password and password_again become null and agreeNewsLetter
            // falls back to true; data.check_email fills the checkemail parameter.
            return RegisterBody(data.from, data.source, data.email,  data.check_email, data.reg?.password,
                    data.reg?.password_again, data.reg?.agreeNewsLetter ?: true, data.fbToken)
        }
    }
}
