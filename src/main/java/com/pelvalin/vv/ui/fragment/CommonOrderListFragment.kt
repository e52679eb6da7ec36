/*
 * Shows one status-filtered page of the user's orders in a paged list and routes taps to detail,
 * payment, confirmation, review and tracking screens. The presenter loads pages and reports back
 * through the list, confirm and payment callbacks, which update the adapter and the StateLayout
 * between loading, success, empty and error views. Paging state is held in curPage, and curPage
 * equal to 1 on a result means the list is replaced rather than appended. Changing an order's
 * payment method runs as a chain: fetch the payment options, pick one in a dialog, update it on
 * the server, then pay. That chain shares curOrderInfo and editPaymentType between its steps.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.recycler.wrapper.LoadMoreWrapper
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.OrderItemBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.UpdatePaymentResponse
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.OrderListActivityContract
import com.pelvalin.vv.mvp.presenter.OrderListActivityPresenter
import com.pelvalin.vv.ui.activity.CreditPayActivity
import com.pelvalin.vv.ui.activity.GooglePaymentActivity
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.PaymentSuccessActivity
import com.pelvalin.vv.ui.activity.TrackingActivity
import com.pelvalin.vv.ui.activity.WebWithTitleBarActivity
import com.pelvalin.vv.ui.dialog.BottomEditPaymentDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.widget.ItemOrderGoodView
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance serves one status value, read from its arguments. It also acts as the click
 * listener for the continue-shopping button and as the reload handler for the StateLayout error
 * view.
 */
class CommonOrderListFragment:BaseStateMvpFragment<OrderListActivityPresenter>(),
        OrderListActivityContract.View,View.OnClickListener, StateLayout.OnReloadListener {
    /**
     * Filled by initInjector; any presenter call made before injection runs fails because the
     * lateinit property is still unset.
     */
    @Inject
    lateinit var mOrderListActivityPresenter: OrderListActivityPresenter
    /**
     * The plain adapter holds the order data. The wrapper adds the loading and no-more footer and
     * is the adapter actually set on the RecyclerView, so change notifications go through the
     * wrapper.
     */
    private var mOrderAdapter: OrderAdapter? = null
    private var mLoadMoreAdapter: LoadMoreWrapper<OrderAdapter>? = null
    /**
     * Next page to request, starting at 1. It is incremented only after a non-empty page arrives,
     * and set back to 1 by the refresh event and after a successful confirmation.
     */
    private  var curPage = 1
    /**
     * Status filter taken from the "status" argument, defaulting to 0. It is passed with every
     * list request, and the value 4 turns off load-more paging.
     */
    private var status =0
    /**
     * Set when a confirm button is tapped, always to the parent order number, even when a single
     * package is being confirmed. onConfirmSuccess later reads it to build the comment page link.
     */
    var orderSn:String? = null
    /**
     * Starts at 1. The special-payment branch of the pay button sets it to 2, and
     * showEditPaymentDialog reads it to decide whether to pass is_apply_pay.
     */
    var editPaymentType = 1
    /**
     * The order whose payment is being edited. It is set by the pay click, then read by
     * showEditPaymentDialog and updateOrderPaymentSuccess, which use !! and so require this click
     * to have happened first.
     */
    var curOrderInfo : OrderItemBean? = null
    override fun userCustomToolBar():Int =-1
    override fun initEvent() {
    }

    /**
     * All views are looked up through requireView(), so this must run after the fragment's view
     * exists. Reading arguments with !! requires the fragment to have been built with a Bundle,
     * for example through newInstance.
     */
    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        status= arguments!!.getInt("status",0)
        mOrderAdapter = OrderAdapter(activity as Context)
        mLoadMoreAdapter = LoadMoreWrapper(mOrderAdapter)
        mLoadMoreAdapter?.setNoMoreView(R.layout.layout_no_more)
        mLoadMoreAdapter?.setLoadMoreView(R.layout.loading_layout)
        // The wrapper calls this when its footer comes into view. The curPage > 1 guard skips the
        // call before the first page has succeeded, because initData already issues that request
        // for page 1.
        mLoadMoreAdapter?.setOnLoadMoreListener(object :LoadMoreWrapper.OnLoadMoreListener{
            override fun onLoadMoreRequested() {
                if(curPage>1 && status!=4)
                mOrderListActivityPresenter.getOrderListData(activity as BaseActivity,curPage,10,1,status)
            }
        })
        // For status 4 the footer is hidden and the listener above never fires, so that list shows
        // only what the first request returned.
        if(status==4)mLoadMoreAdapter?.hideLoadMoreView()
        requireView().findViewById<RecyclerView>(R.id.rc_order_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rc_order_list).adapter = mLoadMoreAdapter
        requireView().findViewById<Button>(R.id.bt_continue_shopping).click(this)

    }

    /**
     * Loads page curPage with a page size of 10. It is also the reload action, and the error view
     * only appears while curPage is 1, so a reload from that view always requests the first page.
     */
    override fun initData() {
        stateLayout.showLoadingView()
        mOrderListActivityPresenter.getOrderListData(activity as BaseActivity,curPage,10,1,status)
    }

    /**
     * Injects the fields through the activity's component plus a FragmentModule bound to this
     * fragment, then hands the injected presenter to the base class.
     */
    override fun initInjector(): OrderListActivityPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mOrderListActivityPresenter
    }

    override fun useCustomRootView(): Int {
        return super.useCustomRootView()
    }

    /**
     * The base state layout shows this inflated layout for its success state; initView looks up
     * the toolbar and list inside it.
     */
    override fun getSuccessView() = View.inflate(activity, R.layout.fragment_order_list, null)

    override fun getEmptyView() = View.inflate(activity, R.layout.activity_order_list_empty, null)
    /**
     * Outcomes, traced: a non-empty page 1 replaces the data and moves curPage to 2. A non-empty
     * page 3 appends and moves curPage to 4. An empty page after earlier items hides the footer.
     * An empty page 1 with nothing loaded shows the empty view.
     */
    override fun onGetOrderListSuccess(data: List<OrderItemBean>) {
        stateLayout.showSuccessView()
        if(data.isNotEmpty()) {
            // A first-page result replaces old rows, which matters after a refresh or a
            // confirmation, where curPage was reset to 1 while rows were still displayed.
            if(curPage==1){
                mOrderAdapter?.clearData()
            }
            mOrderAdapter?.addDataAll(data)
            mLoadMoreAdapter?.notifyDataSetChanged()
            curPage++
        }else{
            // Clearing here makes a refresh that comes back empty drop the stale rows, so the item
            // count checked below is 0 and the empty view appears.
            if(curPage==1){
                mOrderAdapter?.clearData()
                mLoadMoreAdapter?.notifyDataSetChanged()
            }
            // itemCount is read with !!, so this relies on mOrderAdapter having been created in
            // initView.
            if(mOrderAdapter?.itemCount!!>0)
            mLoadMoreAdapter?.hideLoadMoreView()
            else
                stateLayout.showEmptyView()
        }
    }

    /**
     * A failure on the first page replaces the screen with the error view. A failure while paging
     * keeps the loaded rows visible and hides the footer, which stops further load-more requests.
     */
    override fun onGetOrderListError(msg: String) {
        if(curPage == 1 )stateLayout.showErrorView()
        else{
            stateLayout.showSuccessView()
            mLoadMoreAdapter?.hideLoadMoreView()
        }
        showToast(msg)
    }

    /**
     * Runs on the main thread. It reacts only to the exact text "Refresh_order_info", and reloads
     * the list from page 1 under a loading overlay that leaves the rows visible until the result
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOrderInfo(message: OrderRefreshEvent) {
        if(message.message=="Refresh_order_info"){
            curPage = 1
            stateLayout.showLoadingViewAbove()
            mOrderListActivityPresenter.getOrderListData(activity as BaseActivity,curPage,10,1,status)
        }

    }

    /**
     * Called from the StateLayout error view; it repeats the initial loading sequence.
     */
    override fun onReload() {
        initData()
    }
    /**
     * Opens MainActivity with a TAG extra naming the home fragment it should show.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.bt_continue_shopping) {
            startActivity(
                Intent(
                    activity,
                    MainActivity::class.java
                ).apply { putExtra("TAG", "tag_fragment_home_native") })
        }
    }
    companion object{
        /**
         * The Bundle should carry the "status" int that initView reads with !!.
         */
        fun newInstance(bundle: Bundle): CommonOrderListFragment {
            val fragment = CommonOrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inner class, so its listeners can reach the fragment's presenter, stateLayout and payment
     * fields directly. Row clicks that depend on position are wired once per holder in
     * onCreateViewHolder; listeners that capture the item are re-set in convert on every bind.
     */
    inner class OrderAdapter(context: Context) :
            CommonAdapter<OrderItemBean>(context, R.layout.item_order_list) {

        /**
         * These listeners read holder.adapterPosition at click time rather than capturing a
         * position, so a recycled holder always acts on the row it currently shows. The order card
         * and both goods strips all open the same detail screen.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.setOnClickListener(R.id.cl_order_item, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val item = datas.get(holder.adapterPosition)
                    openDetail(item)

                }
            })
            holder.setOnClickListener(R.id.ll_goods_container, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val item = datas.get(holder.adapterPosition)
                    openDetail(item)

                }
            })
            holder.setOnClickListener(R.id.ll_goods_container_two, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val item = datas.get(holder.adapterPosition)
                    openDetail(item)

                }
            })

            // The pay button follows one of two paths. For paymentId "190" it starts the
            // edit-payment chain: it saves the order, fetches the available payments, and
            // continues in getOrderPaymentSuccess. Any other payment goes straight to goToPay.
            holder.setOnClickListener(R.id.tv_pay, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(datas.get(holder.adapterPosition).orderPayInfo.paymentId=="190"){
                        curOrderInfo = datas.get(holder.adapterPosition)
                        stateLayout.showLoadingViewAbove()
                        editPaymentType = 2//for apply pay
                        mOrderListActivityPresenter.getOrderPayment(
                                datas.get(holder.adapterPosition).orderDetail.orderSn,
                                activity as BaseActivity
                        )
                        return
                    }
                    // Reached only when the early return above did not run.
                    goToPay(datas.get(holder.adapterPosition))
                }
            })
            return holder
        }

        /**
         * Orders with isDisassemble set open the multi-package detail screen; all others open the
         * single-order screen. Both receive the parent order number as order_sn.
         */
        private fun openDetail(item: OrderItemBean) {

            if (item.orderDetail.isDisassemble) {
                mContext.startActivity(
                        Intent(mContext, MultOrderDetailActivity::class.java).apply { putExtra("order_sn", item.orderDetail.orderSn) })
            } else {
                mContext.startActivity(
                        Intent(mContext, OrderDetailActivity::class.java).apply { putExtra("order_sn", item.orderDetail.orderSn) })
            }
        }

        /**
         * Every visibility is set explicitly in both branches below, because recycled holders keep
         * whatever state the previous bind left.
         */
        override fun convert(holder: ViewHolder, item: OrderItemBean, position: Int) {
            holder.setText(R.id.tv_order_id, String.format(resources.getString(R.string.order_id),item.orderDetail.orderSn))
            holder.setText(R.id.tv_order_status, item.orderDetail.orderStatus)
            holder.setText(R.id.tv_order_total, String.format(resources.getString(R.string.order_total),item.orderDetail.orderAmount))
            // For example, 1 gives "1" plus the singular string, and 3 gives "3" plus the plural
            // string. A count of 0 also takes the singular string, because the test is > 1.
            holder.setText(R.id.tv_goods_num, item.orderDetail.goodsTotalNum.toString() + " "+ (if (item.orderDetail.goodsTotalNum > 1) getString(R.string.items) else getString(R.string.item)))
            holder.setTextColor(R.id.tv_order_status, resources.getColor(getStatusColor(item.orderDetail.orderStatusNumber))
            )
            holder.setText(R.id.tv_package_one, String.format(resources.getString(R.string.pkg_1),1))
            holder.setText(R.id.tv_package_two, String.format(resources.getString(R.string.pkg_1),2))
            // Visible only for pay types above 3. goToPay sends type 4 to the card flow, type 5 to
            // GooglePaymentActivity, and higher types to the payHtml web page.
            holder.setVisible(R.id.tv_pay, item.orderPayInfo.type != 0 && item.orderPayInfo.type > 3);
            // Multi-package layout: the order-level status and the pay area are hidden and each
            // package gets its own title, status, review, confirm and track controls. These lines
            // read orderProducts[1] whenever packageNumber > 1, so the data must then hold at
            // least two product groups or get(1) throws.
            if (item.orderDetail.packageNumber > 1) {
                holder.getView<View>(R.id.pkg_one_title).visibility = View.VISIBLE
                holder.getView<View>(R.id.pkg_two_title).visibility = View.VISIBLE
                holder.getView<View>(R.id.hs_goods_two).visibility = View.VISIBLE
                holder.getView<View>(R.id.tv_order_status).visibility = View.GONE
                // The second strip is emptied before its goods views are added, otherwise a
                // recycled row would keep the previous order's goods.
                val goodListTwo = holder.getView<LinearLayout>(R.id.ll_goods_container_two)
                goodListTwo.removeAllViews()
                if (item.orderProducts.size > 1) {
                    for (goods in   item.orderProducts.get(1).goods) {
                        val goodView = ItemOrderGoodView(mContext)
                        goodView.setData(goods)
                        goodListTwo.addView(goodView)
                    }
                    holder.setTextColor(R.id.pkg_one_status, resources.getColor(getStatusColor(
                            item.orderProducts.get(0).orderStatusNumber))
                    )
                    holder.setTextColor(R.id.pkg_two_status, resources.getColor(getStatusColor(
                            item.orderProducts.get(1).orderStatusNumber))
                    )

                    holder.getView<TextView>(R.id.pkg_one_status).setText(item.orderProducts.get(0).orderStatus)
                    holder.getView<TextView>(R.id.pkg_two_status).setText(item.orderProducts.get(1).orderStatus)
                }
                holder.getView<TextView>(R.id.tv_package_one).setText(java.lang.String.format(getString(mContext, R.string.pkg_1),1))
                holder.getView<TextView>(R.id.tv_package_two).setText(java.lang.String.format(getString(mContext, R.string.pkg_1),2))
                // The pay row is hidden in this branch and the order-wide review banner is hidden
                // a few lines below; only the per-package controls apply.
                holder.setVisible(R.id.cl_pay, false)
                // a package can be reviewed once it is shipped (3) or in status 5
                val dOne =
                    item.orderProducts.get(0).orderStatusNumber == 3 ||
                            item.orderProducts.get(0)
                                    .orderStatusNumber == 5
                val dTwo =
                    item.orderProducts.get(1).orderStatusNumber == 3 ||
                            item.orderProducts.get(1).orderStatusNumber ==
                            5
                // A package's review button and review banner both need the order's isPreview flag
                // and that package's status to be 3 or 5.
                holder.setVisible(R.id.tv_review_one, (item.orderDetail.isPreview && dOne))
                holder.setVisible(R.id.tv_review_two, (item.orderDetail.isPreview && dTwo))

                holder.setVisible(R.id.review_coupons_container, false)
                holder.setVisible(
                    R.id.review_coupons_container_one,  (item.orderDetail.isPreview && dOne)
                )
                holder.setVisible(
                    R.id.review_coupons_container_two,  (item.orderDetail.isPreview && dTwo)
                )

                // Each package's confirm and track buttons come from that package's own flags.
                // Tracking appears only for status 3, and the order-level track button stays
                // hidden.
                holder.setVisible(R.id.tv_confirm_one, item.orderProducts.get(0).isConfirm)
                holder.setVisible(R.id.tv_confirm_two, item.orderProducts.get(1).isConfirm)
                holder.setVisible(
                    R.id.tv_track_one,
                    item.orderProducts.get(0).orderStatusNumber == 3
                )
                holder.setVisible(
                    R.id.tv_track_two,
                    item.orderProducts.get(1).orderStatusNumber == 3
                )
                holder.setVisible(
                        R.id.tv_track,
                    false
                )
                // The operation row for a package is shown when any of its buttons could appear.
                // With isPreview true it is shown even if both the review and confirm buttons are
                // hidden.
                holder.setVisible(R.id.ll_operation_one, item.orderProducts.get(0).isConfirm || item.orderDetail.isPreview || dOne)
                holder.setVisible(R.id.ll_operation_two, item.orderProducts.get(1).isConfirm || item.orderDetail.isPreview || dTwo)

            } else {
                // Single-package layout: the bottom area shows when there is something to do,
                // namely a payable type above 3, a review, a confirmation, or tracking for status
                // 3. All the per-package controls are hidden.
                holder.setVisible(
                        R.id.cl_pay, (item.orderPayInfo.type != 0 && item.orderPayInfo.type > 3) ||
                        item.orderDetail.isPreview || item.orderProducts.get(0).isConfirm ||
                        item.orderProducts.get(0).orderStatusNumber == 3
                    )
                holder.setVisible(R.id.ll_operation_one, false)
                holder.setVisible(R.id.ll_operation_two, false)
                holder.setVisible(R.id.review_coupons_container_one, false)
                holder.setVisible(R.id.review_coupons_container_two, false)
                holder.setVisible(
                        R.id.tv_confirm,
                    item.orderProducts.get(0).isConfirm
                )
                holder.setVisible(R.id.tv_review, item.orderDetail.isPreview)
                holder.setVisible(R.id.review_coupons_container, item.orderDetail.isPreview)
                holder.getView<View>(R.id.tv_order_status).setVisibility(View.VISIBLE)
                holder.getView<View>(R.id.pkg_one_title).setVisibility(View.GONE)
                holder.getView<View>(R.id.pkg_two_title).setVisibility(View.GONE)
                holder.getView<View>(R.id.hs_goods_two).setVisibility(View.GONE)
                holder.setVisible(
                    R.id.tv_track,
                    item.orderProducts.get(0).orderStatusNumber == 3
                )
            }
            // The first product group always fills the main strip, in both layouts. The isNotEmpty
            // check covers orders with no product groups, which then show no goods.
            val goodList = holder.getView<LinearLayout>(R.id.ll_goods_container)
            goodList.removeAllViews()
            if(item.orderProducts.isNotEmpty()){
                for (goods in item.orderProducts.get(0).goods) {
                    val goodView = ItemOrderGoodView(mContext)
                    goodView.setData(goods)
                    goodList.addView(goodView)
                }
            }

            // Confirming the whole order sends the parent order number with isMainOrder true; the
            // package buttons below send that package's own number with false. All three store the
            // parent number in orderSn.
            holder.setOnClickListener(R.id.tv_confirm, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    orderSn =   item.orderDetail.orderSn
                    showConfirmDialog(item.orderDetail.orderSn, true)
                }
            })
            holder.setOnClickListener(R.id.tv_confirm_one, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    orderSn = item.orderDetail.orderSn
                    showConfirmDialog(item.orderProducts.get(0).orderSn, false)
                }
            })
            holder.setOnClickListener(R.id.tv_confirm_two, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    orderSn = item.orderDetail.orderSn
                    showConfirmDialog(item.orderProducts.get(1).orderSn, false)
                }
            })

            // Every review entry point, including the per-package and coupon ones, opens the same
            // comment page built from the parent order number.
            holder.setOnClickListener(R.id.tv_review, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.jumpH5(mContext, "order_comment.php?order_sn="  + item.orderDetail.orderSn);
                }
            })
            holder.setOnClickListener(R.id.tv_review_one, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.jumpH5(mContext, "order_comment.php?order_sn="  + item.orderDetail.orderSn);
                }
            })
            holder.setOnClickListener(R.id.tv_review_two, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.jumpH5(mContext, "order_comment.php?order_sn="  + item.orderDetail.orderSn);

                }
            })
            holder.setOnClickListener(R.id.tv_review_coupons, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.jumpH5(mContext, "order_comment.php?order_sn="  + item.orderDetail.orderSn);
                }
            })
            holder.setOnClickListener(R.id.tv_review_coupons_one, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.jumpH5(
                        mContext,
                        "order_comment.php?order_sn="  + item.orderDetail.orderSn
                    );
                }
            })
            holder.setOnClickListener(R.id.tv_review_coupons_two, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.jumpH5(
                        mContext,
                        "order_comment.php?order_sn="  + item.orderDetail.orderSn
                    );
                }
            })
            // These close buttons only hide the banner on screen. The next bind recomputes its
            // visibility from isPreview, so after a refresh or scroll the banner can show again.
            holder.setOnClickListener(R.id.iv_delete, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.setVisible(R.id.review_coupons_container, false)
                }
            })
            holder.setOnClickListener(R.id.iv_delete_one, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.setVisible(R.id.review_coupons_container_one, false)
                }
            })
            holder.setOnClickListener(R.id.iv_delete_two, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.setVisible(R.id.review_coupons_container_two, false)
                }
            })

            // The single-package and first-package track buttons both use orderProducts[0]; the
            // second uses orderProducts[1]. activity!! assumes the fragment is still attached when
            // the button is tapped.
            holder.setOnClickListener(R.id.tv_track, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    TrackingActivity.start(activity!!,  item.orderProducts.get(0).orderSn);

                }
            })
            holder.setOnClickListener(R.id.tv_track_one, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    TrackingActivity.start(activity!!,  item.orderProducts.get(0).orderSn);

                }
            })
            holder.setOnClickListener(R.id.tv_track_two, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    TrackingActivity.start(activity!!,  item.orderProducts.get(1).orderSn);

                }
            })
        }


    }
    /**
     * Chooses the payment screen from orderPayInfo.type. It is also the last step of the
     * edit-payment chain, called with the updated curOrderInfo.
     */
    private fun goToPay(data:OrderItemBean){
        when (data.orderPayInfo.type) {
            4 -> {
                // For type 4, a creditCardParams type of 7 opens the native card screen; any other
                // value loads the card URL in the web page with the is_mexico flag set to true.
                if (data.orderPayInfo.creditCardParams.type == 7 ) {
                    startActivity(
                            Intent(activity, CreditPayActivity::class.java).apply {
                                putExtra("order_sn", data.orderDetail.orderSn)
                            })
                } else {
                    goToH5Pay(data.orderPayInfo.creditCardParams.url,true);
                }
            }
            5 -> {
                startActivity(
                        Intent(activity, GooglePaymentActivity::class.java).apply {
                            putExtra("order_sn", data.orderDetail.orderSn)
                        })
            }
            else -> {
                // Types other than 4 and 5, including those that never reach here because the pay
                // button is hidden, fall back to the order's payHtml page.
                goToH5Pay(data.orderPayInfo.payHtml,false);
            }
        }
    }

    /**
     * Opens the web activity with a GET request and a title bar. The "from" extra tells that
     * screen the order page launched it, and the boolean parameter is passed on as is_mexico.
     */
    private fun goToH5Pay( url: String, isMexioCredit: Boolean) {
        startActivity(
                Intent(activity, WebWithTitleBarActivity::class.java).apply {
                    putExtra(Web.WEB_URL,url)
                    putExtra(Web.WEB_METHOD,"GET")
                    putExtra(Web.HAS_TITLE,true)
                    putExtra("is_mexico", isMexioCredit)
                    putExtra("from", "order_page")
                })
    }
    /**
     * The confirm callback only dismisses the dialog. The request to the server is sent from the
     * cancel listener set below. The dialog is shown with the confirm message and its two button
     * texts.
     */
    private fun showConfirmDialog(
            orderSn: String, isMainOrder: Boolean) {
        val confirmDialog = ConfirmDialog.newInstance()
        confirmDialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                confirmDialog.dismiss()
            }
        })
        // Sends confirmOrder with the number and flag captured from the tapped button, then covers
        // the screen with the loading view until onConfirmSuccess or onConfirmError replaces it.
        confirmDialog.setOnCancelListener(object : ConfirmDialog.OnCancelListener {
            override fun onCancel() {
                mOrderListActivityPresenter.confirmOrder(
                        activity as BaseActivity,
                        orderSn,
                        isMainOrder
                )

                confirmDialog.dismiss()
                stateLayout.showLoadingView()
            }
        })
        confirmDialog.show(
                activity!!,
                getString(R.string.confirm_msg),
                true,
                true,
                getString(R.string.cancel),
                getString(R.string.confirm)
        )
    }

    /**
     * Reloads the list from page 1 so the confirmed order shows its new status.
     */
    override fun onConfirmSuccess(response: ConfirmOrderResponse) {
        stateLayout.showSuccessView()
        curPage = 1
        mOrderListActivityPresenter.getOrderListData(activity as BaseActivity,curPage,10,1,status)

        // A non-null orderSn in the response only decides whether the comment page opens. The page
        // itself is built from the orderSn field, which holds the parent number saved at click
        // time.
        if (response.orderSn != null) {
            AppUtils.jumpH5(activity as BaseActivity, "order_comment.php?order_sn=" + orderSn)
        }
    }

    /**
     * Restores the list view that was hidden by the full loading screen shown in onCancel.
     */
    override fun onConfirmError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * Maps a status number to a color resource. For example, 3 gives order_shipping_Color, and any
     * number without a case, such as 0 or 6, keeps text_default_Color.
     */
    private fun getStatusColor(orderStatusNumber: Int): Int {
        var color = R.color.text_default_Color
        when (orderStatusNumber) {
            1 -> {
                color =  R.color.order_waiting_pay_Color
            }
            4 -> {
                color = R.color.order_process_Color
            }
            3 -> {
                color = R.color.order_shipping_Color
            }
            2 -> {
                color = R.color.order_cancel_Color
            }
            5 -> {
                color = R.color.order_complete_Color
            }
        }
        return color
    }
    /**
     * Second step of the edit-payment chain. The loading overlay stays up until the dialog is
     * built, and it is cleared there.
     */
    override fun getOrderPaymentSuccess(response: PaymentResponse) {
        showEditPaymentDialog(response);
    }

    override fun getOrderPaymentFailed(msg: String) {
        showToast(msg)
        stateLayout.showSuccessView()
    }

    /**
     * Writes the returned payment into the stored order and redraws the list so the row reflects
     * it. Then it either opens the success screen for paymentId "220" or continues to goToPay with
     * the updated order.
     */
    override fun updateOrderPaymentSuccess(response: UpdatePaymentResponse) {
        stateLayout.showSuccessView()
        curOrderInfo?.orderPayInfo = response.payment
        mLoadMoreAdapter?.notifyDataSetChanged()
        // curOrderInfo!! relies on the pay click having stored the order before the update was
        // requested.
        if (response.payment.paymentId == "220") {
            startActivity(
                    Intent(
                            activity,
                            PaymentSuccessActivity::class.java
                    )
                            .putExtra("pay_order_sn", curOrderInfo!!.orderDetail.orderSn)
                            .putExtra("pay_status", 1)
            )
        }else  goToPay(curOrderInfo!!)
    }

    /**
     * Only clears the overlay; curOrderInfo keeps its old payment.
     */
    override fun updateOrderPaymentFailed(msg: String) {
        stateLayout.showSuccessView();
        showToast(msg)
    }

    /**
     * Builds the payment picker from the fetched list and preselects the order's current method.
     * Picking a different entry sends updateOrderPayment, whose result arrives in
     * updateOrderPaymentSuccess or updateOrderPaymentFailed.
     */
    private fun showEditPaymentDialog(response: PaymentResponse) {
        val editPaymentDialog = BottomEditPaymentDialog();
        var oldSelect = -1;
        // Finds the index of the current paymentId. For example, with ids [a, b, c] and current b,
        // oldSelect becomes 1. If the id is absent it stays -1 and nothing is preselected.
        for (i in 0 until response.payments.size){
            if (response.payments.get(i).payment_id == curOrderInfo!!.orderPayInfo.paymentId){
                oldSelect = i
                break

            }
        }
        editPaymentDialog.setListener(object : BottomEditPaymentDialog.BottomButtonClickListener {
            override fun onBottomButtonClicked(v: View?) {
                // The dialog passes the chosen position as the view's Int tag; a null view or a
                // tag that is not an Int would throw here.
                val position = v!!.tag as Int
                // Picking the method the order already has sends no request; any other index sends
                // that entry's payment_id for the stored order.
                if (position != oldSelect) {
                    stateLayout.showLoadingViewAbove();
                    mOrderListActivityPresenter.updateOrderPayment(
                            curOrderInfo!!.orderDetail.orderSn, response.payments.get(position).payment_id,
                            activity as BaseActivity)
                }
            }
        })
        val bundle = Bundle()
        bundle.putString("submit", getString(R.string.pay))
        // Only the special-payment path, which set editPaymentType to 2, adds is_apply_pay to the
        // dialog's arguments.
        if (editPaymentType == 2) {
            bundle.putBoolean("is_apply_pay", true)
        }
        bundle.putString("title", getString(R.string.edit_payment))
        bundle.putParcelableArrayList("array", response.payments)
        bundle.putInt("selected", oldSelect)
        editPaymentDialog.arguments = bundle
        // Clears the overlay shown by the pay click before the dialog appears. activity!! requires
        // the fragment to still be attached when the payment list returns.
        stateLayout.showSuccessView();
        editPaymentDialog.show(activity!!.supportFragmentManager, "payment")
    }
}
