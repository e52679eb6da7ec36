/*
 * Holds keys for passing web page settings, plus the bridge name and a user agent suffix.
 */
package com.pelvalin.vv.base.constant

/**
 * Description: 作有关网络的使用参数
 */
object Web {
    val WEB_POST_PARAMS = "wet_post_params"
    val WEB_METHOD = "wet_method"
    val WEB_URL = "web_url"
    /**此参数为true时，则显示标题*/
    val HAS_TITLE = "has_title"

    val JS_BRIDGE = "PelvaLin"

    /**
     * The template adds one leading space, so the value is " lq-App PelvaLin", ready to append to
     * an agent.
     */
    val UA_VV ="${" "}lq-App PelvaLin"
}
