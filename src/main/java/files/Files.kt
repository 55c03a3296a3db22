/*
 * Reads a whole asset as text, and turns only a missing asset into an empty string.
 */
package files

import android.content.Context
import java.io.FileNotFoundException

/**
 * The text of an asset; empty when the app has no such asset.
 */
fun loadFileContent(context: Context, name: String): String = try {
    context.assets.open(name).bufferedReader().use { it.readText() }
} catch (e: FileNotFoundException) {
    ""
}
