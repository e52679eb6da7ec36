/*
 * An empty class SaveAllData that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class SaveAllData
