/*
 * An empty class SearchResultBean that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class SearchResultBean
