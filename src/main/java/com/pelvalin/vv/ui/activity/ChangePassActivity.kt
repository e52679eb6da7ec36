/*
 * Lets the signed-in user change their password. The screen shows the stored email and checks the
 * old, new and re-entered password fields, both when each field loses focus and again on save;
 * only then does it pass the three trimmed values to the injected presenter. Each verify method
 * writes its message into a TextView and turns isErrorEnabled on or off on the matching input
 * layout, and savePassword reads those flags. The presenter answers through onChangeSuccess, which
 * closes the screen, or onChangeError, which brings the form back and shows the message.
 * initInjector fills the lateinit presenter field, so it must run before that field is read.
 */
package com.pelvalin.vv.ui.activity

import android.view.View
import android.widget.Toast
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.ChangePassBean
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.ChangePassActivityContract
import com.pelvalin.vv.mvp.presenter.ChangePassActivityPresenter
import com.pelvalin.vv.utils.CommonUtil
import kotlinx.android.synthetic.main.activity_change_pass.*
import javax.inject.Inject

class ChangePassActivity : BaseStateMvpActivity<ChangePassActivityPresenter>(), ChangePassActivityContract.View, View.OnClickListener{

    /**
     * The form has nothing to load, so the success view is shown at once; the email comes from the
     * application's cached user info and stays blank when that info is null.
     */
    override fun initView() {
        setupTitle(resources.getString(R.string.change_pass))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        stateLayout.showSuccessView()
        var mUserInfo = VVApplication.instance.mUserInfo
        tv_email.text = mUserInfo?.user_email
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getSuccessView(): View {
         return  View.inflate(this, R.layout.activity_change_pass, null)
    }

    override fun initData() {

    }

    override fun useDefaultToolBar():Boolean{
        return true
    }

    /**
     * If getMainComponent returns null, the safe calls skip injection, and reading the lateinit
     * presenter on the next line then throws.
     */
    override fun initInjector(): ChangePassActivityPresenter {
        this.getMainComponent()?.plus(ActivityModule(this))?.inject(this)
        return mChangePassActivityPresenter
    }

    override fun onChangeSuccess(data: ChangePassBean) {
        stateLayout.showSuccessView()
        finish()

    }

    /**
     * Every error first swaps the loading view back to the form; only the RESPONSE_HAS_LOGIN code
     * also writes the message under the old-password field, and other codes show only as a toast.
     */
    override fun onChangeError(code: Int, msg: String) {
        stateLayout.showSuccessView()
        if (code == BaseResponse.RESPONSE_HAS_LOGIN) {
            tv_old_password.text = msg
            tl_old_pass?.isErrorEnabled = true
        }
        // Reverses the touch-mode focus that savePassword gave the button.
        bt_save.isFocusableInTouchMode = false
        showToast(msg)
    }

    override fun initEvent() {
        bt_save.setOnClickListener(this)
        // On gaining focus the placeholder hint moves to the layout's floating label; on losing
        // focus the field is checked, so errors appear as the user moves between fields.
        et_old_password.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    et_old_password?.hint = null
                    et_old_password?.setSingleLine()
                    tl_old_pass?.hint = resources.getString(R.string.old_password)
                }else {
                    verifyOldPass(et_old_password.text.toString().trim())
                }
            }
        }
        et_new_password.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    et_new_password?.hint = null
                    et_new_password?.setSingleLine()
                    tl_new_pass?.hint = resources.getString(R.string.new_pass)
                }else {
                    verifyPass(et_new_password.text.toString().trim())
                }
            }
        }

        et_reenter_password.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    et_reenter_password?.hint = null
                    et_reenter_password?.setSingleLine()
                    tl_reenter_pass?.hint = resources.getString(R.string.confirm_new_password)
                }else {
                    verifyRePass(et_reenter_password.text.toString().trim())
                }
            }
        }
    }

    // The verify functions return true when the field is left in an error state
    private fun verifyRePass(password: String): Boolean{
        // A failing new password takes priority: the re-entry error is cleared and false is
        // returned, so only the new-password field shows a message.
        if(verifyPass(et_new_password.text.toString())) {
            tv_reenter_pass.text = null
            tl_reenter_pass.isErrorEnabled = false
            return false
        }
        if(password.isEmpty()){
            tv_reenter_pass.text = resources.getString(R.string.enter_password_again)
            tl_reenter_pass.isErrorEnabled = true
        }else if(!validateRePassword(password)){
            tv_reenter_pass.text = resources.getString(R.string.your_passwords_donot_match)
            tl_reenter_pass.isErrorEnabled = true
        }else {
            tv_reenter_pass.text = null
            tl_reenter_pass.isErrorEnabled = false
        }
        return tl_reenter_pass.isErrorEnabled
    }

    private fun validateRePassword(password: String):Boolean{
        // Compares the text read back from both layouts' edit texts, not the argument; after
        // trimming, "abcde " and "abcde" count as equal.
        return tl_new_pass.editText?.text.toString().trim().equals(tl_reenter_pass.editText?.text.toString().trim())

    }

    private fun verifyPass(password: String): Boolean{
        if(password.isEmpty()){
            tv_new_password.text = resources.getString(R.string.new_password_empty)
            tl_new_pass.isErrorEnabled = true
        }else if(!validatePassword(password)){
            tv_new_password.text = resources.getString(R.string.new_password_error)
            tl_new_pass.isErrorEnabled = true
        }else{
            tv_new_password.text = null
            tl_new_pass.isErrorEnabled = false
        }
        return tl_new_pass.isErrorEnabled
    }

    /**
     * Only emptiness is checked for the old password.
     */
    private fun verifyOldPass(password: String): Boolean {
        if(password.isEmpty()){
            tv_old_password.text = resources.getString(R.string.enter_email_address)
            tl_old_pass.isErrorEnabled = true
        }else{
            tv_old_password.text = null
            tl_old_pass.isErrorEnabled = false
        }

        return tl_old_pass.isErrorEnabled
    }

    fun validatePassword(password: String):Boolean{
        // The test is strictly greater than 4, so five or more characters are needed.
        return  password.length > 4
    }

    @Inject
    lateinit var mChangePassActivityPresenter: ChangePassActivityPresenter

    override fun onClick(v: View?) {
        // Only bt_save is given this listener in initEvent, so any other id does nothing.
        when(v?.id){
            com.chicseven.vv.R.id.bt_save ->{
                savePassword()
            }
        }
    }

    private fun savePassword() {
        hideSoftKeyboard()
        // When offline, a dialog is shown and no field is checked.
        if (!CommonUtil.isNetworkAvailable(this)) {
            VVApplication.instance.showNetNotAvaribleDlg(this, this, null)
            return
        }
        // Fields are checked in screen order and the first failure stops the save, so later fields
        // keep whatever error state they had before.
        if(verifyOldPass(et_old_password.text.toString().trim())) return
        if(verifyPass(et_new_password.text.toString().trim())) return
        if(verifyRePass(et_reenter_password.text.toString().trim())) return
        if(!tl_old_pass.isErrorEnabled &&!tl_new_pass.isErrorEnabled &&!tl_reenter_pass.isErrorEnabled) {
            val oldPass = tl_old_pass.editText?.text.toString().trim()
            val newPass = tl_new_pass.editText?.text.toString().trim()
            val rePass = tl_reenter_pass.editText?.text.toString().trim()
            // The loading view stays until the presenter calls onChangeSuccess or onChangeError.
            stateLayout.showLoadingViewAbove()
            mChangePassActivityPresenter.onChangePass(this, oldPass, newPass, rePass)
            // Moving focus to the button takes it away from the field being edited, which runs
            // that field's focus listener one more time.
            bt_save.isFocusable = true
            bt_save.isFocusableInTouchMode = true
            bt_save.requestFocus()
        }
    }
}
