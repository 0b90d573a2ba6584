package cc.syririx.huawei.repository

/**
 * Request body wrapping only the email address; no format check happens here.
 */
data class EmailAvailabilityRequest(val email: String?)
