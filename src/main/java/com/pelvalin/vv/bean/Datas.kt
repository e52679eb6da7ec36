/*
 * Three string properties, so file type and size are kept as text.
 */
package com.pelvalin.vv.bean

data class Datas(
    val data_str: String,
    val filetype_str: String,
    val size_str: String
);
