package com.pelvalin.vv.ui.activity

/** A page that another page opened (a link the web view does not keep); back closes it once its history is gone. */
class WebFromH5Activity : WebActivity()
