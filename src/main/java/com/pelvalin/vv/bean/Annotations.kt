/*
 * An empty class Annotations that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class Annotations
