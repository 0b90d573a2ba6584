/*
 * Returns the remaining whole seconds as text and ignores the index; for example, 4999 ms gives
 * "4".
 */
package cc.syririx.huawei.verification

internal class CodeVerificationActivitySecondsLeft(
    private val millisUntilFinished: Long,
) : Function1<Int, CharSequence> {
    override fun invoke(arg: Int): CharSequence {
        return (millisUntilFinished / 1000).toInt().toString()
    }
}
