/*
 * A stateless view transform that SegmentSaver passes to RecorderEngine.updateView after writing
 * json.
 */
package com.zalsanix.luzhi

/** 段完成回 idle，清去本段的 recMid/recBase，其余字段原样保留。 */
internal object SegmentSavedView : (RecorderEngine.View) -> RecorderEngine.View {
    override fun invoke(it: RecorderEngine.View) = it.copy(
        phase = "idle",
        phaseText = "本局已保存",
        recMid = "", recBase = "",
    )
}
