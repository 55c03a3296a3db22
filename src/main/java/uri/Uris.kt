package uri

import android.net.Uri

/**
 * scheme://host[:port]
 */
fun Uri.getBaseUrl(): String = "$scheme://$host" + if (port != -1) ":$port" else ""
