/*
 * Moves a web page's full-screen video into a separate container and back again. When the web view
 * hands over its full-screen view, onShowCustomView hides the non-video layout, adds the view to
 * the video layout at full size and reports true to the listener. onHideCustomView reverses each
 * step, tells the web view the view is gone, reports false and gives focus back to the web view.
 * The stored view and callback are the state these two calls share. isVideoFullscreen stops a hide
 * with no show before it, or a second show, from changing anything.
 */
package cc.syririx.huawei

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Shows the page's full-screen video (the view the web view hands over in onShowCustomView) in
 * the video layout, hiding the non-video layout meanwhile, and tells the listener each time
 * full screen is toggled.
 */
open class VideoEnabledWebChromeClient(
    private val activityNonVideoView: View,
    private val activityVideoView: ViewGroup,
    private val loadingView: View?,
    private val webView: VideoEnabledWebView
) : WebChromeClient() {

    var isVideoFullscreen = false
        private set

    private var videoViewContainer: View? = null
    private var videoViewCallback: CustomViewCallback? = null
    private var toggledFullscreenCallback: ((Boolean) -> Unit)? = null

    fun setOnToggledFullscreen(callback: (isOn: Boolean) -> Unit) {
        toggledFullscreenCallback = callback
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A second video while one is shown: the new one is refused
        if (isVideoFullscreen) {
            callback.onCustomViewHidden()
            return
        }
        isVideoFullscreen = true
        videoViewContainer = view
        videoViewCallback = callback

        activityNonVideoView.visibility = View.INVISIBLE
        activityVideoView.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        activityVideoView.visibility = View.VISIBLE

        toggledFullscreenCallback?.invoke(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
        // The requested orientation is ignored; the two-argument overload does all the work.
        onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        if (!isVideoFullscreen) return
        isVideoFullscreen = false

        activityVideoView.visibility = View.INVISIBLE
        videoViewContainer?.let { activityVideoView.removeView(it) }
        activityNonVideoView.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE

        // The web view is told only after its view is detached. The stored references are then
        // cleared so the next show starts with nothing held.
        videoViewCallback?.onCustomViewHidden()
        videoViewContainer = null
        videoViewCallback = null

        toggledFullscreenCallback?.invoke(false)
        webView.requestFocus()
    }

    override fun getVideoLoadingProgressView(): View? {
        // A given loading view is made visible here and hidden again in onHideCustomView; without
        // one, the platform default is returned.
        return loadingView?.also { it.visibility = View.VISIBLE } ?: super.getVideoLoadingProgressView()
    }
}
