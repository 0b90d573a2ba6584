package cc.syririx.huawei.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LiveData

/**
 * Watches the activity's window for the soft keyboard while observed: emits the keyboard's height
 * in pixels when the covered part of the window exceeds threshold, and 0 when it closes again.
 */
class KeyboardStateBehaviour(
    private val activity: Activity,
    private val threshold: Int
) : LiveData<Int>() {

    private val rootView: View
        get() = activity.window.decorView

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        // Window height minus the visible bottom: a 2000 px window with a frame ending at 1200
        // gives 800 covered.
        val covered = rootView.height - visible.bottom
        // Coverage at or below threshold counts as closed and gives 0.
        val height = if (covered > threshold) covered else 0
        // Only changes are sent, so a layout pass that keeps the keyboard as it was emits nothing.
        if (value != height) {
            value = height
        }
    }

    override fun onActive() {
        super.onActive()
        // Attached only while observed; onInactive removes this same listener instance.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onInactive() {
        super.onInactive()
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
