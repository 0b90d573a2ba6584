/*
 * Pairs an integer month with an integer packet_id; neither field is nullable.
 */
package cc.syririx.huawei.repository

data class UpdateCartRequest(val month: Int, val packet_id: Int)
