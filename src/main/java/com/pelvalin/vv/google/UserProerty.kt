package com.pelvalin.vv.google

/**
 * Firebase user-property names. Code reaches them through EventData.userProerty.
 */
class UserProerty {
    companion object {
        val FROM_SITE = "from_site"
    }
}
