/*
 * Shows the user's shipping addresses in a list and lets them add, edit, delete or set a default
 * address, or, in checkout mode, pick one. The screen reads its mode and the currently selected
 * address id from the launching Intent, then asks the injected presenter for the list. The
 * presenter answers through the contract callbacks, which update shippingData, the adapter and the
 * StateLayout. Delete and set-default store the tapped row's position in a field before calling
 * the presenter, and the success callbacks read that field back, so only one such request should
 * be pending at a time. EventBus messages either reload the list or close the screen.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AddressDataBean
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.event.ChooseAddressEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.MyAddressActivityContract
import com.pelvalin.vv.mvp.presenter.MyAddressActivityPresenter
import com.pelvalin.vv.ui.adapter.MyAddressAdapter
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.widget.StateLayout

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAddressActivity : BaseStateMvpActivity<MyAddressActivityPresenter>(), MyAddressActivityContract.View, StateLayout.OnReloadListener {
    @Inject
    lateinit var mMyAddressActivityPresenter: MyAddressActivityPresenter
    /**
     * getMainComponent must return a component here, because the presenter is only assigned by
     * inject; if the component is null, returning the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    override fun initInjector(): MyAddressActivityPresenter {
        getMainComponent()?.plus(ActivityModule(this))?.inject(this)
        return mMyAddressActivityPresenter
    }

    /**
     * type is assigned in initView, so checkout mode only gets FLAG_CHECKOUT if initView has
     * already run; until then type still holds TYPE_MY.
     */
    override fun initEvent() {
        // The flag passed to ShippingAddressActivity depends on the mode. The ll_add_address
        // button always passes FLAG_ADDRESS_BOOK.
        if (type == TYPE_MY) {
            findViewById<LinearLayout>(R.id.ll_enter_new_address).setOnClickListener {
                ShippingAddressActivity.start(this, ShippingAddressActivity.FLAG_ADDRESS_BOOK)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_enter_new_address).setOnClickListener {
                ShippingAddressActivity.start(this, ShippingAddressActivity.FLAG_CHECKOUT)
            }
        }
        findViewById<LinearLayout>(R.id.ll_add_address).setOnClickListener {
            //添加地址handle
            ShippingAddressActivity.start(this, ShippingAddressActivity.FLAG_ADDRESS_BOOK)
        }

    }


    /**
     * Defaults to TYPE_MY when the Intent has no KEY_TYPE extra. The value picks the adapter type
     * and decides whether tapping a row picks it or makes it the default.
     */
    private var type = TYPE_MY  //2就是直接在账户地址入口   1是在结账地址入口 （点击回调地址 ）
    override fun initView() {
        type = intent.getIntExtra(KEY_TYPE, TYPE_MY)
        // Null when the activity was opened through the two-argument starter, in which case no row
        // is preselected.
        nowSelectedAddressID = intent.getStringExtra(KEY_ADDRESS_ID)
        stateLayout.showSuccessView()
        setupTitle(resources.getString(R.string.my_address))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        stateLayout.setOnReloadListener(this)
    }

    override fun initData() {
        getData()
    }

    /**
     * True while a list request is in flight. Only onGetAddressDataSuccess and
     * onGetAddressDataError clear it, so if neither callback arrives, every later getData call is
     * ignored.
     */
    private var mRefresh = false
    override fun getSuccessView() =
        View.inflate(this, R.layout.activity_my_address, null)

    override fun getEmptyView() =
        View.inflate(this, R.layout.empty_my_address, null)

    override fun getErrorView() =
        View.inflate(this, R.layout.layout_network404, null)

    override fun onReload() {
        getData()
    }


    /**
     * Shared by first load, the reload button and the EventBus refresh. The guard drops a second
     * request while one is still running.
     */
    private fun getData() {
        if (mRefresh) return
        mRefresh = true
        stateLayout.showLoadingView()
        mMyAddressActivityPresenter.getMyAddressList(this)
    }

    override fun onGetAddressDataSuccess(addressInfo: AddressDataBean) {
        mRefresh = false
        // The comparator subtracts o1's flag from o2's, so "1" rows sort before "0" rows.
        // sortedWith is stable, so rows with equal flags keep the server's order. For example,
        // flags 0,1,0 become 1,0,0. is_default must be a non-null numeric string, or this throws.
        shippingData = addressInfo.shipAddress.sortedWith(Comparator { o1, o2 ->
            o2.is_default!!.toInt().minus(o1.is_default!!.toInt())
        }).toList()
        // shippingData is never null after the assignment above, so in practice only an empty list
        // reaches the empty view.
        if (shippingData != null && shippingData!!.isNotEmpty()) {
            showShippingData()
            stateLayout.showSuccessView()
        } else {
            stateLayout.showEmptyView()
        }
    }

    override fun onGetAddressDataError(msg: String) {
        mRefresh = false
        stateLayout.showErrorView()
    }

    private var deleteAddressPosition = -1

    /**
     * The adapter keeps its own list, filled by addDataAll. The same index is removed from both
     * lists so that positions reported by adapter listeners still index shippingData correctly.
     * toMutableList makes a mutable copy first.
     */
    override fun onDeleteAddressSuccess() {
        shippingData = shippingData!!.toMutableList()
        (shippingData as MutableList<ShippingAddress>).removeAt(deleteAddressPosition)
        shippingAdapter!!.datas.removeAt(deleteAddressPosition)
        shippingAdapter!!.notifyDataSetChanged()

        if (shippingData != null && shippingData!!.isNotEmpty()) {
            stateLayout.showSuccessView()
        } else {
            stateLayout.showEmptyView()
        }
    }

    override fun onDeleteAddressError(msg: String) {
        stateLayout.showSuccessView()
        showToast(resources.getString(R.string.delete_fail))
    }


    /**
     * Every flag is cleared before the chosen row is marked, so exactly one row ends up as
     * default. The list is not re-sorted, so the new default stays in its current row until the
     * next load.
     */
    override fun onSetDefaultAddressSuccess() {
        shippingData!!.forEach {
            it.is_default = "0"
        }
        shippingData!!.get(nowDefaultAddressPosition).is_default = "1"
        shippingAdapter!!.notifyDataSetChanged()
        stateLayout.showSuccessView()
    }

    override fun onSetDefaultAddressError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }


    private var nowDefaultAddressPosition = -1
    private var shippingData: List<ShippingAddress>? = null
    private var shippingAdapter: MyAddressAdapter? = null
    private var selectPosition = -1
    private var nowSelectedAddressID: String? = null //用来分辨是哪个选中
    private fun showShippingData() {
        // Finds the first row whose address_id matches the id from the Intent. If nothing matches,
        // selectPosition keeps its previous value, which is -1 at start.
        if (shippingData != null && nowSelectedAddressID != null) {
            for (i in shippingData!!.indices) {
                if (nowSelectedAddressID.equals(shippingData!![i].address_id)) {
                    selectPosition = i
                    break
                }
            }
        }
        // The adapter and its listeners are created only once; later loads just replace its data.
        // The listeners read shippingData when a row is clicked, so they always see the newest
        // list. selectPosition reaches the adapter only at creation.
        if (shippingAdapter == null) {
            findViewById<RecyclerView>(R.id.rv_shipping).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rv_shipping).layoutManager = LinearLayoutManager(this)
            shippingAdapter = MyAddressAdapter(
                this,
                if (type == TYPE_MY) MyAddressAdapter.TYPE_MY_SHIPPING else MyAddressAdapter.TYPE_PAY_SHIPPING,
                selectPosition
            )
            shippingAdapter!!.addDataAll(shippingData)
            shippingAdapter!!.onMyAddressListener = object : MyAddressAdapter.OnMyAddressListener {
                override fun onDelete(position: Int) {
                    //删除
                    val dialog = ConfirmDialog.newInstance()
                    dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
                        override fun callBack(channel: String) {
                            stateLayout.showLoadingViewAbove()
                            // onDeleteAddressSuccess takes no arguments, so the position is saved
                            // here for it to use.
                            deleteAddressPosition = position
                            mPresenter.deleteAddress(
                                this@MyAddressActivity,
                                shippingData!!.get(position).address_id!!
                            )
                        }
                    })
                    dialog.show(
                        this@MyAddressActivity,
                        getString(R.string.confirm_delete_address)
                    )
                    dialog.setSureText(getString(R.string.delete))
                }

                override fun onChecked(position: Int) {
                    if (type == TYPE_PAY) {
                        // Tapping the row that was already selected closes the screen without
                        // posting anything. Picking any other row posts ChooseAddressEvent, which
                        // finishSelf in this same activity also receives, so the screen closes
                        // after that too.
                        if (position == selectPosition) {
                            //选的同一个  直接返回   不刷新
                            finish()
                        } else {
                            EventBus.getDefault().post(
                                ChooseAddressEvent(
                                    shippingData!![position].address_id!!,
                                    shippingData!![position].country!!
                                )
                            )
                        }
                    } else {
                        // Tapping the current default sends no request, which avoids an extra
                        // loading state.
                        if (shippingData!!.get(position).is_default!!.toInt() == 1) {
                            return
                        }
                        // Saved for onSetDefaultAddressSuccess, which marks this row once the
                        // server confirms.
                        nowDefaultAddressPosition = position
                        stateLayout.showLoadingViewAbove()
                        mPresenter.setDefaultAddress(
                            this@MyAddressActivity,
                            shippingData!!.get(position).address_id!!,
                            "SHIPPING"
                        )
                    }
                }

                // A plain row click opens the editor without a flag. The edit button below always
                // passes FLAG_CHECKOUT, in either mode.
                override fun onClick(position: Int) {
                    ShippingAddressActivity.start(this@MyAddressActivity, shippingData!!.get(position))
                }
            }
            shippingAdapter!!.editClickListener = object : MyAddressAdapter.EditClickListener {
                override fun onEditClick(position: Int) {
                    ShippingAddressActivity.start(
                        this@MyAddressActivity,
                        shippingData!!.get(position),
                        ShippingAddressActivity.FLAG_CHECKOUT
                    )
                }
            }
            findViewById<RecyclerView>(R.id.rv_shipping).adapter = shippingAdapter
        } else {
            shippingAdapter!!.clearData()
            shippingAdapter!!.addDataAll(shippingData)
            shippingAdapter!!.notifyDataSetChanged()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(message: MessageEvent) {
        // The comparison ignores case, and any other message is ignored. If a load is already
        // running, getData drops this refresh.
        if (message.message.equals("enter_new_address", true)) {
            getData()
        }
    }

    /**
     * Runs on the main thread for every ChooseAddressEvent, including the one this activity posts
     * from onChecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishSelf(message: ChooseAddressEvent) {
        nowDefaultAddressPosition = -1
        finish()
    }


    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * TYPE_PAY and TYPE_MY are the values the starters put under KEY_TYPE. The second starter also
     * passes the id used to preselect a row.
     */
    companion object {
        val TYPE_PAY = 1
        val TYPE_MY = 2
        private val KEY_TYPE = "key_type"
        private val KEY_ADDRESS_ID = "key_address_id"
        fun starter(context: Context, type: Int) {
            val intent = Intent(context, MyAddressActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }

        fun starter(context: Context, type: Int, addressID: String?) {
            val intent = Intent(context, MyAddressActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ADDRESS_ID, addressID)
            context.startActivity(intent)
        }

    }
}
