/*
 * Builds a suspend step that downloads url to outputPath via downloadInner, ignoring the passed
 * RetryPolicy.
 */
package com.misano.lib.httpktx.request

import com.misano.lib.retry.RetryPolicy
import java.io.File

internal fun downloadAttempt(
    downloader: DownloaderImpl,
    url: String,
    outputPath: String
): suspend (RetryPolicy) -> File = { downloader.downloadInner(url, outputPath) }
