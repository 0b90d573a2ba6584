/*
 * Result of tokenVersion when a token cannot be parsed or classified.
 */
package cc.syririx.huawei.extensions

object TokenError : TokenVersion()
