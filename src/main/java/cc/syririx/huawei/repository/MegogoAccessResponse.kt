/*
 * Carries a single non-null access flag, so equality compares only that flag.
 */
package cc.syririx.huawei.repository

data class MegogoAccessResponse(val access: Boolean)
