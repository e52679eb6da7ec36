/*
 * Holds a mutable image type string, which defaults to s330.
 */
package com.pelvalin.vv.base.constant

/**
 * Description: 图片路径
 */
object Image {
    var PROD_IMAAGE_TYPE = "s330"

}
