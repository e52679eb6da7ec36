/*
 * A style group with its names, option children and guide detail.
 */
package com.pelvalin.vv.bean

data class StylesBean(
    val type: Int,
    val name: String,
    val nameEn: String,
    val children: List<StyleItemBean>,
    val guideDeatil: GuideDetailBean
)
