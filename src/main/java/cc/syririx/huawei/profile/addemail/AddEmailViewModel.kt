/*
 * Checks an email for the add-email flow and returns the outcome as LiveData computed on the IO
 * dispatcher. It first asks the repository whether an account already uses the email, then
 * requests verification with a device name built from the build brand and model. Any exception or
 * failed lookup yields null.
 */
package cc.syririx.huawei.profile.addemail

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.repository.ResultWrapper
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddEmailViewModel : ViewModel(), KoinComponent {

    private val repository by inject<DataRepository>()

    fun checkAvailability(token: String, email: String, takenError: String) = liveData(Dispatchers.IO) {
        try {
            val emailExist = repository.emailAvailability(token, email)
            if (emailExist is ResultWrapper.Success) {
                // A Success with a null value does not count as taken, so the flow continues to
                // verification.
                if(emailExist.value?.accountExist == true) {
                    emit(ResultWrapper.GenericError(404, JSONObject().put("error", takenError)))
                    return@liveData
                }
            }
            else {
                emit(null)
                return@liveData
            }

            val deviceName = "${Build.BRAND} ${Build.MODEL}"
            val verify = repository.verifyEmail(email, deviceName, null, null)
            emit(verify)
        } catch (exception: Exception) {
            emit(null)
        }
    }
}
