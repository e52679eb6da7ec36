package com.pelvalin.vv.bean

/**
 *  gallery 顶部tab 标签列表数据
 */
data class GalleryTabListBean (var tab:List<GalleryTabBean>)
