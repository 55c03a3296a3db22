package com.yb.red.interfaces

import com.yb.red.bean.SuperRedInfo

/**
 * 超级红包请求的接口层，由业务定制
 */
interface SuperRedInfoDelegate {
    /**
     * @param superRedInfo 大红参数
     * @param taskKey      任务的key
     * @return 是否领取奖励
     */
    suspend fun receiveReward(superRedInfo: SuperRedInfo, taskKey: String?): Boolean

    /**
     * @param superRedInfo       大红包参数
     * @param taskKey            任务的key
     * @return 大红参数-阶段切换使用
     */
    suspend fun updateStage(superRedInfo: SuperRedInfo, taskKey: String?): SuperRedInfo?

    /**
     * @param superRedInfo 大红参数
     * @param openType     打开类型
     * @return 大红包参数
     */
    suspend fun changeFlag(superRedInfo: SuperRedInfo, openType: String?): SuperRedInfo?

    /**
     * @param openFrom openFrom
     * @param taskId   taskId
     * @return 大红包参数
     */
    suspend fun loadSuperRedInfo(openFrom: String, taskId: String?): SuperRedInfo?
}
