/*
 * Accepts a verification code only when it has exactly six characters, and cuts longer input to
 * its first six; for example, "1234567" becomes "123456".
 */
package cc.syririx.huawei.verification

class VerificationCodePresenter {

    fun valid(code: String?): Boolean {
        if (code == null || code.isEmpty()) {
            return false
        }
        return code.length == 6
    }

    fun normalizedCode(code: String): String {
        return if (code.length > 6) {
            code.substring(0, 6)
        } else {
            code
        }
    }
}
