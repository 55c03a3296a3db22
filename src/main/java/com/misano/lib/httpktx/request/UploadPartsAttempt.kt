/*
 * Fits an upload action that takes file parts and named bodies to the (RetryPolicy) -> Any? block
 * that HttpRequest.execute runs. The lists are held by reference, so each attempt sends their
 * contents as they are at that moment.
 */
package com.misano.lib.httpktx.request

import com.misano.lib.retry.RetryPolicy
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * UploaderImpl.upload
 */
private class UploadPartsAttempt(
    private val action: suspend (List<MultipartBody.Part>, List<Pair<String, RequestBody>>) -> Any?,
    private val partList: List<MultipartBody.Part>,
    private val otherList: List<Pair<String, RequestBody>>
) : suspend (RetryPolicy) -> Any? {

    /**
     * Every call passes both lists captured at construction to action, in that order: parts first,
     * then the String-keyed bodies.
     */
    override suspend fun invoke(retryPolicy: RetryPolicy): Any? {
        return action(partList, otherList)
    }
}
