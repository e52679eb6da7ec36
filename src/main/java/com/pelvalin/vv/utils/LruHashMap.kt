package com.pelvalin.vv.utils

/**
 * A LinkedHashMap that drops its eldest entry (least recently used with accessOrder) once it holds more than maxSize.
 */
class LruHashMap<K, V>(initialCapacity: Int, loadFactor: Float, accessOrder: Boolean, private val maxSize: Int)
    : LinkedHashMap<K, V>(initialCapacity, loadFactor, accessOrder) {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
