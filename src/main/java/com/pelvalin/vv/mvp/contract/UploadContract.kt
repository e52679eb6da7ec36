/*
 * Links gallery uploading to an abstract BasePresenter in two steps. First, upload sends the files
 * and yields an UploadResponse; then submitGallery sends the gallery request. Success of the
 * second step carries no data.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.SubmitGalleryRequest
import com.pelvalin.vv.bean.UploadResponse
import java.io.File

interface UploadContract {
    interface View : IView {
        fun uploadSuccess(response: UploadResponse)
        fun uploadFailed(msg: String)

        fun submitGallerySuccess()
        fun submitGalleryFailed(msg: String)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun upload(files: List<File>, activity: BaseActivity)

        /**
         * Sends the file ids, sizes and types that upload returned, with the comment.
         */
        abstract fun submitGallery(request: SubmitGalleryRequest, activity: BaseActivity)
    }
}
