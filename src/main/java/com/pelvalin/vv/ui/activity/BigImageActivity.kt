/*
 * Shows one gallery: its images in a swipeable pager with arrow buttons, its caption, author,
 * date, like control, linked goods and share buttons. The companion's launch starts the screen
 * with a gallery id. initData reads that id and asks the presenter for the gallery detail. The
 * presenter reports back through onGetGalleryDetailSuccess or onGetGalleryDetailError, which fill
 * the views and switch the state layout. showImage builds imgUrlList and imgSize. The pager
 * listener keeps nowPosition current, and both the arrows and share read it. share does nothing
 * until a successful load has filled both imgUrlList and galleryInfoBean.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.xbzhang.autologindemo.FaceBookShareUtils
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.GalleryBean
import com.pelvalin.vv.bean.GalleryInfoBean
import com.pelvalin.vv.bean.GoodsInfo
import com.pelvalin.vv.bean.ImgInfo
import com.pelvalin.vv.common.pinterest.RPinterestManager
import com.pelvalin.vv.common.share.Mode
import com.pelvalin.vv.common.twitter.RTwitterManager
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.BigImageActivityContract
import com.pelvalin.vv.mvp.presenter.BigImageActivityPresenter
import com.pelvalin.vv.ui.adapter.GalleryGoodsAdapter
import com.pelvalin.vv.ui.adapter.ImageAdapter
import com.pelvalin.vv.ui.fragment.StyleGalleryListFragment
import com.pelvalin.vv.utils.FileUtils
import com.pelvalin.vv.utils.LoginUtils

import kotlinx.android.synthetic.main.activity_big_image.*

import org.cchao.imagepreviewlib.ImagePreviewBuilder
import org.cchao.imagepreviewlib.ImagePreviewExitListener
import org.cchao.imagepreviewlib.ImagePreviewSelectListener

import java.io.File

import javax.inject.Inject

/**
 * des:大图浏览页面
 */
class BigImageActivity : BaseStateMvpActivity<BigImageActivityPresenter>(), BigImageActivityContract.View {
    override fun showToast(msg: String?) {
        // The non-null assertion throws if a caller passes a null message.
        Toast.makeText(this, msg!!, Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps the loaded bean so that share can later read its share URL and comment. It then fills
     * the header texts, the like control, the pager and the goods list.
     */
    override fun onGetGalleryDetailSuccess(data: GalleryInfoBean) {
        galleryInfoBean = data
        tv_comment.text = data.baseInfo.comment
        tv_author.text = "@${data.baseInfo.nick}"
        tv_date.text = data.baseInfo.postTime
        sgv_like.setData(this, GalleryBean(data.baseInfo.favourite, data.baseInfo.galleryId, "", data.baseInfo.isFavourite), true, 4)
        showImage(data.imgInfo)
        showGoodsData(data.goodsInfo)
        // Replaces the loading view that initData shows while the request is in flight.
        stateLayout.showSuccessView()
    }

    override fun onGetGalleryDetailError(msg: String) {
        stateLayout.showErrorView()
        showToast(msg)
    }


    /**
     * Created on the first Facebook share and reused by later ones, so its callback is registered
     * only once.
     */
    private var faceBookShareUtils: FaceBookShareUtils? = null

    @Inject
    lateinit var bigImageActivityPresenter: BigImageActivityPresenter
    /**
     * The field must be injected before it is returned; reading the lateinit property first would
     * throw.
     */
    override fun initInjector(): BigImageActivityPresenter {
        mainComponent.plus(ActivityModule(this)).inject(this)
        return bigImageActivityPresenter
    }

    override fun initView() {
        // The toolbar belongs to the surrounding base layout, not to activity_big_image, so it is
        // looked up by id and hidden.
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        stateLayout.showSuccessView()
    }

    override fun getSuccessView(): View {
        // This inflated layout is placed in the state layout as its success content.
        return View.inflate(this, R.layout.activity_big_image, null)
    }

    private var isClickSwipe = false
    private var nowPosition = 0         //当前position
    private var imgSize = 0             //当前图片列表总数
    private lateinit var galleryId: String  //当前图片组ID
    /**
     * Stays null until a detail load succeeds; share returns early while it is null.
     */
    private var galleryInfoBean: GalleryInfoBean? = null
    private var imgUrlList = arrayListOf<String>()          //图片列表

    override fun initData() {
        // The assertion throws if the activity was started without the gallery id extra, as launch
        // always supplies it.
        galleryId = intent.getStringExtra(KEY_GALLERYID)!!
        stateLayout.showLoadingView()
        // The list fragment is added synchronously, so it is already in place before the detail
        // request starts.
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_fragment, StyleGalleryListFragment.newInstance("0", 3), "StyleGalleryListFragment")
                .commitNowAllowingStateLoss()
        bigImageActivityPresenter.onGetGalleryDetail(galleryId)
        include_off.setType(2)
    }

    override fun initEvent() {
        // Each button passes a type code to share: 1 Facebook, 2 Pinterest, 3 Twitter, and 8 a
        // system chooser for sending the image.
        iv_facebook.setOnClickListener {
            share(1)
        }
        iv_printerest.setOnClickListener {
            share(2)
        }
        iv_twitter.setOnClickListener {
            share(3)
        }
        iv_instagram.setOnClickListener {
            share(8)
        }
        iv_close.setOnClickListener {
            finish()
        }
        iv_arrow_right.setOnClickListener {
            // At the last page nothing happens. For example, with imgSize 3 and nowPosition 2, the
            // pager does not move. Otherwise the pager moves and onPageSelected updates
            // nowPosition and the arrows.
            if (nowPosition >= imgSize - 1) {
            } else {
                isClickSwipe = true
                vp_data.setCurrentItem(nowPosition + 1, true)
            }
        }
        iv_arrow_left.setOnClickListener {
            // At the first page nothing happens; otherwise the pager moves back one page.
            if (nowPosition <= 0) {
            } else {
                isClickSwipe = true
                vp_data.setCurrentItem(nowPosition - 1, true)
            }
        }
    }

    private fun showImage(imgList: ArrayList<ImgInfo>) {
        // A single image hides both arrows. With more images only the right arrow is shown here;
        // the left arrow keeps its current visibility until a page is selected.
        if (imgList.size == 1) {
            iv_arrow_left.visibility = View.GONE
            iv_arrow_right.visibility = View.GONE
        } else {
            iv_arrow_right.visibility = View.VISIBLE
        }
        // A new list replaces the old one, so the preview and share always read the URLs of the
        // current gallery.
        imgUrlList = arrayListOf()
        for (info in imgList) {
            imgUrlList.add(URLManager.getTicketImageUrl(info.url))
        }
        imgSize = imgUrlList.size
        val imageAdapter = ImageAdapter(this, imgUrlList, 1f)
        imageAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Tapping a page opens a full-screen preview at the tapped index. On exit, the pager child
        // whose tag matches the given value is returned as the target view.
        imageAdapter.setOnSelectedCallBack { view, i ->
            ImagePreviewBuilder.from(this)
                    .setInitPosition(i)
                    .setImageUrlArray(imgUrlList)
                    .setPairView(view)
                    .setImagePreviewExitListener(ImagePreviewExitListener { vp_data.findViewWithTag<View>(it) })
                    .setImagePreviewSelectListener(ImagePreviewSelectListener { position ->
                        // keep the pager in step with the preview
                        vp_data.setCurrentItem(position, false)
                    })
                    .startActivity()
        }
        vp_data.adapter = imageAdapter
        vp_data.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            // With imgSize 3: at position 0 the left arrow is gone and the right arrow is visible;
            // at position 2 the left arrow is visible and the right arrow is gone. A single image
            // leaves both arrows hidden.
            override fun onPageSelected(position: Int) {
                isClickSwipe = true
                nowPosition = position
                if (imgSize > 1) {
                    iv_arrow_left.visibility = if (nowPosition > 0) View.VISIBLE else View.GONE

                    iv_arrow_right.visibility = if (nowPosition >= imgSize - 1) View.GONE else View.VISIBLE
                }
            }
        })
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on swipe.
        vp_data.offscreenPageLimit = 5
    }

    private fun showGoodsData(goodsInfoList: ArrayList<GoodsInfo>?) {
        // A null or empty list hides both the goods list and its header text.
        if (goodsInfoList == null || goodsInfoList.isEmpty()) {
            rv_goods.visibility = View.GONE
            tv_show_it.visibility = View.GONE
        } else {
            rv_goods.visibility = View.VISIBLE
            tv_show_it.visibility = View.VISIBLE
            // Nested scrolling is turned off so the list scrolls together with its parent instead
            // of on its own.
            rv_goods.isNestedScrollingEnabled = false
            rv_goods.layoutManager = LinearLayoutManager(this)
            val adapter = GalleryGoodsAdapter(this)
            adapter.addDataAll(goodsInfoList)
            rv_goods.adapter = adapter
        }

    }

    private fun share(type: Int) {
        // Both guards make any share tap a silent no-op before the detail has loaded.
        if (imgUrlList.isEmpty()) {
            return
        }
        if (galleryInfoBean == null) {
            return
        }
        // The URL of the image on screen; only the Twitter and image-send cases use it.
        val s = imgUrlList[nowPosition]

        when (type) {
            1 -> {

                if (faceBookShareUtils == null) {
                    faceBookShareUtils = FaceBookShareUtils(this, object : FacebookCallback<Sharer.Result> {
                        override fun onSuccess(result: Sharer.Result?) {
                            showToast("share success")
                        }

                        override fun onCancel() {
                            showToast("Cancel share")
                        }

                        override fun onError(error: FacebookException?) {
                            showToast("share fail")
                        }
                    })
                }
                // Facebook and Pinterest share the gallery's share URL, not the image itself.
                faceBookShareUtils?.share(galleryInfoBean!!.baseInfo.shareUrl)
            }
            2 -> {
                RPinterestManager.getInstance().shareImage(this, galleryInfoBean!!.baseInfo.shareUrl)
            }
            3 -> {

                // A loading overlay covers the screen while Glide downloads the bitmap. Both the
                // success and the failure callbacks restore the success view.
                stateLayout.showLoadingViewAbove()

                Glide.with(this)
                        .asBitmap()
                        .load(s)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                stateLayout.showSuccessView()
                                // Shares the link, the comment and the downloaded bitmap. The
                                // completion callback ignores its result.
                                RTwitterManager.getInstance().share(this@BigImageActivity, galleryInfoBean!!.baseInfo.shareUrl, galleryInfoBean!!.baseInfo.comment, resource, galleryInfoBean!!.baseInfo.comment, Mode.Native) { _, _, _ -> }
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                stateLayout.showSuccessView()
                            }
                        })
            }
            8 -> {
                stateLayout.showLoadingViewAbove()
                Glide.with(this)
                        .asBitmap()
                        .load(s)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                // Writes the bitmap to external storage, then turns the file into
                                // a content URI. The authority must match a FileProvider declared
                                // in the manifest; FileProvider throws if the path is not covered
                                // by its configured paths.
                                val path = FileUtils.saveImageToExternal(bitmap, "temp.jpg")
                                val file = File(path)
                                val uri = FileProvider.getUriForFile(this@BigImageActivity, packageName + ".fileProvider", file)
                                val intent: Intent = Intent(Intent.ACTION_SEND)
                                intent.type = "image/*"
                                intent.putExtra(Intent.EXTRA_STREAM, uri)
                                startActivity(Intent.createChooser(intent, "Share to"))
                                stateLayout.showSuccessView()
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                stateLayout.showSuccessView()
                            }
                        })
            }
        }
    }

    companion object {
        const val KEY_GALLERYID: String = "key_galleryId"
        /**
         * The activity is started only from the login listener's onlogin callback, which puts the
         * gallery id under KEY_GALLERYID so initData can read it.
         */
        fun launch(context: Context, galleryId: String) {

            LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                override fun onlogin() {
                    val intent: Intent = Intent(context, BigImageActivity::class.java)
                    intent.putExtra(BigImageActivity.KEY_GALLERYID, galleryId)
                    context.startActivity(intent)
                }
            }, context)

        }
    }
}
