/*
 * Keeps id, name, URL and isSelected as vars, so all can change; isSelected is an Int.
 */
package com.pelvalin.vv.bean

data class ChildrenBean(
    var id : Int,
    var name : String,
    var url : String,
    var isSelected :Int
)
