package cc.syririx.huawei.managers.channels

/**
 * Keeps the channel counts loaded at start for the screens that show them; null until prepared.
 */
class ChannelsCountManager private constructor() {

    companion object {
        /**
         * One instance per process; each prepare replaces the result, and a null argument clears
         * it.
         */
        val instance = ChannelsCountManager()
    }

    var result: ChannelsCountResponse.Result? = null
        private set

    fun prepare(result: ChannelsCountResponse.Result?) {
        this.result = result
    }
}
