/*
 * Fills numbered placeholders in text while keeping its styling spans. The Context overload loads
 * a string resource with its spans and passes it to the CharSequence overload, which edits a
 * SpannableStringBuilder copy in place.
 */
package cc.syririx.huawei.verification

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes

object SpanFormatter {

    private const val END_OF_STRING = -1

    fun getText(
        context: Context,
        @StringRes stringId: Int,
        argFactory: (Int) -> CharSequence,
        argStartChar: Char = '%'
    ): CharSequence {
        return getText(context.getText(stringId), argFactory, argStartChar)
    }

    // Replaces each placeholder of argStartChar followed by digits with argFactory(number), keeping spans
    fun getText(
        cs: CharSequence,
        argFactory: (Int) -> CharSequence,
        argStartChar: Char = '%'
    ): CharSequence {
        val result = SpannableStringBuilder(cs)
        var ix = 0
        while (true) {
            if (END_OF_STRING == result.indexOf(argStartChar, ix).also { ix = it }) break
            var endIx = ix + 1
            while (endIx < result.length && result[endIx].isDigit()) endIx++
            if (endIx - ix > 1) {
                val argIndex = result.subSequence(ix + 1, endIx).toString().toInt()
                val argValue = argFactory(argIndex)
                result.replace(ix, endIx, argValue)
                // Scanning resumes after the inserted text, so markers inside an argument are not
                // expanded; for example, "%1 left" with "%2" inserted gives "%2 left".
                ix += argValue.length
            } else {
                ix = endIx
            }
        }
        return result
    }
}
