/*
 * Bounds wireframe history either by a duration or by a count.
 */
package com.smartlook.sdk.wireframe.model

sealed interface WireframeHistoryLimit {
    data class Duration(val duration: Long) : WireframeHistoryLimit
    data class Count(val count: Int) : WireframeHistoryLimit
}
