package com.pelvalin.vv.bean

/**
 * The ticket list is parsed as a list of DataBean.
 */
class TicketListResponse {
    data class DataBean(val subject: String?, val message: String?, val status_text: String?, val add_time: String?)
}
