package cc.syririx.huawei.managers.channels

/**
 * Channel counts from the gw host: all channels and those in Full HD.
 */
data class ChannelsCountResponse(val result: Result?) {
    /**
     * Stored as received; nothing checks fullhd against total.
     */
    data class Result(val total: Int, val fullhd: Int)
}
