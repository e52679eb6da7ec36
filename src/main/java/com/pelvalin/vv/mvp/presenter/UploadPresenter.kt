/*
 * Uploads picture files and submits gallery entries for the view. upload turns each file into a
 * multipart part and sends all of them in one request. submitGallery sends fields copied from a
 * SubmitGalleryRequest. The two methods share no state, so any order between them is left to the
 * caller. Both check a code inside the reply before reporting success.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.SubmitGalleryRequest
import com.pelvalin.vv.bean.UploadResponse
import com.pelvalin.vv.bean.body.SubmitGalleryBody
import com.pelvalin.vv.bean.body.UploadBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.UploadContract
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadPresenter @Inject constructor(): UploadContract.Presenter() {

    override fun submitGallery(request: SubmitGalleryRequest, activity: BaseActivity) {
        val body = SubmitGalleryBody(request.act,request.isApp, request.user_name, request.comment, request.fileListId, request.fileListSize, request.fileListType)

        val rxD = HttpUtil.getBaseData(body, CancelOrderResponse::class.java).subscribe({
            // Zero means success. The reply is parsed as CancelOrderResponse only for its code and
            // msg, and submitGallerySuccess receives no payload.
            if (it.code == 0) {
                mPresenterView.submitGallerySuccess()
            }else {
                mPresenterView.submitGalleryFailed(it.msg)
            }
        },{
            mPresenterView.submitGalleryFailed(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }

    override fun upload(files: List<File>, activity: BaseActivity) {
        val mParts = mutableListOf<MultipartBody.Part>()
        files.forEach {
            // Every file is declared as image/png, whatever its real type is.
            val requestBody = RequestBody.create(MediaType.parse("image/png"), it)
            // All parts use the field name fileList[], so the files travel as one array field, and
            // each part keeps its own file name.
            mParts.add(MultipartBody.Part.createFormData("fileList[]", it.name, requestBody))
        }

        val rxD = HttpUtil.uploadFile(UploadBody(), mParts, UploadResponse::class.java).subscribe({
            // An error value of 0 means success; any other value sends msg to uploadFailed.
            if (it.error == 0) {
                mPresenterView.uploadSuccess(it)
            }else {
                mPresenterView.uploadFailed(it.msg)
            }
        },{
            mPresenterView.uploadFailed(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }
}
