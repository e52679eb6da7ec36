package com.pelvalin.vv.common.share

/**
 * 分享模式  -- Mode
 */
enum class Mode {
    //自动分享模式（Automatic）
    Automatic,
    //原生分享模式（Native）
    Native,
    //网页分享模式（Web)
    Web,
    //Feed分享模式（Feed）
    Feed,
    //系统分享模式（System）
    System
}
