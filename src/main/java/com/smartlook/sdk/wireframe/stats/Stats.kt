/*
 * Holds time and count figures by category. othersTime is what remains of totalTime, e.g. 10 − 3 −
 * 2 − 1 = 4.
 */
package com.smartlook.sdk.wireframe.stats

public data class Stats(
    val totalTime: Float,
    val generalDrawablesTime: Float,
    val generalDrawablesCount: Int,
    val textsTime: Float,
    val textsCount: Int,
    val canvasTime: Float,
    val canvasCount: Int,
    val canvasSkeletonsCount: Int
) {
    val othersTime: Float = totalTime - generalDrawablesTime -
        textsTime -
        canvasTime
}
