/*
 * A suspend function object that ignores its scope and returns Store.readText for the given json
 * name.
 */
package com.zalsanix.luzhi

import kotlinx.coroutines.CoroutineScope

/** 读取详情用的 json 文本。 */
internal class DetailTextLoader(
    private val activity: FilesActivity,
    private val jsonName: String,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        Store.readText(activity, jsonName)
}
