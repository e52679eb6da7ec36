/*
 * Immutable holder grouping four values, with nav as a read-only list.
 */
package com.pelvalin.vv.bean

data class HomeLeftDrawBean(
    val countries: Countries,
    val currencies: Currencies,
    val languages: Languages,
    val nav: List<Nav>
)
