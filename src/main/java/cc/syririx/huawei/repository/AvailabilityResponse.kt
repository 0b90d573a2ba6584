/*
 * Reply to Api.emailAvailability and phoneAvailability, flagging whether an account already
 * exists.
 */
package cc.syririx.huawei.repository

data class AvailabilityResponse(val accountExist: Boolean)
