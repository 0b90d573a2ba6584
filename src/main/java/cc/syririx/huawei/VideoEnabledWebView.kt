package cc.syririx.huawei

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of the watch screen; its VideoEnabledWebChromeClient moves the page's full-screen
 * video out of it into the video layout.
 */
class VideoEnabledWebView : WebView {

    /**
     * The three constructors let the view be built from code or inflated from XML, with or without
     * a default style.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)
}
