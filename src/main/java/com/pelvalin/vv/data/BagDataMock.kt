/*
 * Supplies fixed cart and order-tracking data by parsing hard-coded JSON text with Gson into
 * CartDataBean and TrackingInfoBean objects. Callers reach the object through the companion's
 * instance property, since the constructor is private. Each getter builds a new Gson and parses
 * its string on every call, so every call returns a freshly built bean and nothing is cached
 * between calls. The two getters share no state and can be called in any order.
 */
package com.pelvalin.vv.data

import com.google.gson.Gson
import com.pelvalin.vv.bean.CartDataBean
import com.pelvalin.vv.bean.TrackingInfoBean

class BagDataMock private constructor() {
    companion object{
        /**
         * Created when the companion is initialised; outside code cannot call the private
         * constructor, so this property is how callers get an object.
         */
        var instance = BagDataMock()
    }

    /**
     * Returns a cart of four line items whose figures agree with each other: quantities 1 + 3 + 1
     * + 1 give total_num 6, and the second item's totalPrice is 3 × 16.99 = 50.97.
     */
    fun getCartInfoData(): CartDataBean
    {
        // Line totals 19.69 + 50.97 + 47.99 + 26.99 sum to total_shop_price 145.64, and 12% of
        // that is 17.4768, rounded to the 17.48 discount that leaves discountedPrice 128.16.
        // Prices are preformatted strings, so nothing recomputes the totals if an entry is edited.
        // The raw string does not process backslashes, so the JSON parser is what turns each
        // backslash-quote into a quote inside the HTML-bearing message fields.
        val data ="""
{
        "user_id": "5",
        "total_num": 6,
        "shop_list": [
            {
                "rec_id": "35954737",
                "goods_id": "230698",
                "goods_url": "Print-Splice-Color-Strap-V-Neck-Plus-Size-One-Piece-Swimsuits-202230698-g230698/color__blue",
                "goods_thumb": "https://imgs.shop.example/s330/a3/56/21ba8c373805889ab41a37e92c15a356.jpg",
                "name": "Print Splice color Strap V-neck Plus Size One-piece Swimsuits (202230698)",
                "off": 0,
                "is_new": false,
                "isSales": 0,
                "styles": [
                    {
                        "id": "15676",
                        "name": "Color",
                        "value": "Blue",
                        "valueEn": "blue"
                    },
                    {
                        "id": "15689",
                        "name": "Size",
                        "value": "3XL",
                        "valueEn": "3xl"
                    }
                ],
                "num": 1,
                "marketPrice": "US$ 19.69",
                "shopPrice": "US$ 19.69",
                "savedPrice": "US$ 0.00",
                "totalPrice": "US$ 19.69",
                "show24hLabel": false,
                "max_num": 999,
                "isRectanglePic": 1
            },
            {
                "rec_id": "35954665",
                "goods_id": "255202",
                "goods_url": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__green",
                "goods_thumb": "https://imgs.shop.example/s330/b2/84/f34d52199dfd68ee84c5cf2d4c7ab284.jpg",
                "name": "Floral Strap Sexy Plus Size One-piece Swimsuits (202255202)",
                "off": 0,
                "is_new": false,
                "isSales": 0,
                "styles": [
                    {
                        "id": "15675",
                        "name": "Color",
                        "value": "Green",
                        "valueEn": "green"
                    },
                    {
                        "id": "15688",
                        "name": "Size",
                        "value": "2XL",
                        "valueEn": "2xl"
                    }
                ],
                "num": 3,
                "marketPrice": "US$ 16.99",
                "shopPrice": "US$ 16.99",
                "savedPrice": "US$ 0.00",
                "totalPrice": "US$ 50.97",
                "show24hLabel": false,
                "max_num": 999,
                "isRectanglePic": 1
            },
            {
                "rec_id": "35954661",
                "goods_id": "279801",
                "goods_url": "Faux-Fur-Long-Sleeves-Plain-Faux-Fur-Coats-1004279801-g279801/color__green",
                "goods_thumb": "https://imgs.shop.example/s330/00/29/c5afaecc528c014d151144db86e10029.jpg",
                "name": "Faux Fur Long Sleeves Plain Faux Fur Coats (1004279801)",
                "off": 0,
                "is_new": true,
                "isSales": 0,
                "styles": [
                    {
                        "id": "16122",
                        "name": "Color",
                        "value": "Green",
                        "valueEn": "green"
                    },
                    {
                        "id": "16152",
                        "name": "Size",
                        "value": "XXL",
                        "valueEn": "xxl"
                    }
                ],
                "num": 1,
                "marketPrice": "US$ 47.99",
                "shopPrice": "US$ 47.99",
                "savedPrice": "US$ 0.00",
                "totalPrice": "US$ 47.99",
                "show24hLabel": false,
                "max_num": 999,
                "isRectanglePic": 1
            },
            {
                "rec_id": "35954605",
                "goods_id": "247565",
                "goods_url": "Print-Long-Sleeves-A-Line-Knee-Length-Vintage-Christmas-Elegant-Dresses-199247565-g247565/color__blue",
                "goods_thumb": "https://imgs.shop.example/s330/79/ee/d2502a598506170e95f09ac6909b79ee.jpg",
                "name": "Print Long Sleeves A-line Knee Length Vintage/Christmas/Elegant Dresses (199247565)",
                "off": 21,
                "is_new": false,
                "isSales": 0,
                "styles": [
                    {
                        "id": "13295",
                        "name": "Color",
                        "value": "Blue",
                        "valueEn": "blue"
                    },
                    {
                        "id": "13309",
                        "name": "Size",
                        "value": "L",
                        "valueEn": "l"
                    }
                ],
                "num": 1,
                "marketPrice": "US$ 33.99",
                "shopPrice": "US$ 26.99",
                "savedPrice": "US$ 7.00",
                "totalPrice": "US$ 26.99",
                "show24hLabel": true,
                "max_num": 999,
                "isRectanglePic": 1
            }
        ],
        "outStockList": [],
        "total_market_price": "US$ 152.64",
        "total_shop_price": "US$ 145.64",
        "total_amount_orig": 145.64,
        "discountedPrice": "US$ 128.16",
        "discountMessage": "Get <span style=\"color:red\">-US$ 17.48</span> with 12% new user's discount",
        "freeShipping": {
            "discountedPrice": "US$ 128.16",
            "isFree": true,
            "restFee": 0,
            "description": "Eligible for <strong><font color=\"#f36563\">FREE SHIPPING!</font></strong>"
        },
        "extraPinkageFee": "",
        "isActivity": 1
    }
            """
        // Gson matches each JSON key to a bean field by name or annotation, so renaming a key here
        // or a field in the bean leaves that field at its default instead of failing. Keys with no
        // matching field are skipped. Malformed text makes fromJson throw a JsonSyntaxException,
        // which this method does not catch.
        val beanObject: CartDataBean = Gson().fromJson(data,CartDataBean::class.java)
        return beanObject
    }

    /**
     * Returns fixed tracking data: review flags, a comment block with a list of review prompts, a
     * contact path, shipping details with a carrier, and an order history.
     */
    fun getTrackInfoData(): TrackingInfoBean {
        // The escaped slash in the contact path is a valid JSON escape that Gson reads as a plain
        // slash. The three order history entries are identical, and they stay as three separate
        // list elements because the parser does not merge duplicates.
        val data =  """
{
		"canLogisticsReview": false,
		"goodsComment": {
			"canGoodsReview": false,
			"description": ["Review your order and get 15% off coupon", "Review with photo(s) and get 30% off coupon"]
		},
		"contactUsURL": "about\/contact_us.php?support=1&return_order_sn=VV7518197545#sc_transit_track_how",
		"shippingInfo": {
			"carrier": {
				"name": "UPS",
				"url": "https://t.17track.net/en#nums=500914281280"
			},
			"trackingNumber": "500914281280"
		},
		"orderHistory": [{
			"dateTime": "2019-11-03 22:19",
			"statusDisplay": "Order submitted"
		},{
			"dateTime": "2019-11-03 22:19",
			"statusDisplay": "Order submitted"
		},{
			"dateTime": "2019-11-03 22:19",
			"statusDisplay": "Order submitted"
		}]
	}
            """

        // Nested objects such as the carrier inside the shipping info are built as nested bean
        // values. This relies on TrackingInfoBean declaring matching types for them; otherwise
        // parsing throws here.
        val beanObject: TrackingInfoBean = Gson().fromJson(data,TrackingInfoBean::class.java)
        return beanObject

    }

}
