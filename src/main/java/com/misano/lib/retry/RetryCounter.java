/*
 * Counts retry attempts against a fixed maximum and reports both through the RetryPolicy getters;
 * the count moves only via incrementRetryCount.
 */
package com.misano.lib.retry;

/**
 * 重试计数器类，实现了RetryPolicy接口，用于管理重试逻辑中的计数信息。
 *
 * @property maxRetries 最大重试次数，在构造时初始化，表示允许的最大重试次数。
 * @property retryCount 当前的重试次数，初始值为1，每调用incrementRetryCount方法时增加1。
 * @param maxRetries 构造函数参数，用于初始化最大重试次数。
 */
final class RetryCounter implements RetryPolicy {
    private final int maxRetries;
    private int retryCount;
    /**
     * 增加重试次数的方法。
     * 当此方法被调用时，重试次数会增加1，表示进行了一次新的尝试。
     */
    public final void incrementRetryCount() {
        retryCount++;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    public RetryCounter(int maxRetries) {
        this.maxRetries = maxRetries;
        // After two incrementRetryCount calls the count reads 3, so with maxRetries 3 it then
        // equals the maximum.
        retryCount = 1;
    }
}
