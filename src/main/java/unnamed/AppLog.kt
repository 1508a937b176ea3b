/*
 * Writes events to logcat at info level, and parameter maps through their toString form.
 */
package unnamed

import android.util.Log

// The app's event log: each event goes to logcat under its tag.
object AppLog {
    const val defaultKey = "event"

    @JvmStatic
    fun logEvent(tag: String, event: String) {
        Log.i(tag, event)
    }

    @JvmStatic
    fun logEventParams(key: String, params: Map<String, String>) {
        Log.i(key, params.toString())
    }
}
