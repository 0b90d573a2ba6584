/*
 * Closed set of token kinds, so a when over it can be exhaustive.
 */
package cc.syririx.huawei.extensions

sealed class TokenVersion
