/*
 * Keeps one shared OttSessionStorage holding a mutable user session and a promo flag that any
 * caller can read or change.
 */
package cc.syririx.huawei.auth

import cc.syririx.huawei.repository.SyririxUserSession

class OttSessionStorage private constructor() {

    companion object {
        /**
         * The holder object is initialised on first access, so only one instance is created.
         */
        val instance by lazy {
            HOLDER.INSTANCE
        }
    }

    private object HOLDER { val INSTANCE: OttSessionStorage =
        OttSessionStorage()
    }

    var session: SyririxUserSession? = null
    var shouldOpenPromo = false
}
