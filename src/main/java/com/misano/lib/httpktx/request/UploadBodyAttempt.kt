/*
 * Fits a body-taking upload action to the (RetryPolicy) -> Any? block that HttpRequest.execute
 * runs, so each retry attempt sends the same multipart body again.
 */
package com.misano.lib.httpktx.request

import com.misano.lib.retry.RetryPolicy
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * UploaderImpl.upload
 */
private class UploadBodyAttempt(
    private val action: suspend (RequestBody) -> Any?,
    private val requestBody: MultipartBody
) : suspend (RetryPolicy) -> Any? {

    /**
     * Every call hands action the same requestBody captured at construction, whatever policy is
     * given.
     */
    override suspend fun invoke(retryPolicy: RetryPolicy): Any? {
        return action(requestBody)
    }
}
