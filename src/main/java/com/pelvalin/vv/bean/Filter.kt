package com.pelvalin.vv.bean

/**
 *
 * Description: 高级筛选一级bean
 */
data class Filter(var children: List<ChildrenBean> = ArrayList(),
                  var id: Int,
                  var name: String,
                  var isOpen: Int = 0)
