/*
 * Runs a single-instance red-envelope flow for a host app. `init` must be called first: it stores
 * the config and registers for app visibility changes. `showSuperRedDialog` then loads envelope
 * info through the config's delegate and opens either the primary dialog or the video-task dialog,
 * depending on the info's flag. While a flow is active, the object holds the current info, dialog
 * and experience counter. The visibility callbacks use that shared state to add time spent in the
 * background to the counter, and `startObserveAppCount` polls for newly installed apps and pushes
 * them to a collector tied to the dialog.
 */
package com.yb.red.core

import android.app.Application
import android.app.Dialog
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.AppContext
import toast.ToastUtils
import com.yb.red.bean.AppInfo
import com.yb.red.bean.SuperRedConfig
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.ExitConfirmOptionEnum
import com.yb.red.constant.SuperRedFlagEnum
import com.yb.red.constant.SuperRedStage
import com.yb.red.constant.debuggable
import com.yb.red.interfaces.IDialog
import com.yb.red.interfaces.ISuperRedExitConfirmDialog
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import com.yb.red.interfaces.SuperRedInfoDelegate
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator
import com.yb.red.ktx.showDebugToast
import com.yb.red.util.AppCountQueryRunner
import com.misano.lib.ktx.widget.setOnViewClickListener
import com.misano.library.utils.AppVisibilityMonitor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 超级红包SDK
 */
object SuperRedSdk : AppVisibilityMonitor.OnVisibilityChangedListener {
    /**
     * SDK版本
     */
    val sdkVersion by lazy(SdkVersionProvider)

    /**
     * 超级红包配置数据
     */
    private var config: SuperRedConfig? = null

    /**
     * 对应红包已安装应用列表
     */
    internal val installAppArray: SparseArray<List<AppInfo>> by lazy(InstallAppArrayFactory)

    /**
     * 是否正在观察App应用数量，等待新安装App
     */
    private var isObserving = false

    /**
     * 协程任务，观察App应用数量，等待新安装App
     */
    internal var observeJob: Job? = null

    /**
     * 持有弹窗
     */
    internal var _dialog: ISuperRedVideoTaskDialog? = null

    /**
     * 持有的超级红包信息
     */
    internal var _redInfo: SuperRedInfo? = null

    /**
     * 当前累计体验时长（秒）
     */
    internal val hasExperienceFlow = MutableStateFlow(0)

    /**
     * 剩余需要体验时长（秒）。一个状态流，观察一个数值。
     */
    internal val _leftSecondsFlow: MutableStateFlow<Int> by lazy(MutableLeftSecondsFlowFactory)

    /**
     * 剩余需要体验时长（秒）。一个状态流，观察一个数值。
     */
    val leftSecondsFlow: StateFlow<Int> by lazy(LeftSecondsFlowFactory)

    /**
     * 隐藏时的App时间戳（毫秒），应用回到前台时计算离开时长（毫秒）。
     */
    internal var hiddenTimestamp: Long = 0

    /**
     * 备注
     */
    internal var remark: String? = null

    /**
     * 初始化超级红包SDK，然后再调用显示弹窗方法。@see [showSuperRedDialog]
     */
    @JvmStatic
    fun init(app: Application, config: SuperRedConfig) {
        AppContext.init(app)
        // Copies the debug switch into a shared flag before anything else, so the log calls below
        // and every later one follow this config.
        debuggable = config.debuggable
        this.config = config
        if (debuggable) {
            val name = app.applicationInfo.loadLabel(app.packageManager)
            Log.d("SuperRed", "超级红包SDK初始化，版本：$sdkVersion。宿主应用名：$name，应用包名：${app.packageName}，")
        }
        // Without this registration the visibility callbacks below never fire, and background time
        // is never counted toward the experience duration.
        AppVisibilityMonitor.getInstance().register(app)
    }

    @JvmStatic
    fun showSuperRedDialog(activity: FragmentActivity, sceneType: String, remark: String?) {
        // When `init` has not run, the method shows a toast and returns, so nothing is loaded or
        // shown.
        val config = config ?: run {
            ToastUtils.show("使用超级红包SDK之前需要先调用`SuperRedSdk.init(Application, SuperRedConfig)`")
            if (debuggable) {
                Log.d("SuperRed", "使用超级红包SDK之前需要先调用`SuperRedSdk.init(Application, SuperRedConfig)`")
            }
            return
        }
        val creator = config.primaryDialogCreator ?: run {
            "未设置主功能弹窗创建代理方法`SuperRedConfig#setPrimaryDialogCreator`".showDebugToast()
            if (debuggable) {
                Log.d("SuperRed", "未设置主功能弹窗创建代理方法`SuperRedConfig#setPrimaryDialogCreator`")
            }
            return
        }
        // Resets the per-flow state before loading, so a new flow does not inherit experience
        // seconds or a hidden timestamp from the previous one.
        this.remark = remark
        hasExperienceFlow.value = 0
        hiddenTimestamp = 0
        // Loading runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed before the delegate returns.
        activity.lifecycleScope.launch {
            val redInfoDelegate = redInfoDelegate ?: return@launch
            // If the delegate returns null, no dialog is shown and the held info stays unchanged.
            redInfoDelegate.loadSuperRedInfo(sceneType, remark)?.apply {
                showSuperRedDialogInner(activity, sceneType, this, creator)
            }
        }
    }

    /**
     * 显示超级红包弹窗内部方法
     */
    internal fun showSuperRedDialogInner(
        activity: FragmentActivity,
        sceneType: String,
        info: SuperRedInfo,
        creator: SuperRedPrimaryDialogCreator
    ) {
        // The info is stored before the flag is checked, so an unmatched flag still leaves it held
        // even though no dialog opens.
        _redInfo = info
        if (debuggable) {
            Log.d("SuperRed", "超级红包信息：$info")
        }
        when (info.flag) {
            SuperRedFlagEnum.DOWNLOAD_APP -> initSuperRedPrimaryDialog(activity, sceneType, info, creator)
            SuperRedFlagEnum.VIDEO_TASK -> initSuperRedVideoTaskDialog(activity, sceneType, info, creator)
            else -> {}
        }
    }

    /**
     * 初始化超级红包主功能弹窗
     */
    private fun initSuperRedPrimaryDialog(
        activity: FragmentActivity,
        sceneType: String,
        info: SuperRedInfo,
        creator: SuperRedPrimaryDialogCreator
    ) {
        creator.createSuperRedPrimaryDialog(activity, sceneType).apply {
            showSuperRedInfo(info)
            // Only implementations that are real `Dialog`s are made non-cancellable; other
            // `IDialog` implementations are left as they are.
            if (this is Dialog) {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            // The collector runs in the dialog's own lifecycle scope, so it stops when that
            // lifecycle ends.
            lifecycleScope.launch {
                // 累计体验时长变化时，刷新剩余需要体验时长
                collectLeftSeconds(hasExperienceFlow)
            }
            primaryOperationViewList.forEach {
                it.setOnViewClickListener(listener = PrimaryDialogStageClick(activity, this, creator))
            }
            closeViewList.forEach {
                it.setOnViewClickListener(listener = PrimaryDialogClickHandler(this, activity, creator))
            }
            showDialog()
            // The primary dialog becomes the held dialog that `onApplicationShown` reads. The
            // visibility listener is attached only on this path, not on the video-task path.
            _dialog = this
            lifecycle.addObserver(PrimaryDialogLifecycleObserver())
            AppVisibilityMonitor.getInstance().addListener(this@SuperRedSdk)
        }
    }

    /**
     * 初始化超级红包视频任务弹窗
     */
    private fun initSuperRedVideoTaskDialog(
        activity: FragmentActivity,
        sceneType: String,
        info: SuperRedInfo,
        creator: SuperRedPrimaryDialogCreator
    ) {
        creator.createSuperRedVideoTaskDialog(activity, sceneType).apply {
            if (this is Dialog) {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            showSuperRedInfo(info)
            primaryOperationViewList.forEach {
                it.setOnViewClickListener(listener = VideoTaskStageClick(activity, this, creator))
            }
            _dialog = this
            // Unlike the primary path, this one stores the dialog before showing it and adds no
            // visibility listener.
            lifecycle.addObserver(VideoTaskLifecycleObserver())
            showDialog()
        }
    }

    /**
     * 用户体验已安装应用
     */
    internal fun experienceInstalledApp(
        activity: FragmentActivity,
        primaryDialog: ISuperRedPrimaryDialog,
        info: SuperRedInfo
    ) {
        activity.lifecycleScope.launch {
            runExperienceInstalledApp(info, primaryDialog, activity)
        }
    }

    /**
     * 切换红包模式
     */
    internal fun changeSuperRedFlag(
        activity: FragmentActivity,
        primaryDialog: ISuperRedPrimaryDialog,
        dialog: ISuperRedExitConfirmDialog,
        creator: SuperRedPrimaryDialogCreator
    ) {
        // Returns silently when no envelope info is held, for example after `completeSuperRed` has
        // cleared it.
        val info = _redInfo ?: return
        primaryDialog.lifecycleScope.launch {
            runChangeSuperRedFlag(info, dialog, primaryDialog, activity, creator)
        }
    }

    /**
     * 更新超级红包信息
     */
    internal fun updateSuperRedInfo(info: SuperRedInfo) {
        _redInfo = info
    }

    /**
     * 完成超级红包流程
     * @param dialog 弹窗
     */
    internal fun completeSuperRed(dialog: IDialog) {
        // Clearing both fields makes `onApplicationShown` return early from then on, so finished
        // flows stop gaining experience time.
        dialog.dismissDialog()
        _redInfo = null
        _dialog = null
    }

    /**
     * 显示退出确认弹窗
     */
    internal fun showExitConfirmDialog(
        activity: FragmentActivity,
        primaryDialog: ISuperRedPrimaryDialog,
        creator: SuperRedPrimaryDialogCreator,
        preselected: ExitConfirmOptionEnum? = null,
    ) {
        creator.createExitConfirmDialog(activity).apply {
            val optionList = listOf(
                ExitConfirmOptionEnum.CANCEL, ExitConfirmOptionEnum.CHANGE, ExitConfirmOptionEnum.EXIT
            )
            // The three options always appear in this fixed order. A null `preselected` leaves
            // none of them chosen by this call.
            showOptionsList(optionList, preselected)
            setCommitCallback(ExitConfirmOptionHandler(this, activity, primaryDialog, creator))
            showDialog()
        }
    }

    private fun getLeftSecondsReally(): Int {
        // Unlike the UI variant, the result is not clamped and goes negative once the experience
        // exceeds the total. Example: total 70 and experience 75 give -5.
        return getTotalSeconds() - hasExperienceFlow.value
    }

    /**
     * UI展示使用，隐藏负数的部分，小于0秒都展示0秒，最多展示要求体验的时长
     */
    internal fun getLeftSecondsUI(): Int {
        // Example: required 60, extra 10, experience 5 gives 65, which is capped to 60. Experience
        // 80 gives -10, which is raised to 0.
        return (getTotalSeconds() - hasExperienceFlow.value)
            .coerceAtMost(config?.experienceRequiredSeconds ?: 0)
            .coerceAtLeast(0)
    }

    private fun getTotalSeconds(): Int {
        // A missing config counts as 0 for both parts, so the total is 0 before `init`.
        return (config?.experienceExtraSeconds ?: 0) + (config?.experienceRequiredSeconds ?: 0)
    }

    /**
     * App进入后台
     */
    override fun onApplicationHidden() {
        val superRedInfo = _redInfo ?: return
        // Only the download-app flow in its experience stage records a timestamp, so background
        // time in any other stage is not counted.
        if (superRedInfo.stage == SuperRedStage.EXPERIENCE && superRedInfo.flag == SuperRedFlagEnum.DOWNLOAD_APP) {
            if (debuggable) {
                Log.d("SuperRed", "剩余需要体验时长：${getLeftSecondsReally()}秒")
            }
            // `elapsedRealtime` is monotonic and keeps running during deep sleep, so the measured
            // gap ignores wall-clock changes.
            hiddenTimestamp = SystemClock.elapsedRealtime()
        }
    }

    /**
     * App回到前台
     */
    override fun onApplicationShown(timestamp: Long) {
        val dialog = _dialog ?: return
        val superRedInfo = _redInfo ?: return
        // `hiddenTimestamp > 0` ensures a hide was recorded during this flow, since it is reset to
        // 0 when a flow starts.
        if (superRedInfo.flag == SuperRedFlagEnum.DOWNLOAD_APP && superRedInfo.stage == SuperRedStage.EXPERIENCE && hiddenTimestamp > 0) {
            val hiddenMillis = SystemClock.elapsedRealtime() - hiddenTimestamp
            // Whole seconds are truncated. Example: 12,500 ms in the background adds 12 seconds,
            // and any stay under 1 s adds nothing.
            hasExperienceFlow.update { it + (hiddenMillis / 1000).toInt() }
            val leftSeconds = getLeftSecondsReally()
            if (debuggable) {
                Log.d(
                    "SuperRed",
                    "App回到前台，本次在后台时间为${hiddenMillis / 1000f}秒，累计体验时长${hasExperienceFlow.value}秒，还需再体验${leftSeconds}秒"
                )
            }
            // The follow-up runs only once the required plus extra seconds are used up, in the
            // held dialog's lifecycle scope.
            if (leftSeconds <= 0) {
                dialog.lifecycleScope.launch {
                    updateAfterApplicationShown(superRedInfo, dialog)
                }
            }
        }
    }

    /**
     * 获取超级红包代理
     */
    internal val redInfoDelegate: SuperRedInfoDelegate? get() {
        // The getter runs on every access, so a missing delegate triggers the toast and log each
        // time it is read.
        val redInfoDelegate = config?.superRedInfoDelegate
        if (redInfoDelegate == null) {
            "未调用设置`SuperRedConfig#setSuperRedInfoDelegate`，无法获取超级红包信息".showDebugToast()
            if (debuggable) {
                Log.d("SuperRed", "未调用设置`SuperRedConfig#setSuperRedInfoDelegate`，无法获取超级红包信息")
            }
        }
        return redInfoDelegate
    }

    /**
     * 准备观察手机上APP是否有新安装
     */
    internal suspend fun startObserveAppCount(
        activity: FragmentActivity, taskDialog: ISuperRedVideoTaskDialog, redEnvelopeInfo: SuperRedInfo
    ) {
        if (debuggable) {
            Log.d("SuperRed", "准备观察手机上应用数量， observeJob=$observeJob , isObserving=$isObserving")
        }
        // Quick exit without the lock when a collector or a poll already exists. The check is
        // repeated under the lock because two callers could both pass this line.
        if (observeJob != null || isObserving) {
            return
        }
        val installedAppsFlow = MutableStateFlow<List<AppInfo>>(emptyList())
        synchronized(SuperRedSdk::class) {
            if (observeJob != null) {
                return
            } else {
                // The collector is launched before polling starts, so it is already subscribed
                // when the list is emitted.
                observeJob = taskDialog.lifecycleScope.launch {
                    // 发现新安装应用后刷新弹窗
                    collectAppCount(installedAppsFlow, taskDialog, redEnvelopeInfo)
                }
            }
        }
        // The lock covers only the job, so this second check keeps a caller that got past the job
        // check from starting a second poll.
        if (isObserving) {
            return
        }
        val runner = AppCountQueryRunner()
        if (debuggable) {
            Log.i("SuperRed", "开始观察手机上应用数量， observeJob=$observeJob , isObserving=$isObserving")
        }
        // Polls every 2 seconds until the runner reports newly installed apps. The delay is
        // cancellable, so the loop also stops when the scope is cancelled, and a later flow can
        // observe again.
        try { do {
            isObserving = true
            // Runs in the caller's coroutine, so this method suspends until new apps are found or
            // the coroutine is cancelled.
            val currentList = runner.startQuery(activity)
            if (currentList.isEmpty()) {
                delay(2000)
            } else {
                if (debuggable) {
                    Log.w("SuperRed", "发现新安装应用，新增应用：$currentList")
                }
                //缓存对应红包已安装的应用
                installAppArray.put(redEnvelopeInfo.id, currentList)
                installedAppsFlow.value = currentList
                // A single non-empty result ends the loop, so each call emits at most once.
                break
            }
        } while (true) } finally {
            // Cleared on both normal exit and cancellation, so a later call can poll again.
            isObserving = false
        }
    }

    /**
     * 领取奖励
     */
    internal fun receiveReward(
        taskDialog: ISuperRedVideoTaskDialog, superRedInfo: SuperRedInfo, creator: SuperRedPrimaryDialogCreator
    ) {
        taskDialog.lifecycleScope.launch {
            receiveRewardAndComplete(superRedInfo, creator, taskDialog)
        }
    }

    /**
     * 展示超级红包视频广告
     */
    internal fun showSuperRedVideoAd(
        activity: FragmentActivity, taskDialog: ISuperRedVideoTaskDialog, superRedInfo: SuperRedInfo
    ) {
        // Returns with no message when `init` has not run. A missing video-ad delegate, in
        // contrast, is logged and shown in a toast.
        val config = config ?: return
        val superRedVideoAdDelegate = config.superRedVideoAdDelegate
        if (superRedVideoAdDelegate == null) {
            if (debuggable) {
                Log.e("SuperRed", "超级红包视频广告执行代理未设置！！！")
            }
            "超级红包视频广告执行代理未设置！！！".showDebugToast()
            return
        }
        taskDialog.lifecycleScope.launch {
            // The coroutine's own scope is passed along with the config, so work started from it
            // follows the task dialog's lifecycle.
            showSuperRedVideoAdCoroutine(this, superRedInfo, activity, superRedVideoAdDelegate, config, taskDialog)
        }
    }
}
