/*
 * Holds the reply to an upload: a Datas payload, an integer error value and a message.
 */
package com.pelvalin.vv.bean

data class UploadResponse(
    val datas: Datas,
    val error: Int,
    val msg: String
)
