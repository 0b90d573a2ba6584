/*
 * Lets an implementer report whether it has tabs.
 */
package cc.syririx.huawei

interface TabsVisibilityController {
    fun hasTabs(): Boolean
}
