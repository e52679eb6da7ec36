package com.pelvalin.vv.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.ui.dialog.StyleGalleryOffDialog

/**
 * The style gallery's discount strip (id include_off on the gallery screens). A tap explains the
 * offer in StyleGalleryOffDialog. setType picks the wording: 1 on the gallery list, 2 on a post.
 */
class StyleGalleryOffView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val tvOff: TextView

    init {
        inflate(context, R.layout.view_style_gallery_off, this)
        tvOff = findViewById(R.id.tv_style_gallery_off)
        setOnClickListener {
            (context as? FragmentActivity)?.let {
                StyleGalleryOffDialog().show(it.supportFragmentManager, "StyleGalleryOffDialog")
            }
        }
    }

    fun setType(type: Int) {
        tvOff.setText(if (type == 2) R.string.style_gallery_off_post else R.string.style_gallery_off_list)
    }
}
