/*
 * Defines a POST request to user/delFavorites for one goods id; @Parcelize generates the
 * Parcelable code from the constructor property, so the body can travel in a Bundle or Intent.
 */
package com.pelvalin.vv.bean.body

import android.os.Parcel
import android.os.Parcelable

import com.pelvalin.retrofit.http.HttpManager

import kotlinx.android.parcel.Parcelize

@Parcelize
class CancelFavoriteBody(
    var    goods_id: String  //	string 	商品goods_id
) : HttpRequestBody() , Parcelable{
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL +"api/v1/c0/user/delFavorites"


}
