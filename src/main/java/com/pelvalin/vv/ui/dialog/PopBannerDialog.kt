/*
 * Shows a bitmap banner in a dialog about 82% of the screen width, scaling the image height so the
 * bitmap keeps its aspect ratio. show() stores the bitmap before committing the transaction,
 * because onCreateView runs during that commit and initView reads it there. Tapping the banner
 * opens LoginRegisterActivity with "register", and the close button dismisses the dialog. Both
 * dismiss paths are skipped while the activity is null or finishing.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.blankj.utilcode.util.ScreenUtils
import com.pelvalin.vv.R
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.utils.UtilsBigDecimal

class PopBannerDialog : BaseV4DialogFragment(), View.OnClickListener {

    @BindView(R.id.iv_home_dialog_icon)
    lateinit var popBanner: ImageView

    @BindView(R.id.tv_home_dialog_close)
    lateinit var closeBt: ImageButton

    private var data: Bitmap? = null

    lateinit var mContext: Context

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params: WindowManager.LayoutParams = window!!.attributes
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params
        if (dialog != null) {
            val dm = DisplayMetrics()

            // Width comes from the display metrics: a 1080px-wide display gives (1080 *
            // 0.82).toInt() = 885px, and the height wraps the content.
            val mWindowManager: WindowManager = this.activity!!.windowManager
            mWindowManager.defaultDisplay.getMetrics(dm)
            val width =  (dm.widthPixels * 0.82f).toInt()
            window.setLayout( width, ViewGroup.LayoutParams.WRAP_CONTENT )
        }
    }

    /**
     * 绘制Dialog界面
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Unlike the payment dialog, a touch outside closes this one.
        dialog!!.setCanceledOnTouchOutside(true)
        val view = initLayout()
        ButterKnife.bind(this, view)
        initView()
        initEvent()
        initData()
        return view
    }

    /**
     * 绑定事件
     */
    private fun initEvent() {
        closeBt.setOnClickListener(this)
        popBanner.setOnClickListener(this)
    }

    /**
     * 当前Dialog要填充的视图
     */
    fun initLayout(): View {
        val view = View.inflate(context, R.layout.dialog_pop_banner, null)
        return view
    }

    fun initView() {
        // With no bitmap, the image view keeps its layout size and nothing is set on it.
        if ((data != null)) {
            val height: Int = data!!.height
            val width: Int = data!!.width
            // zoom is 82% of the screen width against the bitmap width, and the view height is set
            // to zoom times the bitmap height. For example, a 1080px screen and a 600x300 bitmap
            // give 885.6 / 600 = 1.476, so the height is 442px.
            val zoom = UtilsBigDecimal.div((ScreenUtils.getScreenWidth().toDouble()) * 0.82f.toDouble(),width)

            val layoutParams = popBanner.layoutParams
            layoutParams.height = (zoom * height).toInt()

            popBanner.layoutParams = layoutParams
            popBanner.setImageBitmap(data)

        }


    }

    /**
     * 显示Dialog
     */
    fun show(context: Context, data: Bitmap?) {
        // Must be set before the show below, since the commit runs onCreateView, which reads it.
        this.data = data
        // A context that is not a FragmentActivity throws here, unlike the as? cast in
        // PaymentWaitingDialog.
        val activity: FragmentActivity = context as FragmentActivity
        if (!isAdded) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }

    }

    /**
     * 加载数据
     */
    fun initData() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Requires the fragment to be attached, because activity!! throws otherwise.
            R.id.iv_home_dialog_icon -> LoginRegisterActivity.start(activity!!, "register")
            R.id.tv_home_dialog_close -> dismiss()
        }

    }

    /**
     * When the activity is null or finishing, the call is ignored and the dialog stays until the
     * activity itself goes away.
     */
    override fun dismiss() {
        val activity = activity
        if (activity != null) {
            if (!activity.isFinishing) {
                super.dismiss()
            }
        }
    }

    /**
     * Same guard as dismiss, applied to the state-loss variant.
     */
    override fun dismissAllowingStateLoss() {
        val activity = activity
        if (activity != null) {
            if (!activity.isFinishing) {
                super.dismissAllowingStateLoss()
            }
        }
    }

    companion object {

        private var TAG = "PopBannerDialog"

        fun newInstance(): PopBannerDialog {
            // An empty argument bundle; the bitmap is passed through show() instead.
            val bundle = Bundle()
            val dialog = PopBannerDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
