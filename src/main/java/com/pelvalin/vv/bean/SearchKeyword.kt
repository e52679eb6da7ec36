/*
 * An empty class SearchKeyword that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class SearchKeyword
