/*
 * Unlike SegmentSavedView, this keeps recMid and recBase; only the phase fields change.
 */
package com.zalsanix.luzhi

/** 本段未正常保存：视图回 idle 并提示等待下一局。 */
internal object SegmentUnsavedView : (RecorderEngine.View) -> RecorderEngine.View {
    override fun invoke(it: RecorderEngine.View) = it.copy(
        phase = "idle",
        phaseText = "本段未正常保存，等待下一局",
    )
}
