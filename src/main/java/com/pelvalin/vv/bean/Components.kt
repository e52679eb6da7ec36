/*
 * An empty class Components that holds no fields or behavior.
 */
package com.pelvalin.vv.bean

class Components
