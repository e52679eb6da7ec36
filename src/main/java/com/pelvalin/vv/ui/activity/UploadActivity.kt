/*
 * Lets the user pick photos into a four-column grid. On submit it uploads the files, and when the
 * upload reply arrives it submits a gallery post that refers to the uploaded files by the id, size
 * and type strings the reply returns. The loading overlay shown on submit stays until the post
 * succeeds, which closes the screen, or until either step fails. The album picker is started with
 * request code 101, and its result is appended to the adapter's list of photos.
 */
package com.pelvalin.vv.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.SubmitGalleryRequest
import com.pelvalin.vv.bean.UploadResponse
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.mvp.contract.UploadContract
import com.pelvalin.vv.mvp.presenter.UploadPresenter
import com.pelvalin.vv.ui.adapter.GallerySelectAdapter
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.GlideEngine
import com.pelvalin.vv.utils.SPUtils
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_upload.*

/** A style-gallery post: photos picked from the album, a comment, uploaded and then submitted. */
class UploadActivity : BaseStateMvpActivity<UploadPresenter>(), UploadContract.View, GallerySelectAdapter.SelectPhotoListener {

    // initInjector fills this through the api component and returns it to the base class.
    @Inject
    lateinit var mUploadPresenter: UploadPresenter

    private val mAdapter = GallerySelectAdapter()

    override fun initInjector(): UploadPresenter {
        VVApplication.instance.apiComponent.plus(ActivityModule(this)).inject(this)
        return mUploadPresenter
    }

    override fun getSuccessView(): View = LayoutInflater.from(this).inflate(R.layout.activity_upload, null, false)

    override fun initView() {
        getStateLayout().showSuccessView()
        rv_photo.layoutManager = GridLayoutManager(this, 4)
        mAdapter.listener = this
        rv_photo.adapter = mAdapter
    }

    override fun initEvent() {
        tv_submit.click {
            // With no photo chosen, nothing is sent and no overlay is shown.
            if (mAdapter.photos.isEmpty()) {
                showToast(getString(R.string.please_add_a_picture))
            } else {
                getStateLayout().showLoadingViewAbove()
                // Each photo is sent as the file at its album path.
                mPresenter.upload(mAdapter.photos.map { File(it.path) }, this)
            }
        }
    }

    override fun initData() {
    }

    override fun onAddClick(v: View?) {
        // setCount limits the pick to the room left under the adapter's max; for example, a max of
        // 9 with 3 already chosen allows 6 more.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setCount(mAdapter.max - mAdapter.photos.size)
            .setFileProviderAuthority("$packageName.fileProvider")
            .setLanguage(AppUtils.getUserLanguage())
            .start(101)
    }

    override fun onPhotoClick(v: View?, position: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // New picks are appended to the earlier ones rather than replacing them, then the
            // whole grid is redrawn.
            mAdapter.photos.addAll(data!!.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun uploadSuccess(response: UploadResponse) {
        // Runs only after a successful upload. The post uses the email saved under Key.USER_EMAIL
        // as the user name and the comment as typed, and the overlay stays up until submitGallery
        // answers.
        mPresenter.submitGallery(SubmitGalleryRequest("submit_gallery", user_name = SPUtils.getString(Key.USER_EMAIL),
                comment = et_comment.text.toString(), fileListId = response.datas.data_str,
                fileListSize = response.datas.size_str, fileListType = response.datas.filetype_str), this)
    }

    override fun uploadFailed(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    override fun submitGallerySuccess() {
        showToast(getString(R.string.submit_success))
        finish()
    }

    override fun submitGalleryFailed(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    override fun showToast(msg: String?) {
        // Unlike the other screens, this does not skip an empty message.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
