package com.pelvalin.vv.bean

/**
 * Reply to a password change; no field of it is read.
 */
class ChangePassBean
