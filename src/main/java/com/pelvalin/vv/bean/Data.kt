/*
 * Immutable wrapper whose only property is a list of SearchKeyword entries.
 */
package com.pelvalin.vv.bean

data class Data(
    val searchKeywords: List<SearchKeyword>
)
