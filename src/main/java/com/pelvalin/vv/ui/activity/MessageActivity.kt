/*
 * Hosts three message lists in one container and switches between them by hiding and showing
 * fragments that are created on first use. initData opens the logistics tab, and later a
 * ChangeMessageTabEvent delivered on the main thread selects a tab by position. Fragments are
 * cached in fragmentArray by position, while nowPosition and prePosition track the visible tab and
 * the one to hide.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.event.ChangeMessageTabEvent
import com.pelvalin.vv.ui.fragment.MessageFragment
import com.pelvalin.vv.ui.fragment.TicketListFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageActivity : PBaseActivity() {

    /**
     * These positions are the keys of fragmentArray and the values expected in
     * ChangeMessageTabEvent.position.
     */
    companion object {
        const val LOGISTICS = 0    //物流
        const val ACTIVITY = 1    //活动提醒
        const val TICKET = 2    //我的留言

        fun launch(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_message)
    }

    override fun initView() {
        val titleHead = getString(R.string.message)
        setupTitle(titleHead)
    }

    /**
     * A value of -1 means no tab has been shown yet, so the first switch finds nothing to hide.
     */
    private var nowPosition: Int = -1
    private var prePosition: Int = -1
    private val fragmentArray: HashMap<Int, Fragment> = HashMap()

    override fun initData() {
        changeTab(LOGISTICS)

    }

    override fun initEvent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOrderInfo(event: ChangeMessageTabEvent) {
        changeTab(event.position)
    }


    /**
     * 切换标签
     *
     * @param index 标签位置
     */
    private fun changeTab(index: Int) {
        //位置相同则不切换
        if (index == nowPosition) return
        // For example, going from 0 to 2 sets prePosition to 0 and hides fragment 0, then creates
        // and adds fragment 2 on its first visit, or just shows it later.
        prePosition = nowPosition
        nowPosition = index
        val ft = supportFragmentManager.beginTransaction()
        if (fragmentArray[prePosition] != null)
            ft.hide(fragmentArray[prePosition]!!)
        // The index must be one of the three constants; any other value leaves no entry, and the
        // !! below throws.
        if (fragmentArray[index] == null) {
            when (index) {
                LOGISTICS -> fragmentArray[index] = MessageFragment.newsInstance(LOGISTICS)
                ACTIVITY -> fragmentArray[index] = MessageFragment.newsInstance(ACTIVITY)
                TICKET -> fragmentArray[index] = TicketListFragment.newsInstance(1)
            }
            ft.add(R.id.fl_fragment, fragmentArray[index]!!)
        } else {
            ft.show(fragmentArray[index]!!)
        }
        // Allowing state loss lets the switch run even after the activity state is saved, though
        // such a change may not survive a restore.
        ft.commitAllowingStateLoss()
    }

}
