/*
 * Body for Api.activatePacket, naming the plan and whether to activate its trial.
 */
package cc.syririx.huawei.repository

data class ActivatePacketRequest(val activate_trial: Boolean, val plan_id: String)
