package com.pelvalin.vv.bean

/**
 * Provinces of a country; no field of it is read yet.
 */
class ProvinceDataBean
