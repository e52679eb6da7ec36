package com.pelvalin.vv.bean

/**
 * gallery列表数据
 */
data class GalleryListBean(val list: List<GalleryBean>, val page: Int, val pageSize: Int)
