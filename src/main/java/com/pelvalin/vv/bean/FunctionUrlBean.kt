package com.pelvalin.vv.bean

/**
 *
 * Description:地址功能数据返回实体类
 */
data class FunctionUrlBean(val checkoutUrl:String,
                           val forgetPwUrl:String,
                           val searchUrl:String,
                           val termsUrl:String
)
