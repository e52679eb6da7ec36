package com.pelvalin.vv.utils

object Once {
    private const val FIRST_LAUNCH = "once_first_launch"

    /** Keys whose block already ran in this process. */
    private val done = HashSet<String>()

    /** Runs the block the first time a key is seen in this process. */
    fun once(key: String, block: () -> Unit) {
        if (done.add(key)) block()
    }

    /** Runs the block only on the first launch after install; the mark is kept in preferences. */
    fun firstLaunch(block: () -> Unit) {
        if (!SPUtils.getBoolean(FIRST_LAUNCH)) {
            SPUtils.putBoolean(FIRST_LAUNCH, true)
            block()
        }
    }
}
