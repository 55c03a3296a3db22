/*
 * Extensions that turn installed-package metadata into AppInfo values holding a display label and
 * a package name.
 */
package com.yb.red.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.yb.red.bean.AppInfo

fun ApplicationInfo.toAppInfo(context: Context) =
    AppInfo(loadLabel(context.packageManager).toString(), packageName)

/**
 * Without applicationInfo, the package name serves as the label as well.
 */
fun PackageInfo.toAppInfo(context: Context) =
    applicationInfo?.toAppInfo(context) ?: AppInfo(packageName, packageName)
