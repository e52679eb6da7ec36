package com.pelvalin.vv.bean

/**
 * The ticket list is parsed as a list of DataBean; no field of it is read yet.
 */
class TicketListResponse {
    class DataBean
}
