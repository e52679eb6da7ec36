/*
 * A developer screen with one row that opens a host picker. Each option is a pair of hosts joined
 * by "、". Picking one switches Page.HOME and Page.APP_URL, clears the HTTP session and posts a
 * ReloadEvent.
 */
package com.pelvalin.vv.ui.activity

import android.view.View
import com.pelvalin.vv.R
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.ui.dialog.SelectHostDialog
import kotlinx.android.synthetic.main.activity_developer_mode.*
import org.greenrobot.eventbus.EventBus

class DeveloperModeActivity : PBaseActivity(), View.OnClickListener {
    override fun initLayout() {
        setContentView(R.layout.activity_developer_mode)
    }

    override fun initView() {
        setupTitle("Developer")
    }

    override fun initData() {
    }

    override fun initEvent() {
        click(ll_host_set, this)
    }

    override fun onClick(v: View) {
        when(v.id){
            com.chicseven.vv.R.id.ll_host_set -> {
                val dialog = SelectHostDialog.newInstance()
                dialog.setConfirmCallBack(object : SelectHostDialog.ConfirmCallBack{
                    override fun callBack(value: String) {
                        // For example, a value "a、b" sets HOME to "a" and APP_URL to "b".
                        Page.HOME = value.split("、")[0]
                        Page.APP_URL = value.split("、")[1]
                        // Both hosts are set before the session is cleared and the ReloadEvent is
                        // posted, so subscribers reload against the new pair.
                        HttpUtil.clearSession()
                        EventBus.getDefault().post(ReloadEvent("reload"))
                    }
                })
                dialog.show(this, listOf("www.store.example、app.store.example", "r1.store.example、app.store.example"))
            }
        }
    }
}
