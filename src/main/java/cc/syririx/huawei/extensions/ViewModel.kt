package cc.syririx.huawei.extensions

import androidx.lifecycle.ViewModel
import cc.syririx.huawei.repository.DataRepository

/**
 * The callback is never invoked, so callers that wait on it never continue.
 */
inline fun ViewModel.refreshAccessToken(
    repository: DataRepository,
    refreshToken: String,
    crossinline callback: () -> Unit,
) {
    // Token refresh is a no-op here.
}
