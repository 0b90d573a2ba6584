package cc.syririx.huawei

import android.view.WindowManager

/**
 * Window flags for the web page's full-screen video: the caller applies the returned params to
 * its window.
 */
class FullscreenHelper {

    /**
     * Adds only the fullscreen bit and keeps every other flag. The given params object itself is
     * changed and then returned.
     */
    fun makeFullscreen(attrs: WindowManager.LayoutParams): WindowManager.LayoutParams {
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        return attrs
    }

    fun makeNonFullscreen(attrs: WindowManager.LayoutParams): WindowManager.LayoutParams {
        // Masks with the inverse, so only the fullscreen bit is cleared.
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        return attrs
    }
}
