/*
 * Logs caught throwables at error level with their stack trace.
 */
package unnamed

import android.util.Log

// Records caught exceptions in the log.
object CrashReporter {
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("CrashReporter", "caught", e)
    }
}
