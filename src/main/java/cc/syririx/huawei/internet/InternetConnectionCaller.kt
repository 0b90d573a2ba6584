package cc.syririx.huawei.internet

/**
 * A screen part that reloads itself when GenericInternetActivity's Retry finds the network back.
 */
interface InternetConnectionCaller {
    /**
     * No data is passed; the implementer reloads its own content.
     */
    fun connectionRestored()
}
