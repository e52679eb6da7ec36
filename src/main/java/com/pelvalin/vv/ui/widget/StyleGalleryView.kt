package com.pelvalin.vv.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.pelvalin.vv.R
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.GalleryBean
import com.pelvalin.vv.bean.body.GalleryLikeBody
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.utils.AppUtils
import io.reactivex.disposables.Disposable

/**
 * The like button of a style gallery post: a heart, filled once the user likes the post, and the
 * number of likes. A tap likes or unlikes the post (signing in first when needed).
 */
class StyleGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val ivLike: ImageView
    private val tvCount: TextView
    private var mActivity: Activity? = null
    private var galleryId = ""
    private var count = 0
    private var liked = false
    private var request: Disposable? = null

    init {
        inflate(context, R.layout.widget_style_gallery, this)
        ivLike = findViewById(R.id.iv_gallery_like)
        tvCount = findViewById(R.id.tv_gallery_like_count)
        setOnClickListener(this)
    }

    fun setData(activity: Activity, data: GalleryBean, type: Int) {
        setData(activity, data, false, type)
    }

    /**
     * large shows the bigger heart and count of the post page. type tells where the view sits
     * (1 home, 2 gallery list, 3 more posts, 4 the post itself); it looks the same everywhere.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setData(activity: Activity, data: GalleryBean, large: Boolean, type: Int) {
        mActivity = activity
        galleryId = data.galleryId
        count = data.favourite
        liked = data.isFavourite
        val size = resources.getDimensionPixelSize(if (large) R.dimen.gallery_like_icon_large else R.dimen.gallery_like_icon)
        val params = ivLike.layoutParams
        params.width = size
        params.height = size
        ivLike.layoutParams = params
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (large) 16f else 12f)
        show()
    }

    private fun show() {
        ivLike.isSelected = liked
        tvCount.text = count.toString()
    }

    override fun onClick(v: View) {
        val activity = mActivity ?: return
        if (galleryId.isEmpty() || request?.isDisposed == false) return
        if (!AppUtils.loginStatus) {
            LoginRegisterActivity.start(activity)
            return
        }
        // "0" likes the post, "1" takes the like back.
        request = HttpUtil.getData(GalleryLikeBody(galleryId, if (liked) "1" else "0"), GalleryBean::class.java)
            .subscribe({
                count = it.favourite
                liked = it.isFavourite
                show()
            }, {
                if (!it.message.isNullOrEmpty()) Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDetachedFromWindow() {
        request?.dispose()
        super.onDetachedFromWindow()
    }
}
