package com.pelvalin.vv.base.constant

/**
 * Keys of the app's SharedPreferences (file SP_NAME) and of the few values that go with them.
 */
object Key {
    val SP_NAME = "vv_sp"
    val BAG_COUNT = "bag_count"
    val LOVE_COUNT = "love_count"
    val FCM_TOKEN = "fcm_token"
    val USER_EMAIL = "user_email"
    val USER_PASSWORD = "user_password"
    val USER_ID = "user_id"
    val SEARCH_HISTORY = "search_history"
    val GOODS_VISIT_HISTORY = "goods_visit_history"
    val GOODS_MIX_PAGE = "goods_mix_page"
    val CLOSE_COUPON_DIALOG_COUNT = "close_coupon_dialog_count"
    val IS_TODAY_FIRST_SHOW = "is_today_first_show"
    val CLEAR_COUPON_CACHE_TIMESTAMP = "clear_coupon_cache_timestamp"
    val HOME_DIALOG_SHOW_TIME = "home_dialog_show_time"
    val COUNTRY_LIST = "country_list"
    val CURRENCY_LIST = "currency_list"
    val LANGUAGE_LIST = "language_list"
    /** the name of the cart-quantity cookie */
    val CART_QUANTITY_IN_COOKIE = "cart_quantity"
    /** the query parameter of a deep link that names the campaign it came from */
    val CAMPAIGN_SOURCE_PARAM = "utm_source"
    val USER_DEFAULT_CURRENCY = "USD"
    val IMAGE_CHOOSER_RESULT_CODE = 1001
}
