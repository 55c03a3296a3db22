/*
 * Contracts the host implements for the ad SDK: its configuration values, a compliance
 * confirmation dialog that takes negative and positive callbacks, and a loading dialog shown over
 * an activity.
 */
package host

import android.app.Activity
import com.yb.adx.constant.AdSdkTypeEnum

/**
 * 宿主提供给广告SDK的配置
 */
interface AppInfo {
    val hostRelease: Boolean
    val logEnabled: Boolean
    val accountCode: String
    val userRegisterTime: String
    val adSdkType: AdSdkTypeEnum
    val unionSdkAppId: String
    val unionSdkAppSecret: String
    val appId: Int
    val weChatAppId: String
    val rsaPublicKey: String
    val appVersionInfo: Pair<Int, String>
    val splashAdEnabled: Boolean

    /** 开屏广告加载超时（毫秒） */
    val splashAdLoadTimeout: Long get() = 5000L

    /** 信息流广告缓存数量 */
    val nativeAdLoadCount: Int get() = 1
}

/**
 * 合规确认弹窗
 */
interface ComplianceDialogService {
    fun showComplianceConfirmDialog(activity: Activity, negativeAction: () -> Unit, positiveAction: () -> Unit)
}

/**
 * 广告加载弹窗
 */
interface LoadingDialog {
    fun showLoadingDialog(activity: Activity)

    /**
     * dismissLoading takes no activity, so an implementation has to keep track of what
     * showLoadingDialog showed.
     */
    fun dismissLoading()
}
