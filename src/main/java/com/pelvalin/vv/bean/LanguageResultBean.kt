/*
 * An empty class LanguageResultBean that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class LanguageResultBean
