package com.yb.red.interfaces;

import com.yb.red.bean.SuperRedInfo;

import kotlin.coroutines.Continuation;

/**
 * 超级红包请求的接口层，由业务定制
 */
public interface SuperRedInfoDelegate {
    /**
     * @param superRedInfo 大红参数
     * @param taskKey      任务的key
     * @return 是否领取奖励
     */
    Object receiveReward(SuperRedInfo superRedInfo, String taskKey,
            Continuation<? super Boolean> $completion);

    /**
     * @param superRedInfo       大红包参数
     * @param taskKey            任务的key
     * @return 大红参数-阶段切换使用
     */
    Object updateStage(SuperRedInfo superRedInfo, String taskKey,
            Continuation<? super SuperRedInfo> $completion);

    /**
     * @param superRedInfo 大红参数
     * @param openType     打开类型
     * @return 大红包参数
     */
    Object changeFlag(SuperRedInfo superRedInfo, String openType,
            Continuation<? super SuperRedInfo> $completion);

    /**
     * @param openFrom openFrom
     * @param taskId   taskId
     * @return 大红包参数
     */
    Object loadSuperRedInfo(String openFrom, String taskId,
            Continuation<? super SuperRedInfo> $completion);
}
