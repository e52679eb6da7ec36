package com.pelvalin.vv.common.share

/**
 * 分享返回的状态值
 */
enum class ShareState {
    /**
     * Outcome reported after a share; Cancel is kept apart from Failure.
     */
    Success,//分享成功
    Failure,// 分享错误
    Cancel,// 取消分享
}
