package com.pelvalin.vv.bean.body

import com.pelvalin.vv.base.constant.Host

class UploadBody : HttpRequestBody() {
    /**
     * Absolute URL on the upload host (Host.HOST_UPLOAD), so HttpManager.BASE_URL does not apply here.
     */
    override fun getUrl(): String
        = Host.HTTPS + Host.HOST_UPLOAD + "/uploadImages.php"

    override fun getMethod(): Method {
        return Method.POST
    }

    /**
     * 60 * 1000 = 60000, double the read and write values.
     */
    override fun getConnectTime(): Long {
        return 60 * 1000L
    }

    override fun getWriteTime(): Long {
        return 30 * 1000L
    }

    override fun getReadTime(): Long {
        return 30 * 1000L
    }
}
