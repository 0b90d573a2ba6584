/*
 * Returns the remaining whole seconds as text for any index; for example, 1500 ms is truncated to
 * "1".
 */
package cc.syririx.huawei.verification

internal class CodeVerificationActivitySecondsLeftTv(
    private val millisUntilFinished: Long
) : Function1<Int, CharSequence> {
    override fun invoke(arg: Int): CharSequence {
        return (millisUntilFinished / 1000).toInt().toString()
    }
}
