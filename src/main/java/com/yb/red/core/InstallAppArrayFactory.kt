/*
 * Creates a new, empty SparseArray that maps int keys to AppInfo lists on every invocation.
 */
package com.yb.red.core

import android.util.SparseArray
import com.yb.red.bean.AppInfo

/**
 * SparseArray<List<AppInfo>> 工厂
 */
internal object InstallAppArrayFactory : () -> SparseArray<List<AppInfo>> {
    override fun invoke(): SparseArray<List<AppInfo>> = SparseArray()
}
