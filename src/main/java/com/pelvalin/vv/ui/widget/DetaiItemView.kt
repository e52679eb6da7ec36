/*
 * Inflates a fixed layout into itself and keeps its two text views, so setAttrValue only swaps
 * their text; a null value leaves the value line blank.
 */
package com.pelvalin.vv.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvalin.vv.R

/**
 * One line of a product's details (material, length …): the attribute's name and its value.
 */
class DetaiItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvName: TextView
    private val tvValue: TextView

    init {
        // The layout must contain both ids; otherwise the non-null fields fail in init.
        inflate(context, R.layout.widget_detail_item, this)
        tvName = findViewById(R.id.tv_detail_attr_name)
        tvValue = findViewById(R.id.tv_detail_attr_value)
    }

    fun setAttrValue(name: String, value: String?) {
        tvName.text = name
        tvValue.text = value
    }
}
