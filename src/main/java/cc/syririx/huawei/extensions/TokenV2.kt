/*
 * Result of tokenVersion for tokens carrying exp and sign claims.
 */
package cc.syririx.huawei.extensions

object TokenV2 : TokenVersion()
