/*
 * Lets the user cancel an order. The order number, phone number, payment id, reason list and
 * preselected reason index come from the launching intent. The user types a reason and may attach
 * up to two photos. On submit there are two paths. A reason whose key is 1 goes to the presenter's
 * cancelOrderByErp, after first collecting bank details in a BottomEditDialog when the payment id
 * is "220". Any other reason compresses the photos with Luban, uploads them, and sends a
 * SubmitTicketBody built from the upload result. The presenter answers through the contract
 * callbacks, which restore the state layout, show messages, delete the compressed files and post
 * an OrderRefreshEvent.
 */
package com.pelvalin.vv.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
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
import com.pelvalin.vv.bean.BankRequest
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.Paid
import com.pelvalin.vv.bean.SubmitTicketResponse
import com.pelvalin.vv.bean.UploadResponse
import com.pelvalin.vv.bean.body.SubmitTicketBody
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.mvp.contract.CancelOrderContract
import com.pelvalin.vv.mvp.presenter.CancelOrderPresenter
import com.pelvalin.vv.ui.adapter.PhotoSelectAdapter
import com.pelvalin.vv.ui.dialog.BottomDialog
import com.pelvalin.vv.ui.dialog.BottomEditDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.GlideEngine
import com.pelvalin.vv.utils.SPUtils
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_cancel_order.*
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Acts as its own photo-grid listener, presenter view, submit click handler, reason-length watcher
 * and bank-dialog listener, so every callback shares the fields below.
 */
class CancelOrderActivity : BaseStateMvpActivity<CancelOrderPresenter>()
        , PhotoSelectAdapter.SelectPhotoListener , CancelOrderContract.View
        ,View.OnClickListener,TextWatcher,BottomEditDialog.BottomButtonClickListener{

    private var mAdapter: PhotoSelectAdapter? = null

    @Inject
    lateinit var mCancelOrderPresenter:CancelOrderPresenter

    private var mSubmitTicketRequest: SubmitTicketBody? = null

    // Target directory for Luban output; onActivityResult creates it when an album pick returns
    // RESULT_OK.
    private var path = Environment.getExternalStorageDirectory().toString() + "/luban"

    // Compressed files collected by uploadPhotos. Its size is compared with the photo count to
    // decide when to upload, and it is emptied when compression starts or fails.
    private var mFiles = arrayListOf<File>()

    lateinit var  mCancelReason: ArrayList<Paid>

    lateinit var mOrderNumber:String

    // Index into mCancelReason of the chosen reason, read from the intent, with -1 meaning none
    // was passed.
    var mSelected = -1

    lateinit var mPhoneNumber:String

    lateinit var mPaymentId:String

    private var mDialog:BottomEditDialog? = null

    var mReasonDialog:BottomDialog? = null

    // Extra names that the starting code must use so initData can read the order data.
    companion object {
        var KEY_ORDER_NUMBER = "key_order_number"
        var KEY_CANCEL_REASON = "key_order_reason"
        var KEY_PAYMENT = "key_payment"
        var KEY_SELECT = "key_select"
        var KEY_PHONE_NUMBER = "key_phone_number"
    }

    // The inject call fills mCancelOrderPresenter, so it must run before the field is returned.
    override fun initInjector(): CancelOrderPresenter {
        VVApplication.instance.apiComponent.plus(ActivityModule(this)).inject(this)
        return mCancelOrderPresenter
    }

    override fun initEvent() {
        tv_submit.click(this)
    }

    override fun initView() {
        getStateLayout().showSuccessView()
        setupTitle(getString(R.string.cancel_order_title))
        // Four-column grid, while max caps the selection at two photos.
        rv_photo.layoutManager = GridLayoutManager(this, 4)
        mAdapter = PhotoSelectAdapter()
        mAdapter?.max = 2
        mAdapter?.listener = this
        rv_photo.adapter = mAdapter
        et_reason.addTextChangedListener(this)
    }

    override fun initData() {
        mOrderNumber = intent.getStringExtra(KEY_ORDER_NUMBER)
        mCancelReason = intent.getParcelableArrayListExtra(KEY_CANCEL_REASON)
        mPhoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER)
        mPaymentId = intent.getStringExtra(KEY_PAYMENT)
        mSelected = intent.getIntExtra(KEY_SELECT,-1)
        eil_order_num.setContent(mOrderNumber)
        eil_phone_number.setContent(mPhoneNumber)
        if (mSelected!=-1){
            // Shows the value text of the preselected Paid entry.
            eil_select_reason.setContent(mCancelReason[mSelected].value)
        } 
        eil_select_reason.setRightListener(InitDataRightClickListener(this))
    }

    override fun getSuccessView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_cancel_order,null,false)
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onPhotoClick(v: View?, position: Int) {

    }

    // The album only offers the free slots. For example, with max 2 and one photo already chosen,
    // setCount(1) is used. Request code 101 is what onActivityResult matches.
    override fun onAddClick(v: View?) {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setCount(mAdapter!!.max - mAdapter!!.photos.size)
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .setFileProviderAuthority("$packageName.fileProvider")
            .setLanguage(AppUtils.getUserLanguage())
            .start(101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // mkdir creates only the last path segment, so this relies on external storage already
            // existing.
            val file = File(path)
            if (!file.exists()) {
                file.mkdir()
            }
            when (requestCode) {
                101 -> {
                    // The picked photos are appended to the adapter list, which onAddClick and
                    // uploadPhotos both count.
                    var result =
                        data!!.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                    mAdapter?.photos?.addAll(result)
                    mAdapter?.notifyDataSetChanged()
                }
                else -> {

                }
            }
        }
    }

    override fun submitSuccess(response: SubmitTicketResponse) {
        // The compressed copies are only needed for the upload, so they are removed once the
        // ticket is accepted.
        mFiles.forEach { file ->
            file.delete()
        }
        getStateLayout().showSuccessView()
        // Records the cancellation for this order number through the presenter.
        mCancelOrderPresenter.recoordOrderCancelLog(mOrderNumber,this)
        showConfirmDialog()
        EventBus.getDefault().post(
            OrderRefreshEvent(
                "Refresh_order_info"
            )
        )


    }

    // The activity finishes only from the confirm callback, so the screen stays open until the
    // user taps confirm.
    private fun showConfirmDialog(){
        var dialog = ConfirmDialog();
        dialog.apply {
            show(this@CancelOrderActivity,getString(R.string.sumit_msg),true,false,getString(R.string.confirm),"",getString(R.string.submit_success))
            setConfirmCallBack(object :ConfirmDialog.ConfirmCallBack{
                override fun callBack(channel: String) {
                    dialog.dismiss()
                    finish()
                }
            })
        }
    }

    override fun submitFailed(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    // Second step of the photo path. The strings returned by the upload fill the attachment fields
    // of the same ticket body that onClick builds with empty strings when there are no photos.
    override fun uploadSuccess(response: UploadResponse) {
        val email = SPUtils.getString(Key.USER_EMAIL)
        val name = SPUtils.getString(Key.USER_EMAIL)
        val mobie = eil_phone_number.getContent()
        val reason = et_reason.getText().toString()
        val reasonId = (mCancelReason[mSelected].key).toString()
        val datas = response.datas.data_str
        val size = response.datas.size_str
        val format = response.datas.filetype_str
        mSubmitTicketRequest = SubmitTicketBody("after", "XXX", email, name, mobie, reason,
            mOrderNumber, "8", "0", "0", reasonId, "0", datas, size, format,"")
        mCancelOrderPresenter.submit(mSubmitTicketRequest!!,this)
    }

    // Deletes whatever compression produced before the upload failed, then returns to the form
    // with the error message.
    override fun uploadFailed(msg: String) {
        mFiles.forEach { file ->
            file.delete()
        }
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            // Validation runs in order. An empty reason focuses the reason field. Any field in
            // error focuses the phone field. Only after both checks does the reason key pick the
            // cancel path.
            R.id.tv_submit -> {
                val reason = et_reason.getText()
                if (reason.isEmpty()){
                    et_reason.requestFocus()
                    return
                }
                if (eil_order_num.isError() || eil_phone_number.isError()|| eil_select_reason.isError()){
                    eil_phone_number.requestEditFocus()
                    return
                }
                // Key 1 goes to cancelOrderByErp instead of the ticket path. Payment id "220"
                // first opens the bank dialog, whose button calls onBottomButtonClicked. The
                // return keeps this case out of the ticket code below.
                if (mCancelReason[mSelected].key == 1){
                    if ("220" == mPaymentId){
                        showEditDialog()
                    }else{
                        getStateLayout().showLoadingViewAbove()
                        mCancelOrderPresenter.cancelOrderByErp(mOrderNumber,mCancelReason[mSelected].key,null,this)
                    }
                    return;
                }

                getStateLayout().showLoadingView()

                // With photos attached, submission continues asynchronously: uploadPhotos, then
                // upload, then uploadSuccess, then submit. Without photos the ticket is sent at
                // once.
                if (mAdapter!!.photos.size>0){
                    uploadPhotos()
                }else{
                    val email = SPUtils.getString(Key.USER_EMAIL)
                    val name = SPUtils.getString(Key.USER_EMAIL)
                    val mobie = eil_phone_number.getContent()
                    val reason = et_reason.getText().toString()
                    val reasonId = (mCancelReason[mSelected].key).toString()
                    mSubmitTicketRequest = SubmitTicketBody("after", "XXX", email, name, mobie, reason,
                        mOrderNumber, "8", "0", "0", reasonId, "0","","","","")
                    mCancelOrderPresenter.submit(mSubmitTicketRequest!!,this)
                }
            }
        }
    }

    private fun showEditDialog() {
        mDialog = BottomEditDialog()
        mDialog?.listener = this
        mDialog?.show(supportFragmentManager,"edit_dialog")
    }

    // Each photo is compressed on its own and reports back separately. The upload starts when the
    // success count equals the photo count. For example, with two photos it starts on the second
    // onSuccess. Luban's ignoreBy(100) leaves files under 100 KB uncompressed.
    private fun uploadPhotos(){
        mFiles.clear()
        mAdapter!!.photos.forEach { photo  ->
            Luban.with(this).load(photo.path)
                .ignoreBy(100)
                .setTargetDir(path)
                .filter(UploadPhotosPredicate)
                .setCompressListener(object : OnCompressListener{
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File) {
                        mFiles.add(file)
                        if (mFiles.size == mAdapter!!.photos.size){
                            mCancelOrderPresenter.upload(mFiles,this@CancelOrderActivity)
                        }
                    }

                    // Clearing the list resets the count that onSuccess checks. The loading view
                    // is also replaced, so the user can submit again.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mFiles.clear()
                        getStateLayout().showSuccessView()
                    }
                }).launch()
        }
    }

    // Passes the bank details from the dialog, together with the selected reason key, to the same
    // cancelOrderByErp call used for other payment ids.
    override fun onBottomButtonClicked(v: View?, bankRequest: BankRequest) {
        getStateLayout().showLoadingViewAbove()
        mDialog!!.dismiss();
        mCancelOrderPresenter.cancelOrderByErp(mOrderNumber,mCancelReason[mSelected].key,bankRequest,this)

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Character counter for the reason. For example, 37 typed characters show "37/100".
        tv_num.text = "${s!!.length}/100"
    }


    override fun cancelOrderSuccess(response: CancelOrderResponse) {
         getStateLayout().showSuccessView()
    }

    override fun cancelOrdereFailed(msg: String) {
        showToast(msg)
        getStateLayout().showSuccessView()
    }

    // Closes the bank dialog if it was shown, tells listeners to refresh the order, and leaves the
    // screen.
    override fun cancelOrderByOrderSuccess(response: CancelOrderResponse) {
        getStateLayout().showSuccessView()
        mDialog?.dismiss()
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        finish()
    }

    override fun cancelOrderByOrderSnFailed(msg: String) {
        showToast(msg)
        getStateLayout().showSuccessView()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
