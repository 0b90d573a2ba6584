package cc.syririx.huawei.start

/**
 * The TV entry of the splash screen; StartActivity already takes the TV path (intro video).
 */
class StartTvActivity : StartActivity()
