package com.pelvalin.vv.bean

/**
 *
 * Description:高级筛选二级bean
 */
data class FilterStyles(var color: Int, var size: Int)
