/*
 * Submits a star rating with a comment through the inherited repository, using the access token
 * and device id from the inherited prefs. The result is exposed as LiveData computed on the IO
 * dispatcher, and every failure path emits null.
 */
package cc.syririx.huawei.rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cc.syririx.huawei.RefreshableViewModel
import cc.syririx.huawei.repository.RatingItem
import cc.syririx.huawei.repository.ResultWrapper

import kotlinx.coroutines.Dispatchers

import org.koin.core.component.KoinComponent

/**
 * View Model for rating creation interactions
 */
class RatingViewModel : RefreshableViewModel(), KoinComponent {

    fun addRating(
        rating: Int,
        comment: String
    ): LiveData<ResultWrapper<RatingItem>?> = liveData(Dispatchers.IO) {
        val token = prefs.accessToken
        // Without a token no request is made; observers get a single null.
        if (token.isNullOrEmpty()) {
            emit(null)
            return@liveData
        }
        try {
            val res = repository.addRating(
                token, prefs.deviceId(), rating, comment
            )
            // Only GenericError is mapped to null; any other ResultWrapper is passed on unchanged.
            if (res is ResultWrapper.GenericError) {
                emit(null)
            } else {
                emit(res)
            }
        } catch (e: Exception) {
            emit(null)
        }
    }
}
