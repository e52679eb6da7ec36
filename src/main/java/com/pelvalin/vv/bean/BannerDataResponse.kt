/*
 * Describes a response payload as data classes: BaseResponse is typed with Data, which holds a
 * title, banners and sub-categories. Each banner has image dimensions and a NativeConfig, and each
 * sub-category has its own NativeConfigX plus child entries.
 */
package com.pelvalin.vv.bean

class BannerDataResponse: BaseResponse<BannerDataResponse.Data>(){
    data class Data(
        val banners: List<Banner>,
        val subCat: List<SubCat>,
        val title: String
    )
    data class Banner(
        val height: Int,
        val image: String,
        val nativeConfig: NativeConfig,
        val width: Int
    )
    data class NativeConfig(
        val filter: String,
        val from: String,
        val gid: String,
        val nativeUrl: String,
        val type: Int
    )

    data class SubCat(
        val children: List<Children>,
        val nativeConfig: NativeConfigX,
        val title: String
    )

    /**
     * This refers to the package-level NativeConfig, not the nested one Banner uses, so the two
     * types are distinct.
     */
    data class Children(
        val nativeConfig: com.pelvalin.vv.bean.NativeConfig,
        val title: String
    )
    data class NativeConfigX(
        val filter: String,
        val from: String,
        val gid: String,
        val nativeUrl: String,
        val type: Int
    )



}
