package api

import host.AppInfo2
import host.LoadingDialog
import router.Router2

/**
 * 宿主配置：宿主以 @Service(function = AppInfo2.class) 注册的实现
 */
object AppConfig {
    @JvmStatic
    val instance: AppInfo2 get() = Router2.find(AppInfo2::class.java).getOrThrow()

    @JvmStatic
    fun get(): AppInfo2 = instance
}

/**
 * 宿主注册的加载弹窗，没有注册时为 null
 */
object LoadingDialogHolder {
    @JvmStatic
    fun get(): LoadingDialog? = Router2.find(LoadingDialog::class.java).get()
}
