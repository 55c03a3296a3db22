/*
 * Defines how a self-rendered native ad becomes a view: the implementation builds the view from
 * the ad's material and fills in which of its views count as clicks and which one closes.
 * DefaultNativeAdRender is registered with the drouter @Service annotation under an alias, so
 * callers find it by that name.
 */
package com.yb.adx.topon.natives

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.didi.drouter.annotation.Service

/**
 * 自渲染信息流广告的视图，由 Router2 按名字查找
 */
interface ITopOnNativeAdRender {
    /**
     * Builds the ad's view from its material and names its click and close views in [prepareInfo].
     */
    fun createSelfRenderView(context: Context, material: ATNativeMaterial, prepareInfo: ATNativePrepareExInfo): View
}

/**
 * The SDK's own render: title, description, an action button and a close mark.
 */
@Service(function = [ITopOnNativeAdRender::class], alias = ["default-demo"])
class DefaultNativeAdRender : ITopOnNativeAdRender {
    override fun createSelfRenderView(context: Context, material: ATNativeMaterial, prepareInfo: ATNativePrepareExInfo): View {
        // Local helper for black text of a given size; a null value shows as empty text.
        fun text(value: String?, size: Float) = TextView(context).apply {
            text = value.orEmpty()
            textSize = size
            setTextColor(Color.BLACK)
        }
        val close = text("×", 18f)
        // Falls back to a fixed label when the material carries no call-to-action text.
        val action = text(material.callToActionText ?: "查看", 16f).apply {
            setBackgroundColor(0xFF1E88E5.toInt())
            setTextColor(Color.WHITE)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(close)
            addView(text(material.title, 16f))
            addView(text(material.descriptionText, 14f))
            addView(action)
        }
        // Both the whole card and the button are registered as click views, so a tap anywhere on
        // the card counts; the close mark is named separately as the close view.
        prepareInfo.clickViewList = mutableListOf(root, action)
        prepareInfo.closeView = close
        return root
    }
}
