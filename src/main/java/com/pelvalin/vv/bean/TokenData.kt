package com.pelvalin.vv.bean

/**
 * The Google Pay payment token, passed on unchanged to the card gateway.
 */
data class TokenData(
    val signature: String,
    val protocolVersion: String,
    val signedMessage: String
)
