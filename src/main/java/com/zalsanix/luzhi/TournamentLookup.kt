package com.zalsanix.luzhi

import kotlinx.coroutines.CoroutineScope

/** 按比赛密码查比赛：(比赛 id, 名称, 场地号)；id 为空表示查无此赛，失败带错误信息。 */
internal class TournamentLookup(
    private val code: String,
) : suspend (CoroutineScope) -> Result<Triple<String, String, List<Int>>> {
    override suspend fun invoke(scope: CoroutineScope): Result<Triple<String, String, List<Int>>> = runCatching {
        val t = Api.tournamentByPassword(code) ?: return@runCatching Triple("", "", emptyList())
        val arr = t.optJSONArray("courts")
        val courts = (0 until (arr?.length() ?: 0)).map { arr!!.getInt(it) }
        Triple(t.optString("id", ""), t.optString("name", ""), courts)
    }
}
