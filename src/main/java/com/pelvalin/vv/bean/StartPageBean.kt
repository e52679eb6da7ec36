package com.pelvalin.vv.bean

/**
 * 描  述:   启动页
 */
data class StartPageBean(val img_url:String,val version_id:String)
