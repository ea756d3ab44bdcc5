/*
 * Provides shared behaviour for the app's screens. It keeps the screen on, runs work on the IO
 * dispatcher inside the lifecycle scope, and turns failures into short toasts. runOnIo shows one
 * non-cancelable progress dialog, runs the block off the main thread, and hides the dialog in a
 * finally step. The dialog lives in one field, so repeated showLoading calls reuse it.
 */
package com.zalsanix.recorder.ui

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalsanix.recorder.net.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds this screen's single progress dialog. It is null whenever hideLoading has run, so the
     * next showLoading builds a new one.
     */
    private var loading: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The coroutine is tied to the lifecycle, so the dialog calls run on the main thread and only
     * block runs on IO. Blocks that touch views must hop back, as callers do with runOnUiThread.
     */
    protected fun runOnIo(showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launch {
            if (showLoading) showLoading()
            try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: ApiException) { toast(e.message ?: "操作失败")
            } catch (e: Exception) { toast("出错了：${e.message ?: "未知错误"}")
            } finally { hideLoading() }
        }
    }

    /**
     * Returns the block's value from IO without any loading dialog or error handling, so callers
     * handle failures themselves.
     */
    protected suspend fun <T> io(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

    protected fun showLoading(msg: String = "请稍候") {
        if (loading == null) { loading = ProgressDialog(this).apply { setMessage(msg); setCancelable(false) } }
        loading?.setMessage(msg)
        // Shows the dialog only if it is not already visible, so nested calls don't stack dialogs.
        if (loading?.isShowing != true) loading?.show()
    }
    protected fun hideLoading() { if (loading?.isShowing == true) loading?.dismiss(); loading = null }
    protected fun toast(msg: String) { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    /**
     * The negative button only closes the dialog. onYes receives the dialog instance.
     */
    protected fun confirm(title: String, message: String, yesText: String = "确定", noText: String = "取消", onYes: (DialogInterface) -> Unit) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(yesText) { d, _ -> onYes(d) }.setNegativeButton(noText, null).show()
    }
}
