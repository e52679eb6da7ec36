/*
 * Supplies fixed data for one dress: a product detail and one page of reviews. Each is kept as
 * JSON text and turned into a ProductDetailBean or a ProductReviewsBean by Gson. Outside code
 * reaches the single object held by the companion and may call either getter in any order, any
 * number of times. The getters keep no state between calls: each creates its own Gson, parses its
 * whole string and returns a newly built bean. Nothing is cached, so every call pays for the full
 * parse again and returns an object that no earlier caller holds.
 */
package com.pelvalin.vv.data

import com.google.gson.Gson
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.ProductReviewsBean

/**
 * With the constructor private, outside code cannot create more objects and must use instance
 * instead. The class has no fields, so every object it could make would return equal data.
 */
class ProductDataMock private constructor(){

    companion object {
        /**
         * Built eagerly when the companion is first initialized, which the JVM does once per class
         * loader under its class-initialization lock, so concurrent first readers see the same
         * object. Because it is a var, any code can assign another ProductDataMock to it, and
         * every read after that returns the new object.
         */
        var instance = ProductDataMock()
    }

    /**
     * The JSON below links its parts by id. Each styleDelivery entry pairs one Color child id with
     * one Size child id, written as strings while the children's own ids are numbers, so code
     * matching them must compare them as one type. The eight entries cover the 2 × 4 colour and
     * size pairs once each, and relation and filterStyles repeat the same pair in the same order.
     * Black 13292 with XL 13310 has a skuToNum num of 17; Pink 13296 with S 13307 has 0. The
     * top-level off of 29 matches the prices: (49.28 − 34.99) / 49.28 ≈ 0.29. Text Gson cannot
     * parse makes fromJson throw, uncaught here.
     */
    fun getProductDetailData() : ProductDetailBean {
        // The JSON sits in a raw string, so Kotlin keeps backslashes as typed and the \" pairs in
        // tailoringTips reach Gson as ordinary JSON escapes. "US$" stays literal only because a
        // quote follows the $; a $ placed before a letter or a brace would be read as a Kotlin
        // template. Gson fills fields by key name and drops any key with no matching field without
        // an error, so keys such as "guideDeatil" and "priceDecimlRz" must stay exactly as the
        // bean names them. Entities like &frac14; and the HTML inside freeReturnTip pass through
        // as plain text.
        return Gson().fromJson("""
{
        "isRectangle": 1,
        "maxGoodsVisitNum": 3,
        "maxMixGoodsPageNum": 10,
        "goodsId": "260125",
        "isOnSale": 1,
        "isNew": 0,
        "goodsName": "Solid Cold Shoulder Sleeve Shift Above Knee Little Black/Casual Dresses ",
        "off": 29,
        "commentAvgRating": 0,
        "commentCounts": 0,
        "commentTotal": 0,
        "defaultDimension": "inch",
        "details": [
            {
                "name": "Product Code",
                "value": "#260125"
            },
            {
                "name": "Pattern Type",
                "value": "Solid"
            },
            {
                "name": "Season",
                "value": "Spring, Summer, Fall"
            },
            {
                "name": "Silhouette",
                "value": "Shift"
            },
            {
                "name": "Length",
                "value": "Above Knee"
            },
            {
                "name": "Neckline",
                "value": "V-neck"
            },
            {
                "name": "Process",
                "value": "Solid"
            },
            {
                "name": "Fabric",
                "value": "Polyester"
            },
            {
                "name": "Sleeve",
                "value": "Cold Shoulder Sleeve"
            }
        ],
        "goodsImgs": [
            {
                "colorEn": "Black",
                "url": "82/cc/b3dc4ef557a3e4f37da78c228f5182cc.jpg",
                "isDefault": 1,
                "isColorDefault": 1
            },
            {
                "colorEn": "Pink",
                "url": "8c/b6/2c0a691083a75a613bdea2f03a908cb6.jpg",
                "isDefault": 0,
                "isColorDefault": 1
            },
            {
                "colorEn": "Pink",
                "url": "89/93/74d3500b5e6a236eaeeb4b68a0c78993.jpg",
                "isDefault": 0,
                "isColorDefault": 0
            },
            {
                "colorEn": "Pink",
                "url": "0a/61/7cef2d543083663345a9dfe6dcde0a61.jpg",
                "isDefault": 0,
                "isColorDefault": 0
            }
        ],
        "styles": [
            {
                "id": 13289,
                "name": "Color",
                "guideDeatil": {
                    "nativeConfig": {
                        "nativeUrl": "",
                        "filter": "",
                        "type": 4,
                        "gid": "",
                        "from": 0
                    },
                    "name": ""
                },
                "type": 2,
                "nameEn": "Color",
                "children": [
                    {
                        "id": 13292,
                        "name": "Black",
                        "nameEn": "Black",
                        "isSelected": 1,
                        "color": "",
                        "styleImg": "https://imgs.shop.example/pelvalin/thumbnail/82/cc/b3dc4ef557a3e4f37da78c228f5182cc.jpg",
                        "isSale": 0,
                        "minShopPrice": 34.99,
                        "off": 29
                    },
                    {
                        "id": 13296,
                        "name": "Pink",
                        "nameEn": "Pink",
                        "isSelected": 0,
                        "color": "",
                        "styleImg": "https://imgs.shop.example/pelvalin/thumbnail/0a/61/7cef2d543083663345a9dfe6dcde0a61.jpg",
                        "isSale": 0,
                        "minShopPrice": 34.99,
                        "off": 29
                    }
                ]
            },
            {
                "id": 13290,
                "name": "Size",
                "guideDeatil": {
                    "nativeConfig": {
                        "nativeUrl": "/-g260125#/sizing-guide",
                        "filter": "",
                        "type": 4,
                        "gid": "",
                        "from": 0
                    },
                    "name": "Sizing Guide"
                },
                "type": 2,
                "nameEn": "Size",
                "children": [
                    {
                        "id": 13307,
                        "name": "S",
                        "nameEn": "S",
                        "isSelected": 0,
                        "color": "",
                        "styleImg": "",
                        "isSale": 0,
                        "minShopPrice": 34.99,
                        "off": 29
                    },
                    {
                        "id": 13308,
                        "name": "M",
                        "nameEn": "M",
                        "isSelected": 0,
                        "color": "",
                        "styleImg": "",
                        "isSale": 0,
                        "minShopPrice": 34.99,
                        "off": 29
                    },
                    {
                        "id": 13309,
                        "name": "L",
                        "nameEn": "L",
                        "isSelected": 0,
                        "color": "",
                        "styleImg": "",
                        "isSale": 0,
                        "minShopPrice": 34.99,
                        "off": 29
                    },
                    {
                        "id": 13310,
                        "name": "XL",
                        "nameEn": "XL",
                        "isSelected": 0,
                        "color": "",
                        "styleImg": "",
                        "isSale": 0,
                        "minShopPrice": 34.99,
                        "off": 29
                    }
                ]
            }
        ],
        "sizeChartJson": {
            "S": {
                "inch": "Bust:37 , Sleeve Length:30 , Dress Length:34 &frac14;",
                "cm": "Bust:94 , Sleeve Length:76 , Dress Length:87"
            },
            "M": {
                "inch": "Bust:38 &frac12; , Sleeve Length:30 &frac14; , Dress Length:34 &frac34;",
                "cm": "Bust:98 , Sleeve Length:77 , Dress Length:88"
            },
            "L": {
                "inch": "Bust:40 &frac14; , Sleeve Length:30 &frac34; , Dress Length:35",
                "cm": "Bust:102 , Sleeve Length:78 , Dress Length:89"
            },
            "XL": {
                "inch": "Bust:41 &frac34; , Sleeve Length:31 , Dress Length:35 &frac12;",
                "cm": "Bust:106 , Sleeve Length:79 , Dress Length:90"
            }
        },

        "skuStockMap": [],
        "shopPrice": 34.99,
        "marketPrice": 49.28,
        "priceExchange": 1,
        "currencyFormatRules": {
            "ceil": 0,
            "decimals": 2,
            "decPoint": ".",
            "thousandsSep": ",",
            "amountFirst": 0,
            "noWhiteSpace": 0,
            "symbol": "US$"
        },
        "priceDecimlRz": 0,
        "customFee": 0,
        "largeSizeFee": 0,
        "wrapFee": 0,
        "goodsStylePrice": [],
        "sizeChartType": "Fashion Dresses Size Chart",
        "isSales": 0,
        "showSaleProvision": 0,
        "goodsSaleSku": [],
        "deliveryMinNum": 3,
        "defaultMakeTimeMin": 7,
        "defaultMakeTimeMax": 9,
        "tailoringTips": "Ships in <span style=\"color:#f36563\">24hrs</span>",
        "freeReturnTip": "We accept return or exchange within 14 days of the item(s) arrival to you if you are not 100% satisfied. Shipping fee will not be refunded. Products with quality-related issues, such as damaged, defective, or mis-shipped items will receive a full refund including shipping fee.<br/>Please <a style='color:red;cursor:pointer' href='../about/contact_us.php?support=1#sc_return_return' >contact us</a> within 14 days of receiving your item(s).",
        "styleDelivery": [
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13296",
                    "13307"
                ],
                "skuToNum": [
                    {
                        "num": 0,
                        "filterStyles": [
                            "13296",
                            "13307"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13292",
                    "13307"
                ],
                "skuToNum": [
                    {
                        "num": 1,
                        "filterStyles": [
                            "13292",
                            "13307"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13292",
                    "13310"
                ],
                "skuToNum": [
                    {
                        "num": 17,
                        "filterStyles": [
                            "13292",
                            "13310"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13296",
                    "13309"
                ],
                "skuToNum": [
                    {
                        "num": 0,
                        "filterStyles": [
                            "13296",
                            "13309"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13292",
                    "13309"
                ],
                "skuToNum": [
                    {
                        "num": 16,
                        "filterStyles": [
                            "13292",
                            "13309"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13296",
                    "13308"
                ],
                "skuToNum": [
                    {
                        "num": 0,
                        "filterStyles": [
                            "13296",
                            "13308"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13292",
                    "13308"
                ],
                "skuToNum": [
                    {
                        "num": 13,
                        "filterStyles": [
                            "13292",
                            "13308"
                        ]
                    }
                ]
            },
            {
                "min": 0,
                "max": 1,
                "relation": [
                    "13296",
                    "13310"
                ],
                "skuToNum": [
                    {
                        "num": 2,
                        "filterStyles": [
                            "13296",
                            "13310"
                        ]
                    }
                ]
            }
        ],
        "isActivity": 0
    }
            """, ProductDetailBean::class.java)
    }


    /**
     * Parses the review JSON again on every call, so each caller gets its own bean, and changing
     * it leaves later results untouched. The page holds ten reviews, all with score 5, listed
     * newest first by addTime, which is a preformatted day-month-year string. Only the first
     * review has images: seven URLs that alternate between the same two pictures, one under an
     * s128 path and one under an s330 path. The other nine give an empty array, which Gson reads
     * as an empty collection, not null. currentPage is 1. As with the detail data, text Gson
     * cannot parse makes fromJson throw, and nothing here catches it.
     */
    fun getProductReviewsData() : ProductReviewsBean {
        // The content holds German, French, Polish, Spanish and Swedish text, so the source file
        // has to stay UTF-8, which is the Kotlin compiler default. The entity &#039; is left
        // undecoded.
        return Gson().fromJson("""
{
		"reviewList": [{
			"userName": "reviewer01",
			"score": 5,
			"addTime": "28 Jul, 2019",
			"content": "Schönes Kleid und angenehm zu tragen. Pflegeleichter Stoff. Kein Bügeln! Ich hatte es in Sonnengelb und XXL bestellt. Trage sonst 42/44. Past super. ",
			"images": ["https://imgs.shop.example/s128/00/bd/e89dc097cf38743cba712b31446000bd.jpg",
"https://imgs.shop.example/s330/87/53/87de256a4914d8fc515b5cf4d2a68753.jpg",
"https://imgs.shop.example/s128/00/bd/e89dc097cf38743cba712b31446000bd.jpg",
"https://imgs.shop.example/s330/87/53/87de256a4914d8fc515b5cf4d2a68753.jpg",
"https://imgs.shop.example/s128/00/bd/e89dc097cf38743cba712b31446000bd.jpg",
"https://imgs.shop.example/s330/87/53/87de256a4914d8fc515b5cf4d2a68753.jpg",
"https://imgs.shop.example/s128/00/bd/e89dc097cf38743cba712b31446000bd.jpg"]
		}, {
			"userName": "reviewer02",
			"score": 5,
			"addTime": "22 Jul, 2019",
			"content": "bonjour superbe robe pour la taille jais prix ma taille de d’habitude la couleur orange  est belle aussi le tissu est de bonne qualité les coutures sont bien fini très contente de mon premier achat",
			"images": []
		}, {
			"userName": "reviewer03",
			"score": 5,
			"addTime": "8 Jul, 2019",
			"content": "Sukienka dokładnie taka jak na zdjęciu, idealna na upały, czekałam na nią tylko dziesięć dni,polecam sklep!",
			"images": []
		}, {
			"userName": "reviewer04",
			"score": 5,
			"addTime": "30 Jun, 2019",
			"content": "Yo lo tengo en negro, me ha gustado mucho. Super cómodos. Gracias",
			"images": []
		}, {
			"userName": "reviewer05",
			"score": 5,
			"addTime": "22 Jun, 2019",
			"content": "sehr sehr schöne Sachen!!!",
			"images": []
		}, {
			"userName": "reviewer06",
			"score": 5,
			"addTime": "21 Jun, 2019",
			"content": "Lekka,urocza,zwiewna sukienka w sam raz na aktualne upały.Dotarła do mnie w ciągu 10 dni od zamówienia.Rozmiar i długość idealne,mam 171 cm wzrostu i lekko,tak jak lubię, zakrywa kolana,rozmiar XL.Jestem bardzo zadowolona z zakupu,pomimo tego,że z całą pewnością nie jest uszyta z lnu.",
			"images": []
		}, {
			"userName": "reviewer07",
			"score": 5,
			"addTime": "14 Jun, 2019",
			"content": "J&#039;AIME BEAUCOUP LA SOBRIÉTÉ ET LA CLASSE DE CETTE ROBE.",
			"images": []
		}, {
			"userName": "reviewer08",
			"score": 5,
			"addTime": "31 May, 2019",
			"content": "Super dziękuje ",
			"images": []
		}, {
			"userName": "reviewer09",
			"score": 5,
			"addTime": "15 May, 2019",
			"content": "Oj så nöjd jag blev. !!!!",
			"images": []
		}, {
			"userName": "reviewer10",
			"score": 5,
			"addTime": "8 May, 2019",
			"content": "stylowa",
			"images": []
		}],
		"currentPage": 1
	}

            """, ProductReviewsBean::class.java)
    }
}
