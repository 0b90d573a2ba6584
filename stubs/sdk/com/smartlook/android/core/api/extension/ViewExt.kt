// Stand-in for the Smartlook SDK's View extension that hides a view from recordings; nothing is
// recorded here, so it has nothing to hide.
package com.smartlook.android.core.api.extension

import android.view.View

fun View.setSensitive(isSensitive: Boolean) {}
