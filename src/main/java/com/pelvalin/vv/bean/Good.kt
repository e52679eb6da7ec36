/*
 * Holds the OrderGood list kept in flowId together with the returnFlowJumpUrl string.
 */
package com.pelvalin.vv.bean

data class Good(
    val flowId: List<OrderGood>,
    val returnFlowJumpUrl: String
)
