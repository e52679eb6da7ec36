/*
 * Names the kinds of content a share can carry.
 */
package com.pelvalin.vv.common.share

/**
 * 分享的内容类型枚举
 *  shareContentType
 */
enum class ShareContentType {
    Webpage,
    Video,
    Photo,
    Music,
    Media,
    Text,
    App,
    File
}
