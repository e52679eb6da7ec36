/*
 * Holds string keys for analytics events, ecommerce items, campaign data and install attributes.
 * They live in the companion object, so callers read them as Param.NAME without an instance.
 */
package com.pelvalin.vv.google

class Param {
  companion object {
    val TEST_VAL = "test_val"

    val VALUE = "value"

    //EVENT PARAM
    val FROM_BACK = "from_back"

    val NEXT_PAGE = "next_page"

    val OPEN_FROM = "open_from"

    val DEVICE_ID = "device_id"

    val DEVICE_TYPE = "device_type"

    val LIFE_TIME = "life_time"

    //SELECT_CONTENT
    val EVENT_CATEGORY = "event_category"
    /**
     * Same string as VALUE, so both names refer to one bundle key.
     */
    val EVENT_VALUE = VALUE
    val EVENT_LABEL = "event_label"

    val ITEMS = "items"

    /**
     * Same string as AF_CAMPAIGN; a Bundle given both keeps only the last value put.
     */
    val UTM_SOURCE = "source"
    val UTM_MEDIUM = "medium"
    val UTM_CAMPAIGN = "campaign"

    //ecommerce
    val ITEM_ID = "item_id"
    val ITEM_NAME = "item_name"
    val ITEM_CATEGORY = "item_category"
    val ITEM_BRAND = "item_brand"
    val CURRENCY = "currency"
    val PRICE = "price"
    val QUANTITY = "quantity"
    val ITEM_LOCATION_ID = "item_location_id"


    val SEARCH_TERM = "search_term"
    /**
     * Written in camelCase, unlike the snake_case keys around it; keys are matched
     * case-sensitively, so the spelling must stay exact.
     */
    val FB_VALUE_TO_SUM = "valueToSum"
    val FB_CURRENCY = "fb_currency"
    val FB_NUM_ITEMS = "fb_num_items"
    val FB_PAY_INFO_AVAILABEL = "fb_payment_info_available"
    val AF_DEVICE_ID = "af_device_id"
    val SEARCH_HISTORY_ITEM = "item_search_history"
    val SEARCH_HOT_ITEM = "search_hot_item"

    //AF_INSTALL
    val AF_INSTALL_TIME = "install_time"
    val AF_CLICK_TIME = "click_time"
    val AF_MEDIA_SOURCE = "media_source"
    val AF_CAMPAIGN = "campaign"
    val AF_INSTALL_TYPE = "install_type"
  }
}
