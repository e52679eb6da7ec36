/*
 * Groups a gallery entry's image list, base details and goods list; the goods list alone may be
 * null.
 */
package com.pelvalin.vv.bean

data class GalleryInfoBean (
        var imgInfo:ArrayList<ImgInfo> ,
        var baseInfo:BaseInfo,
        var goodsInfo:ArrayList<GoodsInfo>?)
