/*
 * A Robolectric test serves as a command-line runner: it boots the app and turns each call in the
 * start.calls property into a reflective static method call, printing the result or the exception.
 * After each call it settles for start.settle milliseconds (4000 by default). It then answers any
 * content-picking intents in Boot.external with the file from start.pick and prints the top
 * activity, any showing dialog and new toasts. The toasts counter carries across reports so each
 * toast is printed once. If start.png is set, png draws the topmost window into that file at the
 * end.
 */
package com.obreren.cyljw

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.misano.library.utils.ActivityStackManager
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start command's host: boots the app, then makes each bridge call of -Dstart.calls
 * ("Class.method arg arg; ..."), as the game's JavaScript would, letting the main looper run
 * between calls. -Dstart.png=FILE writes the top window at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Boot.start()
        Boot.settle()
        report("boot")
        // Calls are split on semicolons and blank entries are dropped, so an unset property or a
        // trailing semicolon runs nothing after boot.
        System.getProperty("start.calls").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { call ->
                println("> $call")
                invoke(call)
                Boot.settle(System.getProperty("start.settle", "4000").toLong())
                pick()
                report(call)
            }
        System.getProperty("start.png")?.let { png(File(it)) }
    }

    private fun invoke(call: String) {
        val words = call.split(Regex("\\s+"))
        // The class is everything before the last dot. A name without a dot is looked up in
        // com.obreren.cyljw, and a dotted one is taken as fully qualified. Example:
        // "WeChatHelper.wxOpenBusinessView mch_id=1" gives class com.obreren.cyljw.WeChatHelper,
        // method wxOpenBusinessView and one argument.
        val className = words[0].substringBeforeLast('.')
        val type = Class.forName(if ('.' in className) className else "com.obreren.cyljw.$className")
        val args = words.drop(1)
        // Overloads are told apart only by argument count. first throws when nothing matches, and
        // among several with the same count the first listed wins.
        val method = type.methods.first {
            it.name == words[0].substringAfterLast('.') && it.parameterCount == args.size
        }
        // Only int and boolean parameters are converted, and every other parameter gets the raw
        // word. toBoolean turns anything but "true" in any letter case into false, and toInt
        // throws on non-numbers.
        val values = method.parameterTypes.zip(args).map<Pair<Class<*>, String>, Any> { (p, a) ->
            when (p) {
                Int::class.javaPrimitiveType -> a.toInt()
                Boolean::class.javaPrimitiveType -> a.toBoolean()
                else -> a
            }
        }
        val result = try {
            // The receiver is null, so only static methods can be called.
            method.invoke(null, *values.toTypedArray())
        } catch (e: java.lang.reflect.InvocationTargetException) {
            // An exception from the called method is printed and ends only this call, so the run
            // goes on. Failures of the reflection itself, such as a wrong argument type, propagate
            // and fail the test.
            return println("  threw ${e.targetException}")
        }
        // Methods returning void print nothing, while others print their result even when it is
        // null.
        if (method.returnType != Void.TYPE) println("  returned $result")
    }

    /** The user picks -Dstart.pick=FILE for each image picker the app opened. */
    private fun pick() {
        // With no start.pick or no top activity, nothing is answered and Boot.external is left as
        // it is.
        val file = System.getProperty("start.pick") ?: return
        val picker = ActivityStackManager.getInstance().getTopActivity() ?: return
        Boot.external.filter { it.action == Intent.ACTION_GET_CONTENT }.forEach {
            println("  picked $file")
            // Each GET_CONTENT intent is answered on the top activity with RESULT_OK and a file
            // URI, as a picker's result would arrive.
            shadowOf(picker).receiveResult(it, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file))))
        }
        // Clearing the recorded intents keeps one from being answered again after the next call.
        Boot.external.clear()
        Boot.settle(500)
    }

    private fun topWindow(): View? {
        // A dialog that is still showing wins over the top activity's window.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return dialog?.window?.decorView ?: ActivityStackManager.getInstance().getTopActivity()?.window?.decorView
    }

    /**
     * Number of toasts already reported, so a toast is printed only in the first report after it
     * appears.
     */
    private var toasts = 0

    private fun report(step: String) {
        val top: Activity? = ActivityStackManager.getInstance().getTopActivity()
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        println("  [$step] top activity: ${top?.javaClass?.simpleName}, dialog: ${dialog?.javaClass?.simpleName}")
    }

    private fun png(file: File) {
        val view = topWindow() ?: return
        // Width and height are at least 1 because createBitmap rejects zero sizes, which a window
        // never laid out would have.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  wrote ${file.absolutePath}")
    }
}
