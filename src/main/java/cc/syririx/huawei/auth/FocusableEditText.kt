/*
 * An EditText that reports each focus gain or loss to an optional listener once the standard focus
 * handling has run.
 */
package cc.syririx.huawei.auth

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class FocusableEditText : AppCompatEditText {

    /**
     * When null, focus changes are handled normally but not reported.
     */
    var callback: FocusableCallback? = null

    /**
     * These three constructors follow the standard view signatures used by code and by XML
     * inflation.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // The base class handles the change first, so the callback runs after it.
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        callback?.focusChanged(this, focused)
    }
}
