package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

object RateAppHelper {
    // Opens this app's page in the store.
    @JvmStatic
    fun rateApp(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        context.startActivity(intent)
    }
}
