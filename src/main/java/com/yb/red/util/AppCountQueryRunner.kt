/*
 * Tracks installed apps across calls: the first query records a baseline in appList, and later
 * queries return only apps not yet recorded. startQuery first requests package visibility on
 * Android 11 and up, then reads installed applications, then shows a one-time settings prompt when
 * the result looks too small to be real. All state lives in the instance, so the same runner must
 * be reused for the new-app comparison to work.
 */
package com.yb.red.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yb.red.R
import com.yb.red.bean.AppInfo
import com.yb.red.constant.debuggable
import com.yb.red.dialog.PermissionTipDialog
import com.misano.library.utils.ActivityStackManager
import com.permissionx.guolindev.PermissionX
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import toast.ToastUtils

class AppCountQueryRunner {
    /**
     * Every app seen so far; cleared when a query looks too small, which makes the next query a
     * baseline again.
     */
    private val appList: MutableList<AppInfo> by lazy { mutableListOf() }

    /**
     * Set only when all permissions were granted, so a denial lets a later call ask again.
     */
    private var hasRequestedPermission: Boolean = false
    private var tipShown: Boolean = false

    /**
     * Retries queryByCommand has made with the alternate command; startQuery resets it to zero.
     */
    private var errorCount: Int = 0

    val appSize get() = appList.size

    suspend fun requestPermission(activity: FragmentActivity) {
        if(hasRequestedPermission) {
            return
        }
        // Below Android 11 nothing is requested and the flag stays false; above it, the coroutine
        // stays suspended until the PermissionX request callback resumes it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            suspendCancellableCoroutine<Unit> {
                PermissionX.init(activity)
                    .permissions(Manifest.permission.QUERY_ALL_PACKAGES)
                    .onExplainRequestReason { scope, deniedList ->
                        val message = activity.getString(R.string.permission_tip_content)
                        val positiveText = activity.getString(R.string.permission_forward)
                        val negativeText = activity.getString(R.string.permission_cancel)
                        scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText)
                    }
                    .request { allGranted, _, _ ->
                        if(!allGranted) {
                            ToastUtils.show("获取权限失败，请前往设置开启“获取应用列表”权限")
                        }
                        if(debuggable) {
                            Log.d("SuperRed", "获取应用列表权限授权结果：$allGranted")
                        }
                        hasRequestedPermission = allGranted
                        it.resume(Unit)
                    }
            }
        }
    }

    suspend fun startQuery(activity: FragmentActivity): List<AppInfo> {
        errorCount = 0

        requestPermission(activity)

        // On the first call every app goes into the baseline and an empty list comes back; e.g.
        // 120 installed apps fill appList, and a later call after one install returns just that
        // app.
        val list = queryByApi(activity)

        // Too few results usually means the permission was reported as granted but is not effective
        if(appList.isEmpty() || appList.size < 10) {
            // Dropping a suspicious baseline means the next query records a fresh one instead of
            // comparing against it.
            appList.clear()
            showPermissionFakeGrantedTipDialog(activity)
        }
        return list
    }

    private fun queryByApi(context: Context): List<AppInfo> {
        val list = mutableListOf<AppInfo>()
        val firstQuery = appList.isEmpty()
        val installedPackages = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        if(debuggable) {
            Log.d("SuperRed", "通过[PackageManager.getInstalledPackages]查询获取应用列表结果：${installedPackages.size}")
        }
        installedPackages.forEach {
            val appInfo = it.toAppInfo(context)
            if(firstQuery) {
                appList.add(appInfo)
            }
            else {
                // Duplicate detection depends on AppInfo's equality.
                if(!appList.contains(appInfo)) {
                    list.add(appInfo)
                    appList.add(appInfo)
                }
            }
        }
        return list
    }

    private fun showPermissionFakeGrantedTipDialog(activity: FragmentActivity) {
        if(tipShown) {
            return
        }
        // The tip appears at most once per runner, on the topmost activity when the stack manager
        // has one.
        val currentActivity = ActivityStackManager.getInstance().getTopActivity() ?: activity
        PermissionTipDialog(currentActivity).show()
        tipShown = true
    }

    private fun queryByCommand(context: Context, cmd: String = "pm list package -3"): List<AppInfo> {
        val list = mutableListOf<AppInfo>()
        try {
            val firstQuery = appList.isEmpty()
            Runtime.getRuntime().exec(cmd)?.apply {
                inputStream
                    .bufferedReader()
                    .use { reader ->
                        reader.lineSequence().forEach { result ->
                            val packageInfo = context.packageManager.getPackageInfo(result.replace("package:", ""), PackageManager.GET_GIDS)
                            val appInfo = packageInfo.toAppInfo(context)
                            if(firstQuery) {
                                appList.add(appInfo)
                            }
                            else {
                                if (!appList.contains(appInfo)) {
                                    list.add(appInfo)
                                    appList.add(appInfo)
                                }
                            }
                        }
                    }
            }
            return list
        }
        catch (e: Exception) {
            e.printStackTrace()
            // Only a missing package triggers the single retry (errorCount goes from 0 to 1); any
            // other exception returns what was collected before the failure.
            if (e is PackageManager.NameNotFoundException) {
                // Retry once with the adb form of the command
                return if(errorCount <= 0) {
                    errorCount++
                    queryByCommand(context, "adb shell pm list package -3")
                }
                else {
                    list
                }
            }
        }
        return list
    }
}
