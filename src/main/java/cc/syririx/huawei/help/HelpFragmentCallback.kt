package cc.syririx.huawei.help

/**
 * The host decides how the link is opened; path is the full link text.
 */
interface HelpFragmentCallback {
    /**
     * Opens the support link chosen in the dialog.
     */
    fun action(path: String)
}
