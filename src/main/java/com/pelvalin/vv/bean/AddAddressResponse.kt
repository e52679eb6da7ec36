package com.pelvalin.vv.bean

/**
 * Reply to saving an address; no field of it is read.
 */
class AddAddressResponse
