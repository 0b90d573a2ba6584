/*
 * Draws one rounded, stroked arc that starts at the top of the view and sweeps clockwise by
 * endAngle degrees, colored by how many days remain. Colors are loaded from resources on the first
 * draw, and the stroke is 15 dp, or 20 dp on tablets.
 */
package cc.syririx.huawei.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import cc.syririx.huawei.R

class ArcView : View {
    /**
     * Zero means not yet loaded, and onDraw then fills all three colors.
     */
    var yellowColor: Int = 0
    var greenColor: Int = 0
    var redColor: Int = 0
    val paint = Paint()
    /**
     * Sweep in degrees from the top; 360 draws a full ring.
     */
    var endAngle = 90f
    var days: Int = 30
    var rect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (yellowColor == 0) {
            yellowColor = ContextCompat.getColor(context, R.color.goldArc)
            greenColor = ContextCompat.getColor(context, R.color.selectedGreen)
            redColor = ContextCompat.getColor(context, R.color.importantRed)
        }

        var arcSize = 15f
        if (context.resources.getBoolean(R.bool.tablet)) {
            arcSize = 20f
        }

        val strokePixels =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arcSize, resources.displayMetrics)

        with(paint) {
            style = Paint.Style.STROKE
            strokeWidth = strokePixels
            strokeCap = Paint.Cap.ROUND
            // For example, 1 day or less gives red, 2 or 3 days give yellow, and 4 or more give
            // green.
            color = when {
                days <= 1 -> {
                    redColor
                }
                days <= 3 -> {
                    yellowColor
                }
                else -> {
                    greenColor
                }
            }
        }

        rect.apply {
            // The stroke is centered on the path, so the bounds are inset by half its width; with
            // a 30 px stroke the arc runs 15 px in from each edge and is not clipped.
            left = strokePixels / 2
            top = strokePixels / 2
            right = (canvas?.width?.toFloat() ?: 0f) - strokePixels / 2
            bottom = (canvas?.height?.toFloat() ?: 0f) - strokePixels / 2
        }

        canvas?.drawArc(rect, -90f, endAngle, false, paint)
    }
}
