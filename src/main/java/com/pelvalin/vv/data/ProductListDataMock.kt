/*
 * Supplies a fixed product-list page by parsing a JSON text held in the source into a
 * ProductListBean with Gson, so screens that show such a list can run without a network source.
 * Callers reach the single shared object through the companion's instance field and call
 * getProductListData, which rebuilds the whole bean from the same text on every call. The object
 * keeps no state of its own, so calls need no order and each result is independent of earlier
 * ones. The JSON holds one page: a title, sort options, empty filter and sub-category lists,
 * product entries with optional colour styles, and paging totals.
 */
package com.pelvalin.vv.data

import com.google.gson.Gson
import com.pelvalin.vv.bean.ProductListBean

/**
 * The private constructor stops code outside the class from creating objects, so the companion's
 * instance is the usual way in. The class has no fields, so one object serves as well as many, and
 * every method result comes only from the text inside getProductListData.
 */
class ProductListDataMock private constructor() {
    /**
     * The companion's property compiles to a static field of this class, so the object is built
     * when the class is first initialised. Nothing here is lazy or synchronized. This adds no
     * cost, because the constructor does no work.
     */
    companion object {
        /**
         * Declared as var, so any caller can replace it, and later readers then get the new
         * object. Because the object holds no state, a replacement changes nothing about the data
         * unless it is a subclass, and the class is final by default in Kotlin, so the only
         * possible value is another object of this same class.
         */
        var instance = ProductListDataMock()
    }

    /**
     * Builds a new ProductListBean on each call by parsing the whole text again, with no caching.
     * Two calls therefore return separate object graphs, and a caller may change one result (for
     * example, flip a sort option's selection) without affecting the next call. The parse runs on
     * the calling thread, and the text holds twenty-one product entries with nested style lists,
     * so its cost is repeated on each call. Nothing in this method catches exceptions, so a parse
     * failure reaches the caller.
     */
    fun getProductListData(): ProductListBean {
        // A raw string, so backslashes are kept as written and the JSON needs no escaping. Kotlin
        // still treats a dollar sign followed by a name or brace as a template, so such text added
        // here would be replaced before parsing. Leading indentation and newlines stay in the
        // value, and JSON ignores them. Flags such as isSelected, isSale and isRectanglePic are
        // numbers 0 or 1, and exactly one of the four orderBySort entries has isSelected 1. Prices
        // are strings with a currency prefix and thousands separators, for example "JPY¥ 2,528",
        // so numeric use needs parsing. The discount and off values are stored numbers, not
        // computed from the two prices. Some products have an empty style list, which gives them
        // an empty list rather than a missing one. The yen sign is a non-ASCII character, so the
        // source must be compiled with an encoding that keeps it.
        val jsonString = """
    {
        "title": "Swimsuits",
        "orderBySort": [
            {
                "name": "New Arrival",
                "url": "new-arrival",
                "isSelected": 0
            },
            {
                "name": "Most Popular",
                "url": "top-sellers",
                "isSelected": 1
            },
            {
                "name": "Price(Low to high)",
                "url": "orderby3",
                "isSelected": 0
            },
            {
                "name": "Price(High to low)",
                "url": "orderby4",
                "isSelected": 0
            }
        ],
        "filters": [],
        "subCat": [],
        "products": [
            {
                "id": "255202",
                "image": "https://imgs.shop.example/s330/7e/46/4fce27a6a18d954de006826e95ed7e46.jpg",
                "goodsImage": "b2/84/f34d52199dfd68ee84c5cf2d4c7ab284.jpg",
                "discount": 85,
                "shopPrice": "JPY¥ 791",
                "marketPrice": "JPY¥ 6,321",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#ffffff",
                        "styleImg": "",
                        "goodsImg": "a4/9e/a85ab192af089b47a666cd5845b2a49e.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__white",
                        "valueEn": "white"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#ff0000",
                        "styleImg": "",
                        "goodsImg": "83/82/7b1ac855f2991d55ccbe0c04fb418382.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 1,
                        "shopPrice": "JPY¥ 1,710",
                        "off": 75,
                        "color": "#ffa500",
                        "styleImg": "",
                        "goodsImg": "e7/cd/12d143218a041d4e4e91bfbbffe4e7cd.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__orange",
                        "valueEn": "orange"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 1,
                        "shopPrice": "JPY¥ 791",
                        "off": 85,
                        "color": "#00a25f",
                        "styleImg": "",
                        "goodsImg": "b2/84/f34d52199dfd68ee84c5cf2d4c7ab284.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__green",
                        "valueEn": "green"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#a2c3e2",
                        "styleImg": "",
                        "goodsImg": "7e/46/4fce27a6a18d954de006826e95ed7e46.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__blue",
                        "valueEn": "blue"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#b493b2",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/d4/27/afb7bf65cdcdb159ccd195ff1568d427.jpg",
                        "goodsImg": "d4/27/afb7bf65cdcdb159ccd195ff1568d427.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__purple",
                        "valueEn": "purple"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/a7/c9/27573b87baba973fe92b21e2807fa7c9.jpg",
                        "goodsImg": "a7/c9/27573b87baba973fe92b21e2807fa7c9.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__pink",
                        "valueEn": "pink"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#800000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/84/4f/831fbb14258e9441ecf699d83ce5844f.jpg",
                        "goodsImg": "27/39/12d5e903a42e7b8ccf80d8e1cb1e2739.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__burgundy",
                        "valueEn": "burgundy"
                    }
                ],
                "url": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202",
                "isSale": 1,
                "isRectanglePic": 1
            },{
                "id": "255202",
                "image": "https://imgs.shop.example/s330/7e/46/4fce27a6a18d954de006826e95ed7e46.jpg",
                "goodsImage": "b2/84/f34d52199dfd68ee84c5cf2d4c7ab284.jpg",
                "discount": 85,
                "shopPrice": "JPY¥ 791",
                "marketPrice": "JPY¥ 6,321",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#ffffff",
                        "styleImg": "",
                        "goodsImg": "a4/9e/a85ab192af089b47a666cd5845b2a49e.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__white",
                        "valueEn": "white"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#ff0000",
                        "styleImg": "",
                        "goodsImg": "83/82/7b1ac855f2991d55ccbe0c04fb418382.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 1,
                        "shopPrice": "JPY¥ 1,710",
                        "off": 75,
                        "color": "#ffa500",
                        "styleImg": "",
                        "goodsImg": "e7/cd/12d143218a041d4e4e91bfbbffe4e7cd.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__orange",
                        "valueEn": "orange"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 1,
                        "shopPrice": "JPY¥ 791",
                        "off": 85,
                        "color": "#00a25f",
                        "styleImg": "",
                        "goodsImg": "b2/84/f34d52199dfd68ee84c5cf2d4c7ab284.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__green",
                        "valueEn": "green"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#a2c3e2",
                        "styleImg": "",
                        "goodsImg": "7e/46/4fce27a6a18d954de006826e95ed7e46.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__blue",
                        "valueEn": "blue"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#b493b2",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/d4/27/afb7bf65cdcdb159ccd195ff1568d427.jpg",
                        "goodsImg": "d4/27/afb7bf65cdcdb159ccd195ff1568d427.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__purple",
                        "valueEn": "purple"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/a7/c9/27573b87baba973fe92b21e2807fa7c9.jpg",
                        "goodsImg": "a7/c9/27573b87baba973fe92b21e2807fa7c9.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__pink",
                        "valueEn": "pink"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 70,
                        "color": "#800000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/84/4f/831fbb14258e9441ecf699d83ce5844f.jpg",
                        "goodsImg": "27/39/12d5e903a42e7b8ccf80d8e1cb1e2739.jpg",
                        "goodsUrl": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202/color__burgundy",
                        "valueEn": "burgundy"
                    }
                ],
                "url": "Floral-Strap-Sexy-Plus-Size-One-Piece-Swimsuits-202255202-g255202",
                "isSale": 1,
                "isRectanglePic": 1
            },
            {
                "id": "230702",
                "image": "https://imgs.shop.example/s330/43/2d/2721017fc822b40a17f8656ffc02432d.jpg",
                "goodsImage": "43/2d/2721017fc822b40a17f8656ffc02432d.jpg",
                "discount": 65,
                "shopPrice": "JPY¥ 2,068",
                "marketPrice": "JPY¥ 5,907",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,068",
                        "off": 0,
                        "color": "#ffa500",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/d6/90/37d04987455746d76c6cb38539aed690.jpg",
                        "goodsImg": "d6/90/37d04987455746d76c6cb38539aed690.jpg",
                        "goodsUrl": "Underwire-Push-Up-Strap-V-Neck-Sexy-Plus-Size-Bikinis-Swimsuits-202230702-g230702/color__orange",
                        "valueEn": "orange"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,068",
                        "off": 0,
                        "color": "#ffe000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/f9/fa/5d09d383b9599d18f56e0bc9c998f9fa.jpg",
                        "goodsImg": "16/21/9f807a1b612e32561081de752e441621.jpg",
                        "goodsUrl": "Underwire-Push-Up-Strap-V-Neck-Sexy-Plus-Size-Bikinis-Swimsuits-202230702-g230702/color__yellow",
                        "valueEn": "yellow"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,068",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/ca/4a/698120e3b8461b4670e0415ec7acca4a.jpg",
                        "goodsImg": "ca/4a/698120e3b8461b4670e0415ec7acca4a.jpg",
                        "goodsUrl": "Underwire-Push-Up-Strap-V-Neck-Sexy-Plus-Size-Bikinis-Swimsuits-202230702-g230702/color__pink",
                        "valueEn": "pink"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,068",
                        "off": 0,
                        "color": "#3b82c5",
                        "styleImg": "",
                        "goodsImg": "43/2d/2721017fc822b40a17f8656ffc02432d.jpg",
                        "goodsUrl": "Underwire-Push-Up-Strap-V-Neck-Sexy-Plus-Size-Bikinis-Swimsuits-202230702-g230702/color__lake_blue",
                        "valueEn": "lake_blue"
                    }
                ],
                "url": "Underwire-Push-Up-Strap-V-Neck-Sexy-Plus-Size-Bikinis-Swimsuits-202230702-g230702",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "230698",
                "image": "https://imgs.shop.example/s330/a3/56/21ba8c373805889ab41a37e92c15a356.jpg",
                "goodsImage": "a3/56/21ba8c373805889ab41a37e92c15a356.jpg",
                "discount": 70,
                "shopPrice": "JPY¥ 2,263",
                "marketPrice": "JPY¥ 7,543",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,263",
                        "off": 0,
                        "color": "#ff0000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/2c/c2/84c55478c6f60f29b58ab344cf992cc2.jpg",
                        "goodsImg": "2c/c2/84c55478c6f60f29b58ab344cf992cc2.jpg",
                        "goodsUrl": "Print-Splice-Color-Strap-V-Neck-Plus-Size-One-Piece-Swimsuits-202230698-g230698/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,263",
                        "off": 0,
                        "color": "#00a25f",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/27/92/c81ef78fb85a6bf885b7fc5bdca32792.jpg",
                        "goodsImg": "27/92/c81ef78fb85a6bf885b7fc5bdca32792.jpg",
                        "goodsUrl": "Print-Splice-Color-Strap-V-Neck-Plus-Size-One-Piece-Swimsuits-202230698-g230698/color__green",
                        "valueEn": "green"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,263",
                        "off": 0,
                        "color": "#a2c3e2",
                        "styleImg": "",
                        "goodsImg": "a3/56/21ba8c373805889ab41a37e92c15a356.jpg",
                        "goodsUrl": "Print-Splice-Color-Strap-V-Neck-Plus-Size-One-Piece-Swimsuits-202230698-g230698/color__blue",
                        "valueEn": "blue"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,263",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/14/21/5df66035c5053340899e262d77051421.jpg",
                        "goodsImg": "14/21/5df66035c5053340899e262d77051421.jpg",
                        "goodsUrl": "Print-Splice-Color-Strap-V-Neck-Plus-Size-One-Piece-Swimsuits-202230698-g230698/color__pink",
                        "valueEn": "pink"
                    }
                ],
                "url": "Print-Splice-Color-Strap-V-Neck-Plus-Size-One-Piece-Swimsuits-202230698-g230698",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "230699",
                "image": "https://imgs.shop.example/s330/12/08/11fce4f32bf6dc65c32b2437aae21208.jpg",
                "goodsImage": "12/08/11fce4f32bf6dc65c32b2437aae21208.jpg",
                "discount": 50,
                "shopPrice": "JPY¥ 2,528",
                "marketPrice": "JPY¥ 5,055",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#ff0000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/6f/d3/ee5040ba6ca5afcf65c64a3b4d586fd3.jpg",
                        "goodsImg": "6f/d3/ee5040ba6ca5afcf65c64a3b4d586fd3.jpg",
                        "goodsUrl": "Triangle-Strap-Sexy-Bikinis-Swimsuits-202230699-g230699/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#ffe000",
                        "styleImg": "",
                        "goodsImg": "8e/f2/c8f1b6d63d43138420ef9ba9c5788ef2.jpg",
                        "goodsUrl": "Triangle-Strap-Sexy-Bikinis-Swimsuits-202230699-g230699/color__yellow",
                        "valueEn": "yellow"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#00a25f",
                        "styleImg": "",
                        "goodsImg": "12/08/11fce4f32bf6dc65c32b2437aae21208.jpg",
                        "goodsUrl": "Triangle-Strap-Sexy-Bikinis-Swimsuits-202230699-g230699/color__green",
                        "valueEn": "green"
                    }
                ],
                "url": "Triangle-Strap-Sexy-Bikinis-Swimsuits-202230699-g230699",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "226470",
                "image": "https://imgs.shop.example/s330/04/55/58871f5e480e49c6fac70f005a3a0455.jpg",
                "goodsImage": "04/55/58871f5e480e49c6fac70f005a3a0455.jpg",
                "discount": 70,
                "shopPrice": "JPY¥ 1,654",
                "marketPrice": "JPY¥ 5,517",
                "style": [],
                "url": "Dot-High-Waist-Strap-Elegant-Plus-Size-Bikinis-Swimsuits-202226470-g226470",
                "isSale": 1,
                "isRectanglePic": 1
            },
            {
                "id": "266763",
                "image": "https://imgs.shop.example/s330/a8/07/475e63b304e45552752b45bee1bba807.jpg",
                "goodsImage": "a8/07/475e63b304e45552752b45bee1bba807.jpg",
                "discount": 50,
                "shopPrice": "JPY¥ 2,528",
                "marketPrice": "JPY¥ 5,287",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#ffffff",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/10/5a/5ffc7aae5e6c6710809e1508f3f3105a.jpg",
                        "goodsImg": "10/5a/5ffc7aae5e6c6710809e1508f3f3105a.jpg",
                        "goodsUrl": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763/color__white",
                        "valueEn": "white"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#231f20",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/a8/07/475e63b304e45552752b45bee1bba807.jpg",
                        "goodsImg": "a8/07/475e63b304e45552752b45bee1bba807.jpg",
                        "goodsUrl": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763/color__black",
                        "valueEn": "black"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#ffe000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/7f/88/d1c34906361d20acb68b833e97f07f88.jpg",
                        "goodsImg": "7f/88/d1c34906361d20acb68b833e97f07f88.jpg",
                        "goodsUrl": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763/color__yellow",
                        "valueEn": "yellow"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/9e/91/87b37417106f05e1a254b3ec15959e91.jpg",
                        "goodsImg": "9e/91/87b37417106f05e1a254b3ec15959e91.jpg",
                        "goodsUrl": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763/color__pink",
                        "valueEn": "pink"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#041690",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/97/80/246f9994bb2a19d96ae6e893ebcf9780.jpg",
                        "goodsImg": "97/80/246f9994bb2a19d96ae6e893ebcf9780.jpg",
                        "goodsUrl": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763/color__royal_blue",
                        "valueEn": "royal_blue"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#71cdd2",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/ff/28/9a5f90f14826f851a00260c97aaaff28.jpg",
                        "goodsImg": "ff/28/9a5f90f14826f851a00260c97aaaff28.jpg",
                        "goodsUrl": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763/color__pool",
                        "valueEn": "pool"
                    }
                ],
                "url": "Solid-Color-Strap-Sexy-Bikinis-Swimsuits-202266763-g266763",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "266148",
                "image": "https://imgs.shop.example/s330/82/36/c0f0a0bbb629ce988063d9acaa5f8236.jpg",
                "goodsImage": "82/36/c0f0a0bbb629ce988063d9acaa5f8236.jpg",
                "discount": 50,
                "shopPrice": "JPY¥ 2,528",
                "marketPrice": "JPY¥ 5,057",
                "style": [],
                "url": "Dot-Halter-Sexy-Bikinis-Swimsuits-202266148-g266148",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "228517",
                "image": "https://imgs.shop.example/s330/e6/dd/31ec1a24c3281ad8a14485b2fc05e6dd.jpg",
                "goodsImage": "e6/dd/31ec1a24c3281ad8a14485b2fc05e6dd.jpg",
                "discount": 55,
                "shopPrice": "JPY¥ 1,953",
                "marketPrice": "JPY¥ 4,252",
                "style": [],
                "url": "Colorful-String-Halter-Sexy-Bikinis-Swimsuits-202228517-g228517",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "221197",
                "image": "https://imgs.shop.example/s330/06/5b/bed505e16786176946c98140e5b6065b.jpg",
                "goodsImage": "06/5b/bed505e16786176946c98140e5b6065b.jpg",
                "discount": 75,
                "shopPrice": "JPY¥ 1,953",
                "marketPrice": "JPY¥ 8,039",
                "style": [
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 0,
                        "color": "#ff0000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/db/5b/6b8235ef6818041c58af85a9a48fdb5b.jpg",
                        "goodsImg": "db/5b/6b8235ef6818041c58af85a9a48fdb5b.jpg",
                        "goodsUrl": "Triangle-Push-Up-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202153996-g221197/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 0,
                        "color": "#ffa500",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/0a/8b/0b58f29221b043a7732d1ef2f3430a8b.jpg",
                        "goodsImg": "0a/8b/0b58f29221b043a7732d1ef2f3430a8b.jpg",
                        "goodsUrl": "Triangle-Push-Up-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202153996-g221197/color__orange",
                        "valueEn": "orange"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 0,
                        "color": "#ffe000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/a9/69/ce6ecb051f46e6557688658b12aaa969.jpg",
                        "goodsImg": "4d/50/df565caa09e6f7f5ee91f731e2ce4d50.jpg",
                        "goodsUrl": "Triangle-Push-Up-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202153996-g221197/color__yellow",
                        "valueEn": "yellow"
                    },
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 1,953",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/f6/e2/239a7b19746500fbd2a9332a8417f6e2.jpg",
                        "goodsImg": "06/5b/bed505e16786176946c98140e5b6065b.jpg",
                        "goodsUrl": "Triangle-Push-Up-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202153996-g221197/color__pink",
                        "valueEn": "pink"
                    }
                ],
                "url": "Triangle-Push-Up-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202153996-g221197",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "229430",
                "image": "https://imgs.shop.example/s330/c9/22/5bacffe755c6236bf491f60d7e2ec922.jpg",
                "goodsImage": "c9/22/5bacffe755c6236bf491f60d7e2ec922.jpg",
                "discount": 50,
                "shopPrice": "JPY¥ 2,275",
                "marketPrice": "JPY¥ 4,664",
                "style": [
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,275",
                        "off": 0,
                        "color": "#a2c3e2",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/e6/40/e432346c00ff143e981390ddbde5e640.jpg",
                        "goodsImg": "c9/22/5bacffe755c6236bf491f60d7e2ec922.jpg",
                        "goodsUrl": "Colorful-Print-Strap-Beautiful-One-Piece-Swimsuits-202229430-g229430/color__blue",
                        "valueEn": "blue"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,275",
                        "off": 0,
                        "color": "#b493b2",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/17/86/ce88924296f46c4b9cb0c85ec4be1786.jpg",
                        "goodsImg": "17/86/ce88924296f46c4b9cb0c85ec4be1786.jpg",
                        "goodsUrl": "Colorful-Print-Strap-Beautiful-One-Piece-Swimsuits-202229430-g229430/color__purple",
                        "valueEn": "purple"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,275",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/39/3b/c70561903e9f0d973d4fe37f4ac8393b.jpg",
                        "goodsImg": "39/3b/c70561903e9f0d973d4fe37f4ac8393b.jpg",
                        "goodsUrl": "Colorful-Print-Strap-Beautiful-One-Piece-Swimsuits-202229430-g229430/color__pink",
                        "valueEn": "pink"
                    }
                ],
                "url": "Colorful-Print-Strap-Beautiful-One-Piece-Swimsuits-202229430-g229430",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "265849",
                "image": "https://imgs.shop.example/s330/1f/4b/23467757a911ad0992fd477232221f4b.jpg",
                "goodsImage": "1f/4b/23467757a911ad0992fd477232221f4b.jpg",
                "discount": 45,
                "shopPrice": "JPY¥ 2,872",
                "marketPrice": "JPY¥ 5,172",
                "style": [],
                "url": "Splice-Color-Top-Strap-Sexy-Elegant-Bikinis-Swimsuits-202265849-g265849",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "232300",
                "image": "https://imgs.shop.example/s330/bb/5d/a8c38932e1c43ddf489da10bddd5bb5d.jpg",
                "goodsImage": "fe/34/223a85849c486ab2ecc54fe335dbfe34.jpg",
                "discount": 55,
                "shopPrice": "JPY¥ 2,631",
                "marketPrice": "JPY¥ 5,846",
                "style": [
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,631",
                        "off": 0,
                        "color": "#ff0000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/7f/f3/68fd889f896b5fadd68909513e257ff3.jpg",
                        "goodsImg": "fe/34/223a85849c486ab2ecc54fe335dbfe34.jpg",
                        "goodsUrl": "Stripe-Underwire-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202232300-g232300/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,631",
                        "off": 0,
                        "color": "#ffa500",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/a4/12/288b19e5a61f63e606ff0108e4b7a412.jpg",
                        "goodsImg": "a4/12/288b19e5a61f63e606ff0108e4b7a412.jpg",
                        "goodsUrl": "Stripe-Underwire-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202232300-g232300/color__orange",
                        "valueEn": "orange"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,631",
                        "off": 0,
                        "color": "#ffe000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/20/03/c79686cedbce30feaa18ed7657e02003.jpg",
                        "goodsImg": "20/03/c79686cedbce30feaa18ed7657e02003.jpg",
                        "goodsUrl": "Stripe-Underwire-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202232300-g232300/color__yellow",
                        "valueEn": "yellow"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,631",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/b3/0c/a1c88a6cc8f89e314ef43a4c2f41b30c.jpg",
                        "goodsImg": "b3/0c/a1c88a6cc8f89e314ef43a4c2f41b30c.jpg",
                        "goodsUrl": "Stripe-Underwire-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202232300-g232300/color__pink",
                        "valueEn": "pink"
                    }
                ],
                "url": "Stripe-Underwire-Strap-Sexy-Plus-Size-Bikinis-Swimsuits-202232300-g232300",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "270405",
                "image": "https://imgs.shop.example/s330/c2/5d/a606b3014c10c5a4f60024edbbeac25d.jpg",
                "goodsImage": "c2/5d/a606b3014c10c5a4f60024edbbeac25d.jpg",
                "discount": 60,
                "shopPrice": "JPY¥ 2,528",
                "marketPrice": "JPY¥ 6,206",
                "style": [
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#ff0000",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/c2/5d/a606b3014c10c5a4f60024edbbeac25d.jpg",
                        "goodsImg": "c2/5d/a606b3014c10c5a4f60024edbbeac25d.jpg",
                        "goodsUrl": "Tropical-Print-Halter-Sexy-Bikinis-Swimsuits-202270405-g270405/color__red",
                        "valueEn": "red"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,528",
                        "off": 0,
                        "color": "#00a25f",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/1a/8b/4ed21364c8cca12b23194e776a481a8b.jpg",
                        "goodsImg": "1a/8b/4ed21364c8cca12b23194e776a481a8b.jpg",
                        "goodsUrl": "Tropical-Print-Halter-Sexy-Bikinis-Swimsuits-202270405-g270405/color__green",
                        "valueEn": "green"
                    }
                ],
                "url": "Tropical-Print-Halter-Sexy-Bikinis-Swimsuits-202270405-g270405",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "271580",
                "image": "https://imgs.shop.example/s330/2d/c2/e9dafac12ffce90abc30bd10768c2dc2.jpg",
                "goodsImage": "2d/c2/e9dafac12ffce90abc30bd10768c2dc2.jpg",
                "discount": 45,
                "shopPrice": "JPY¥ 2,642",
                "marketPrice": "JPY¥ 4,712",
                "style": [],
                "url": "Low-Waist-Splice-Color-Strap-Sexy-Fashionable-Plus-Size-Bikinis-Swimsuits-202271580-g271580",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "226526",
                "image": "https://imgs.shop.example/s330/2b/1f/b79612e8c43ef5a6c5d078c691db2b1f.jpg",
                "goodsImage": "2b/1f/b79612e8c43ef5a6c5d078c691db2b1f.jpg",
                "discount": 75,
                "shopPrice": "JPY¥ 2,298",
                "marketPrice": "JPY¥ 9,189",
                "style": [
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,298",
                        "off": 0,
                        "color": "#231f20",
                        "styleImg": "",
                        "goodsImg": "2b/1f/b79612e8c43ef5a6c5d078c691db2b1f.jpg",
                        "goodsUrl": "Floral-High-Waist-Halter-Beautiful-Plus-Size-Bikinis-Swimsuits-202226526-g226526/color__black",
                        "valueEn": "black"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,298",
                        "off": 0,
                        "color": "#a2c3e2",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/66/ad/9ee8a2fc30977acbbc24bf8e84df66ad.jpg",
                        "goodsImg": "66/ad/9ee8a2fc30977acbbc24bf8e84df66ad.jpg",
                        "goodsUrl": "Floral-High-Waist-Halter-Beautiful-Plus-Size-Bikinis-Swimsuits-202226526-g226526/color__blue",
                        "valueEn": "blue"
                    }
                ],
                "url": "Floral-High-Waist-Halter-Beautiful-Plus-Size-Bikinis-Swimsuits-202226526-g226526",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "234157",
                "image": "https://imgs.shop.example/s330/4a/25/3826d1bc4631c674bc9ef76614704a25.jpg",
                "goodsImage": "4a/25/3826d1bc4631c674bc9ef76614704a25.jpg",
                "discount": 70,
                "shopPrice": "JPY¥ 1,953",
                "marketPrice": "JPY¥ 6,091",
                "style": [],
                "url": "Floral-Halter-Beautiful-Plus-Size-Bikinis-Swimsuits-202234157-g234157",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "271579",
                "image": "https://imgs.shop.example/s330/43/c4/4fbfd0e53f89ae5dd1d7d3173a1343c4.jpg",
                "goodsImage": "43/c4/4fbfd0e53f89ae5dd1d7d3173a1343c4.jpg",
                "discount": 45,
                "shopPrice": "JPY¥ 2,642",
                "marketPrice": "JPY¥ 4,712",
                "style": [],
                "url": "Splice-Color-Strap-Sexy-Bikinis-Swimsuits-202271579-g271579",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "259308",
                "image": "https://imgs.shop.example/s330/e0/c2/d70fa397e45d714b9f5f388cc868e0c2.jpg",
                "goodsImage": "e0/c2/d70fa397e45d714b9f5f388cc868e0c2.jpg",
                "discount": 50,
                "shopPrice": "JPY¥ 2,619",
                "marketPrice": "JPY¥ 5,287",
                "style": [],
                "url": "Dot-Strap-Sexy-Tankinis-Swimsuits-202259308-g259308",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "255946",
                "image": "https://imgs.shop.example/s330/3b/1a/aac1e1c467cfc16580fa9a60368e3b1a.jpg",
                "goodsImage": "3b/1a/aac1e1c467cfc16580fa9a60368e3b1a.jpg",
                "discount": 60,
                "shopPrice": "JPY¥ 2,642",
                "marketPrice": "JPY¥ 6,436",
                "style": [
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,642",
                        "off": 0,
                        "color": "#00a25f",
                        "styleImg": "",
                        "goodsImg": "3b/1a/aac1e1c467cfc16580fa9a60368e3b1a.jpg",
                        "goodsUrl": "Low-Waist-V-Neck-Elegant-Bikinis-Swimsuits-202255946-g255946/color__green",
                        "valueEn": "green"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,642",
                        "off": 0,
                        "color": "#a2c3e2",
                        "styleImg": "",
                        "goodsImg": "f6/02/1ae9154b9e89380894daed36c140f602.jpg",
                        "goodsUrl": "Low-Waist-V-Neck-Elegant-Bikinis-Swimsuits-202255946-g255946/color__blue",
                        "valueEn": "blue"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,642",
                        "off": 0,
                        "color": "#dfd5c0",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/c1/80/1d7d008ca1fc2026612560cd7fc2c180.jpg",
                        "goodsImg": "c1/80/1d7d008ca1fc2026612560cd7fc2c180.jpg",
                        "goodsUrl": "Low-Waist-V-Neck-Elegant-Bikinis-Swimsuits-202255946-g255946/color__khaki",
                        "valueEn": "khaki"
                    }
                ],
                "url": "Low-Waist-V-Neck-Elegant-Bikinis-Swimsuits-202255946-g255946",
                "isSale": 0,
                "isRectanglePic": 1
            },
            {
                "id": "260402",
                "image": "https://imgs.shop.example/s330/6b/21/984ef8d8549523460119647082d66b21.jpg",
                "goodsImage": "6b/21/984ef8d8549523460119647082d66b21.jpg",
                "discount": 65,
                "shopPrice": "JPY¥ 2,298",
                "marketPrice": "JPY¥ 6,896",
                "style": [
                    {
                        "isSelected": 1,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,298",
                        "off": 0,
                        "color": "#00a25f",
                        "styleImg": "",
                        "goodsImg": "6b/21/984ef8d8549523460119647082d66b21.jpg",
                        "goodsUrl": "Colorful-Strap-Sexy-Elegant-One-Piece-Swimsuits-202260402-g260402/color__green",
                        "valueEn": "green"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,298",
                        "off": 0,
                        "color": "#fcbdc1",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/06/f3/3c9ce720ea6d84c12bec75e2c2e406f3.jpg",
                        "goodsImg": "a3/54/a003527817fef566b721fdbb8440a354.jpg",
                        "goodsUrl": "Colorful-Strap-Sexy-Elegant-One-Piece-Swimsuits-202260402-g260402/color__pink",
                        "valueEn": "pink"
                    },
                    {
                        "isSelected": 0,
                        "isSale": 0,
                        "shopPrice": "JPY¥ 2,298",
                        "off": 0,
                        "color": "#111440",
                        "styleImg": "https://imgs.shop.example/shop/thumbnail/28/d8/7e24058461b790ffccd08439f56d28d8.jpg",
                        "goodsImg": "28/d8/7e24058461b790ffccd08439f56d28d8.jpg",
                        "goodsUrl": "Colorful-Strap-Sexy-Elegant-One-Piece-Swimsuits-202260402-g260402/color__dark_blue",
                        "valueEn": "dark_blue"
                    }
                ],
                "url": "Colorful-Strap-Sexy-Elegant-One-Piece-Swimsuits-202260402-g260402",
                "isSale": 0,
                "isRectanglePic": 1
            }
        ],
        "currentPage": 1,
        "mostPopularFilter": [
            60902,
            60900
        ],
        "totalNum": 1166,
        "catId": 202,
        "isActivity": 0
    }
            """
        // Gson reads the bean's field types reflectively, including the element types of its list
        // fields, so nested objects become the bean's own nested classes. JSON keys are matched to
        // field names unless the bean renames them with annotations. Keys with no matching field
        // are skipped without error. A field whose key is absent is left at whatever value object
        // creation gave it; without a no-argument constructor that value can be null even for a
        // Kotlin non-null type. Malformed JSON, or a value that cannot fit its field's type, makes
        // Gson throw a JsonSyntaxException. A new Gson object is made on each call, so no parser
        // configuration is shared between calls.
        return Gson().fromJson(jsonString, ProductListBean::class.java)
    }
}
