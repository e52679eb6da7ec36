/*
 * Works out how far a WebView should go back by scanning its back/forward list from the newest
 * older entry to the oldest. getBackStep returns a negative step count for a special jump,
 * NORMAL_STEP (-1) for an ordinary one-page back, or CANNOT_GO_BACK (0). canGoBack treats any
 * negative result as a move. Special jumps cover leaving category pages after a filter view and
 * skipping past the checkout and payment pages listed in SPECIAL_KEY_WORD.
 */
package com.pelvalin.vv.handle

import android.app.Activity
import android.webkit.WebBackForwardList
import kotlin.math.abs
import kotlin.text.RegexOption.IGNORE_CASE

object HistoryManager {

    val CANNOT_GO_BACK = 0
    var NORMAL_STEP = -1
        private set
    var INVALID_MIN_STEP = 1
        private set

    /**
     * Each pair maps a keyword in the current URL to the keywords looked for in older history
     * URLs.
     */
    private val SPECIAL_KEY_WORD = arrayListOf(
            Pair("pre_order_sn", arrayListOf("checkout_payment_process")),
            Pair("checkout_payment_process", arrayListOf("checkout_payment_process")),
            Pair("pay_now.php", arrayListOf("pay_now.php"))
    )

    fun getBackStep(currURL: String, history: WebBackForwardList, canBack: Boolean): Int {

        if (canBack) {
            val currIndex = history.currentIndex

            var isFilter = false
            // Walks from the entry just before the current one down to index 0 and returns at the
            // first rule that matches.
            for (i in currIndex - 1 downTo 0) {

                val currItem = history.getItemAtIndex(i)
                val pageKey = currItem.url
                val realKey = pageKey.replace("#/", "").replace("//", "/")

                val tempURL = currURL.replace("//", "/")


                // Once a filter entry has been seen, it stays flagged for all older entries in
                // this loop.
                if ("#/filter".toRegex(IGNORE_CASE).containsMatchIn(pageKey)) {
                    //过滤页面回退2步，记录到上一步，跳出上上步
                    isFilter = true
                }
                //类目页面，两个页面的c值一样，但是语言不同。回退2步
                if (".+-c[0-9]+.*".toRegex(IGNORE_CASE).matches(currURL)) {
                    val currMainIndex = "-c[0-9]+".toRegex(IGNORE_CASE).find(currURL, 0)?.value ?: currURL
                    var itemKey = pageKey
                    val mainIndex = "-c[0-9]+".toRegex(IGNORE_CASE).find(pageKey, 0)
                    if (null != mainIndex) {
                        itemKey = mainIndex.value
                    }

                    // Category tokens such as "-c12" are compared after a two-letter path segment
                    // between slashes is removed.
                    val p = "/+[a-z]{2}/+".toRegex(IGNORE_CASE)
                    val c = p.replaceFirst(currMainIndex, "/")
                    val t = p.replaceFirst(itemKey, "/")

                    // After a filter entry, the first older non-filter entry with a different
                    // token, or index 0, decides the step. For example, with currIndex 5, a filter
                    // at 4 and another category at 3, the result is -2; the same token at index 0
                    // gives 0.
                    if (isFilter) {
                        if (!"#/filter".toRegex(IGNORE_CASE).containsMatchIn(pageKey) &&
                                !"#/filter".toRegex(IGNORE_CASE).containsMatchIn(tempURL) &&
                                (c != t || i == 0)) {
                            return if (i == 0 && c == t) {
                                CANNOT_GO_BACK
                            } else {
                                val backCount = abs(currIndex - i)
                                if (backCount != CANNOT_GO_BACK && backCount < history.size && backCount <= currIndex) {
                                    -backCount
                                } else {
                                    CANNOT_GO_BACK
                                }
                            }
                        }
                    }
                }
                val containKeyWord = containsKeyWord(tempURL, realKey)
                if (containKeyWord.first) {

                    // An exact keyword match needs the history URL to equal the current URL
                    // without "#/". A pre_order_sn page instead needs the checkout pattern and
                    // must contain the history URL.
                    if ((containKeyWord.second && realKey == tempURL.replace("#/", ""))
                            || (!containKeyWord.second && ".+act=checkout_payment_process&pre_order_sn=[a-z]+[0-9]+.*(#/)?".toRegex(IGNORE_CASE).matches(tempURL) && tempURL.contains(realKey))) {
                        // Goes one step past the matched entry: with currIndex 4 and a match at 2,
                        // the count is 3 and the result is -3. A count that is zero, at least the
                        // history size, or above currIndex gives 0.
                        val backCount = abs(currIndex - i + 1)
                        return if (backCount != CANNOT_GO_BACK && backCount < history.size && backCount <= currIndex) {
                            -backCount
                        } else {
                            CANNOT_GO_BACK
                        }
                    }
                    continue
                }
            }
        }

        return if (canBack) NORMAL_STEP else CANNOT_GO_BACK
    }

    private fun containsKeyWord(currURL: String, findURL: String): Pair<Boolean, Boolean> {
        SPECIAL_KEY_WORD.forEach {
            if (currURL.contains(it.first)) {
                it.second.forEach { innerIt ->
                    if (findURL.contains(innerIt)) {
                        // The second value is true when the keyword found in the history URL is
                        // the same keyword found in the current URL.
                        return Pair(true, innerIt == it.first)
                    }
                }
            }
        }
        return Pair(false, false)
    }

    fun canGoBack(step: Int): Boolean {
        return step < CANNOT_GO_BACK
    }


    interface CallBack {
        fun update(activity: Activity, deep: Int)
    }
}
