/*
 * Names every tracked event as a string constant on the companion, grouped by screen: sign in,
 * account, home, category, goods list, search, goods detail, wishlist, bag, checkout and orders.
 * EventData.eventType exposes this companion. Analytics.push compares incoming names against
 * BEGIN_CHECKOUT and EVENT_PURCHASE to decide whether to forward a Facebook event, and it uses
 * FB_INIT_CHECKOUT as the forwarded checkout name. The values are the exact strings handed on, so
 * their spelling and case are what later code matches, not the constant names.
 */
package com.pelvalin.vv.google

/**
 * Has no instance members, so an EventType instance carries nothing.
 */
class EventType {
    /**
     * Kotlin reaches these entries as EventType.X or through EventData.eventType, and Java through
     * EventData.eventTypeOf().
     */
    companion object {

        /**
         * A plain val rather than a const, so each read goes through the companion getter.
         * Analytics.push matches it with case-sensitive equality, so only exactly "begin_checkout"
         * also sends FB_INIT_CHECKOUT with the payment-info flag 1 and the value sum.
         */
        val BEGIN_CHECKOUT: String = "begin_checkout"
        /**
         * A match on this name makes Analytics.push call FBEVENT.purchase with the parsed value
         * (0.0 when absent), the currency (USD when absent) and the Facebook params.
         */
        val EVENT_PURCHASE = "ecommerce_purchase" // place order
        /**
         * Java reads the const entries below as static fields on EventType, while this val and the
         * three around it are reachable only through EventType.Companion getters.
         */
        val FB_TAG_EVENT_NAME ="fb_event_name"
        /**
         * Sent through FBEVENT.push when BEGIN_CHECKOUT is pushed. Its params hold the Facebook
         * currency, the item count when items are present, the payment-info flag 1 and the value
         * sum.
         */
        val FB_INIT_CHECKOUT ="fb_mobile_initiated_checkout"



        // Signin

        //登录页自动唤起（sign）
        const val SIGN_SHOW_CLICK = "sign_show_click"
        //邮箱登录（sign）
        const val SIGN_CLICK = "sign_click"

        //google 登录（sign）
        const val SIGN_GOOGLE_CLICK = "sign_google_click"

        //facebook 登录（sign）
        const val SIGN_FACEBOOK_CLICK = "sign_facebook_click"

        //apple 登录（sign）
        const val SIGN_APPLE_CLICK = "sign_apple_click"

        //忘记密码跟踪（sign）
        const val SIGN_FORGET_PASSWORD_CLICK = "sign_forget_password_click"

        //登录注册页跟踪
        const val LOGINREGISTER_PAGE = "loginRegister_page"

        //创建用户（register）
        const val REGISTER_CLICK = "register_click"

        //创建页面展现次数点击（register）
        const val REGISTER_SHOW_CLICK = "register_show_click"

        //创建用户的来源（register）
        const val REGISTER_FROM = "register_from"


        //account
        //account页面（account）
        const val ACCOUNT_PAGE = "account_page"


        //order点击跟踪（account）
        const val  ACCOUNT_ORDERS_CLICK = "account_orders_click"

        //address点击跟踪（account）
        const val  ACCOUNT_ADDRSS_CLICK = "account_addrss_click"

        //account setting（account）
        const val ACCOUNT_SETTING_CLICK = "account_setting_click"




        //signin register
        //注册登录
        const val ACCOUNT_SIGNREGISTER_CLICK = "account_signRegister_click"


        // tickets点击跟踪（account）
        const val  ACCOUNT_TICKETS_CLICK = "account_tickets_click"

        // support点击跟踪（account）
        const val  ACCOUNT_SUPOORT_CLICK = "account_supoort_click"


        // wishlist点击跟踪（account）
        const val  ACCOUNT_WISHLIST_GOODS_CLICK = "account_wishlist_goods_click"


        // coupons点击跟踪（account）
        const val ACCOUNT_COUPONS_CLICK = "account_coupons_click"


        // history点击跟踪（account）
        const val  ACCOUNT_HISTORY_GOODS_CLICK = "account_history_goods_click"




        //account页面金额展现（account）
        const val ACCOUNT_WISHLIST_GOODS_SHOW = "account_wishlist_goods_show"
        /**
         * Falls under the group comment above, together with ACCOUNT_WISHLIST_GOODS_SHOW. The
         * groups exist only as comments, so moving a constant between them changes nothing at
         * runtime.
         */
        const val ACCOUNT_HISTORY_GOODS_SHOW = "account_history_goods_show"



        // home
        // 首页跟踪
        const val  HOME_PAGE = "home_page"

        // 首页banner点击跟踪（home）
        const val  HOME_BANNER_CLICK = "home_banner_click"

        // 首页分栏位点击跟踪（home）
        const val  HOME_SECTION_ITEM_CLICK = "home_section_item_click"




        // 首页底部推荐位设备展现（home）
        const val  HOME_RECOMMAND_SHOW = "home_recommand_show"

        // 首页底部推荐位点击跟踪（home）
        const val  HOME_RECOMMAND_CLICK = "home_recommand_click"


        //category (home)

        //category 页面（category）
        const val  CATEGORY_PAGE  = "category_page"

        //category 一级目录点击跟踪（category）
        const val  CATEGORY_FIRST_CLICK = "category_first_click"

        //category 二级目录点击跟踪（category）
        const val   CATEGORY_SECOND_CLICK = "category_second_click"

        //category 三级目录点击跟踪  （category）
        const val  CATEGORY_THIRD_CLICK = "category_third_click"


        //goods list

        // 商品列表页跟踪（goodslist）
        const val   GOODSLIST_PAGE = "goodsList_page"


        // 商品列表商品点击跟踪（goodslist）
        const val   GOODSLIST_GOODS_CLICK = "goodsList_goods_click"

        // 商品列表商品露出数（goodslist）
        const val   GOODSLIST_GOODS_SHOW = "goodsList_goods_show"

        // 商品列表商品颜色点击跟踪（goodslist）
        const val  GOODSLIST_GOODS_COLOR_CLICK = "goodsList_goods_color_click"

        // 商品列表过滤器点击跟踪（goodslist）
        const val   GOODSLIST_FILTER_CLICK = "goodsList_filter_click"



        //search

        // 搜索页跟踪（search）
        const val  SEARCH_PAGE = "search_page"


        // 商品详情页跟踪（goodsDetail）
        const val  GOODSDETAIL_PAGE = "goodsDetail_page"

        // 商品详情页显示尺寸点击跟踪（goodsDetail）
        const val  GOODSDETAIL_SIZE_CLICK = "goodsDetail_size_click"

        // 商品详情加入购物车点击跟踪（goodsDetail）
        const val   GOODSDETAIL_ADDTOBAG_CLICK = "goodsDetail_addToBag_click"

        // 商品详情加入购物车确认点击跟踪（goodsDetail）
        const val   GOODSDETAIL_ADDTOBAG_ALERT_CLICK = "goodsDetail_addToBag_alert_click"

        // 商品详情保存愿望清单点击跟踪（goodsDetail）
        const val   GOODSDETAIL_SAVE_WISHLIST_CLICK = "goodsDetail_save_wishlist_click"

        // 商品详情取消愿望清单点击跟踪（goodsDetail）
        const val    GOODSDETAIL_CANCEL_WISHLIST_CLICK = "goodsDetail_cancel_wishlist_click"

        // 商品详情分享点击跟踪（goodsDetail）
        const val   GOODSDETAIL_SHARE_CLICK = "goodsDetail_share_click"

        /**
         * Has no comment of its own. Its value differs from GOODSDETAIL_SHARE_CLICK only by the
         * doubled share segment, so the two never compare equal.
         */
        const val   GOODSDETAIL_SHARE_SHARE_CLICK = "goodsDetail_share_share_click"


        // 商品详情面料点击跟踪（goodsDetail）
        const val    GOODSDETAIL_DETAIL_VIEWALL_CLICK = "goodsDetail_detail_viewAll_click"

        //GOOD'S DETAIL PAGE 上部 WORRY-FREE 点击扩展
        const val GOODSDETAIL_WORRYFREE_CLICK = "goodsDetail_worryfree_click"

        //GOODS DETAIL PAGE 上部 SIZING GUIDE 扩展
        const val  GOODSDETAIL_SIZINGGUIDE_CLICK = "goodsDetail_sizingguide_click"

        //delivery time 扩展
        const val GOODSDETAIL_DELIVERYTIME_CLICK = "goodsDetail_deliverytime_click"

        //goods_goodsdetail_coupons 扩展
        const val GOODSDETAIL_COUPONS_CLICK = "goodsDetail_coupons_click"



        //RECENT SALES [INEER MORE.......]浮层展示 扩展
        const val GOODSDETAIL_STYLEALERY_SHOW = "goodsDetail_styleAlery_show"

        //开成MORE LIKE THESE PRODUCTS 浮层展示 扩展
        const val GOODSDETAIL_RECENT_SHOW = "goodsDetail_recent_show"

        //goods_goodsdetail_learnmore 扩展
        const val GOODSDETAIL_WORRYFREE_LEARNMORE_CLICK = "goodsDetail_worryfree_learnMore_click"

        //goods_goodsdetail_best_seller 扩展
        const val GOODSDETAIL_BEST_SELL_SHOW = "goodsDetail_best_sell_show"

        //goods_goodsdetail_backtotop 扩展
        const val GOODSDETAIL_BACKTOTOP_CLICK = "goodsDetail_backtotop_click"

        //goods_goodsdetail_backtotop 扩展
        const val GOODSDETAIL_BACKTOTOP_SHOW = "goodsDetail_backtotop_show"

        //goods_goodsdetail_color 扩展
        const val GOODSDETAIL_COLOR_CLICK = "goodsDetail_color_click"

        //goods_goodsdetail_changeunit 扩展
        const val GOODSDETAIL_CHANGEUNIT_CLICK = "goodsDetail_changeUnit_click"

        //home_coupon_banner_nologin_click 扩展
        const val HOME_COUPON_BANNER_NO_LOGIN_CLICK = "home_coupon_banner_no_login_click"

        //home_coupon_alert_show_nologin 扩展
        const val HOME_COUPON_ALERT_SHOW_NO_LOGIN = "home_coupon_alert_show_no_login"

        //home_coupon_alert_show_nologin_click 扩展
        const val HOME_COUPON_ALERT_SHOW_NO_LOGIN_CLICK = "home_coupon_alert_show_no_login_click"

        //home_coupon_alert_show_nologin_collect 扩展
        const val HOME_COUPON_ALERT_SHOW_NO_LOGIN_COLLECT = "home_coupon_alert_show_no_login_collect"

        // 商品详情页recommand商品点击跟踪（goodsDetail）
        const val  GOODSDETAIL_RECOMMAND_GOODS_CLICK = "goodsDetail_recommand_goods_click"


        // 商品详情页recommand 露出次数跟踪（goodsDetail）
        const val  GOODSDETAIL_RECOMMAND_SHOW = "goodsDetail_recommand_show"

        //wishlist
        // 愿望清单页跟踪（wishlist）
        const val   WISHLIST_PAGE = "wishlist_page"

        // 愿望清单购物车页点击跟踪（wishlist）
        const val   WISHLIST_TOP_BAG_CLICK = "wishlist_top_bag_click"
        // 愿望清单加入购物车点击跟踪（wishlist）
        const val    WISHLIST_GOODS_ADD_CLICK = "wishlist_goods_add_click"

        // 愿望清单删除按钮点击跟踪（wishlist）
        const val    WISHLIST_GOODS_DEL_CLICK = "wishlist_goods_del_click"

        // 愿望清单商品点击跟踪（wishlist）
        const val    WISHLIST_GOODSDETAIL_CLICK = "wishlist_goodsDetail_click"

        // 愿望清单继续购物点击跟踪（wishlist）
        const val WISHLIST_SHOPPING_CLICK = "wishlist_shopping_click"

        //bag

        // 购物车页跟踪（bag）
        const val BAG_PAGE = "bag_page"

        // 购物车页推荐位露出跟踪（bag）
        const val BAG_RECOMMAND_SHOW = "bag_recommand_show"

        // 购物车页推荐位点击跟踪（bag）
        const val BAG_RECOMMAND_CLICK = "bag_recommand_click"

        // 购物车页继续购物露出（bag）
        const val BAG_COUNTINUE_SHOP_SHOW = "bag_countinue_shop_show"

        // 购物车页继续购物点击跟踪（bag）
        const val BAG_COUNTINUE_SHOP_CLICK = "bag_countinue_shop_click"



        // 购物车页boon Friendly 露出有条件（bag）
        const val BAG_FREESHIPPINP_SHOW = "bag_freeShippinp_show"

        // 购物车页boon Friendly 点击有条件（bag）
        const val BAG_FREESHIPPINP_CLICK = "bag_freeShippinp_click"
        // 购物车页登录露出及点击（bag）
        const val BAG_SIGNIN_SHOW = "bag_signin_show"
        /**
         * Covered by the comment above BAG_SIGNIN_SHOW. TrackEvent is built around the
         * FirebaseAnalytics instance. If these strings reach Firebase as event names, each must
         * stay within its 40-character limit, using only letters, digits and underscores and
         * starting with a letter. The longest here, home_coupon_alert_show_no_login_collect, has
         * 39 characters.
         */
        const val BAG_SIGNIN_CLICK = "bag_signin_click"

        // 购物车页删除按钮点击跟踪（bag）
        const val BAG_GOODS_DEL_CLICK = "bag_goods_del_click"

        // 购物车页商品详情点击跟踪（bag）
        const val BAG_GOODS_GOODSDETAIL_CLICK = "bag_goods_goodsDetail_click"

        // 购物车页商品style点击跟踪（bag）
        const val BAG_GOODS_STYLE_CLICK = "bag_goods_style_click"

        // 购物车页加入到wishlist点击跟踪（bag）
        const val BAG_GOODS_WISHLIST_CLICK = "bag_goods_wishlist_click"

        // 加入wishlist （bag）
        const val BAG_WISHLIST_CLICK = "bag_wishlist_click"

        // 购物车页checkout点击跟踪（bag）
        const val BAG_CHECKOUT_CLICK = "bag_checkout_click"


        //checkout
        // checkout页面（checkout）
        const val CHEKCOUT_PAGE = "chekcout_page"

        // checkout页面top FAQ点击跟踪（checkout）
        const val CHECKOUT_TOP_FAQ_CLICK = "checkout_top_faq_click"

        // checkout页面地址点击跟踪（checkout）
        const val CHECKOUT_ADDRESS_CLICK = "checkout_address_click"

        // checkout页面coupon点击跟踪（checkout）
        const val CHECKOUT_COUPON_CLICK = "checkout_coupon_click"
        // checkout页面coupon选择跟踪（checkout）
        const val CHECKOUT_COUPON_CHOOSE = "checkout_coupon_choose"
        // checkout页面coupon apply按钮点击跟踪（checkout）
        const val CHECKOUT_COUPON_APPLY_CLICK = "checkout_coupon_apply_click"

        // checkout页码支付按钮跟踪（checkout）
        const val CHECKOUT_PLACEORDER_CLICK = "checkout_placeorder_click"


        //orderPageDetail

        // 订单详情页page （orderPageDetail）
        const val ORDER_PAGEDETAIL_PAGE  = "order_pageDetail_page"


        //orderListPage

        // 订单列表page
        const val ORDERLIST_PAGE = "orderList_page"

    }
}
