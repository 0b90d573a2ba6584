package cc.syririx.huawei.repository

import java.io.EOFException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Runs the call on the IO dispatcher and turns any thrown error into a ResultWrapper, so callers
 * never see an exception; a cancellation of the calling coroutine is passed on as it is.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> BackendRepository.safeApiCall(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    apiCall: suspend () -> T
): ResultWrapper<T> = withContext(dispatcher) {

    try {
        ResultWrapper.Success(apiCall.invoke())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        handleApiError(throwable) as ResultWrapper<T>
    }
}

private fun BackendRepository.handleApiError(throwable: Throwable): ResultWrapper<Any?> {
    // EOFException must stay before IOException, since it is a subclass and would otherwise be
    // reported as a network error.
    return when (throwable) {

        // An empty response body is treated as a successful call without data
        is EOFException -> {
            ResultWrapper.Success(null)
        }

        is IOException -> {

            val exceptionText = "Network error $throwable"
            analytics.recordException(IOException(exceptionText))
            ResultWrapper.NetworkError
        }

        is HttpException -> {
            val code = throwable.code()
            val exceptionText = "Error ${code} accessing ${throwable.response()?.raw()?.request?.url}"
            analytics.recordException(IllegalArgumentException(exceptionText))
            // HttpException carries the status code, which is passed on together with the
            // converted error body.
            ResultWrapper.GenericError(code, convertErrorBody(throwable))
        }

        else -> {
            val exceptionText = "Generic error $throwable"
            analytics.recordException(Exception(exceptionText))
            // Errors of any other kind carry neither a code nor a body.
            ResultWrapper.GenericError(null, null)
        }
    }
}
