/*
 * Result of tokenVersion for tokens carrying dateAccess and hash claims.
 */
package cc.syririx.huawei.extensions

object TokenV1 : TokenVersion()
