/*
 * Defines the recorder contract a session depends on: prepare with a preview surface, start
 * writing slices into outDir, stop, and release. Finished slices, the end of recording and errors
 * are reported back through Callback.
 */
package com.zalsanix.recorder.recorder

import android.content.Context
import android.view.Surface

import com.zalsanix.recorder.NamingPlan

import java.io.File

/**
 * 录制器抽象。录制会话只依赖此类；切片完成后通过 [Callback] 交付文件。
 */
abstract class SliceRecorder {

    interface Callback {
        /** 一段切片录制完成 */
        fun onSlice(file: File, seg: Int, isLast: Boolean, startMs: Long, endMs: Long)
        /** 录制已全部结束 */
        fun onFinished()
        /** 错误 */
        fun onError(e: Exception)
    }

    /** 准备录制（surface 用于预览） */
    abstract fun prepare(context: Context, surface: Surface, width: Int, height: Int)

    /** 开始录制，切片输出到 outDir */
    abstract fun start(plan: NamingPlan, outDir: File)

    /**
     * 停止录制。isLast=true 表示当前段为末段。
     */
    abstract fun stop(isLast: Boolean)

    abstract fun release()
}
