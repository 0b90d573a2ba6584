/*
 * Runs phone checks for the add-phone screen, each returned as LiveData that calls the repository
 * on the IO dispatcher and emits null on any exception. Availability checking mirrors the email
 * flow: a taken number becomes a GenericError, and otherwise verification is requested. validPhone
 * checks input format without any network call.
 */
package cc.syririx.huawei.profile.addphone

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.ResultWrapper
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddPhoneViewModel : ViewModel(), KoinComponent {

    private val repository by inject<DataRepository>()

    fun verifyGeo() = liveData(Dispatchers.IO) {
        try {
            val geo = repository.verifyGeo()
            emit(geo)
        } catch (exception: Exception) {
            emit(null)
        }
    }

    fun checkAvailability(token: String, phone: String, takenError: String) = liveData(Dispatchers.IO) {
        try {
            val phoneExist = repository.phoneAvailability(token, phone)
            if (phoneExist is ResultWrapper.Success) {
                if(phoneExist.value?.accountExist == true) {
                    // The error body nests a code and message under "error", unlike the flat
                    // string the email check stores there.
                    emit(ResultWrapper.GenericError(404, JSONObject().put("error",
                        JSONObject()
                            .put("code", "4221091")
                            .put("message", takenError))))
                    return@liveData
                }
            }
            else {
                // Any non-Success availability result ends the stream with null, so verifyPhone is
                // not called.
                emit(null)
                return@liveData
            }

            val deviceName = "${Build.BRAND} ${Build.MODEL}"
            val verify = repository.verifyPhone(phone, deviceName, null, null)
            emit(verify)
        } catch (exception: Exception) {
            emit(null)
        }
    }

    // msisdn must have '+' char only one and must be at least 10 chars length
    fun validPhone(value: String?): Boolean {
        if(value.isNullOrEmpty())
            return false
        if(value.filter {
                it == '+'
            }.length != 1)
            return false

        // For example "+123456789" passes with length 10, while "+12345678" and "++12345678" fail.
        return value.length >= 10
    }
}
