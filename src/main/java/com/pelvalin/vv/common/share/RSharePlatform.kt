/*
 * Lists the social platforms a share can target.
 */
package com.pelvalin.vv.common.share

/**
 * 分享平台  -- RSharePlatform
 */

enum class RSharePlatform {
    Facebook, Twitter, WeChat, Sina, QQ, Tumblr, GooglePlus, WhatsApp, Instagram, Line, Pinterest
}
