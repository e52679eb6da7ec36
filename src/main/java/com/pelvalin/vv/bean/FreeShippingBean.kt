package com.pelvalin.vv.bean

/**
 *
 * Description:免运费条数据返回实体类
 */
data class FreeShippingBean(val description:String,
                        val isFree:Boolean,
                        val restFee:Double,
                        val discountedPrice:String
)
