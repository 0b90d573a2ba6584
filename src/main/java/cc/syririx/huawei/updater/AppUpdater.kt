/*
 * Defines a contract for checking for an app update and resuming one already underway.
 */
package cc.syririx.huawei.updater

interface AppUpdater {

    fun check()
    fun resumeIfNeeded()
}
