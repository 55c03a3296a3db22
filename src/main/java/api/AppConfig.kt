/*
 * Looks up host services through Router2 on every access and caches nothing, so AppConfig's get
 * and instance run the same lookup.
 */
package api

import host.AppInfo
import host.LoadingDialog
import router.Router2

/**
 * 宿主配置：宿主以 @Service(function = AppInfo.class) 注册的实现
 */
object AppConfig {
    @JvmStatic
    val instance: AppInfo get() = Router2.find(AppInfo::class.java).getOrThrow()

    @JvmStatic
    fun get(): AppInfo = instance
}

/**
 * 宿主注册的加载弹窗，没有注册时为 null
 */
object LoadingDialogHolder {
    @JvmStatic
    fun get(): LoadingDialog? = Router2.find(LoadingDialog::class.java).get()
}
