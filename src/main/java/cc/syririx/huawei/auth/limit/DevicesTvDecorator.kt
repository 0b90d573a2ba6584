package cc.syririx.huawei.auth.limit

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the TV device rows: every row gets the given spacing in pixels below it.
 */
class DevicesTvDecorator(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so the last row also gets spacing below it.
        outRect.bottom = spacing
    }
}
