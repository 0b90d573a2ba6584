/*
 * Holds one shared access flag, false until updateAccess sets it.
 */
package cc.syririx.huawei.megogo

class MegogoAccessManager {
    companion object {
        val instance = MegogoAccessManager()
    }

    var access: Boolean = false
    private set

    fun updateAccess(value: Boolean) {
        access = value
    }
}
