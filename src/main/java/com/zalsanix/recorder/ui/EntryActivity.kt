/*
 * Start screen of the recorder: the user picks a court from 1 to 20, then either taps a tournament
 * found through RecorderApi or types a matchup ID. Both paths store the choice in Session and open
 * ConnectActivity with it as extras. While the activity lives, LAN discovery fills
 * Session.tabletBaseUrl. An update check runs silently at startup and with feedback from its
 * button. Work is started through runOnIo, and every view change is posted back with
 * runOnUiThread.
 */
package com.zalsanix.recorder.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalsanix.recorder.Config
import com.zalsanix.recorder.Session
import com.zalsanix.recorder.databinding.ActivityEntryBinding
import com.zalsanix.recorder.model.FoundTournament
import com.zalsanix.recorder.model.parseFound
import com.zalsanix.recorder.net.RecorderApi
import com.zalsanix.recorder.net.TabletUploader
import com.zalsanix.recorder.net.UpdateChecker
import com.zalsanix.recorder.net.UpdateInfo

class EntryActivity : BaseActivity() {

    private lateinit var binding: ActivityEntryBinding
    /**
     * Backing list shared by reference with FoundAdapter, so doDiscover must change it in place
     * rather than replace it, or the adapter would keep showing the old list.
     */
    private val found = arrayListOf<FoundTournament>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Session.ensureDeviceId(this)

        // Spinner entries are exactly the strings "1" to "20", so the toInt() calls in onConnect
        // and connectManual always parse, and the selected court is always in that range.
        binding.spinnerCourt.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            (1..20).map { it.toString() }
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        binding.rvFound.layoutManager = LinearLayoutManager(this)
        binding.rvFound.adapter = FoundAdapter(found) { onConnect(it) }

        binding.btnDiscover.setOnClickListener { doDiscover() }
        binding.btnConnect.setOnClickListener { connectManual() }

        binding.btnCheckUpdate.setOnClickListener { checkUpdate(false) }
        checkUpdate(true) // 静默检查

        // 启动局域网发现，自动找到平板
        TabletUploader.LanDiscovery.start(Config.TABLET_DISCOVERY_PORT) { url ->
            runOnUiThread {
                // Each discovery callback overwrites the tablet URL, so the last one reported
                // wins; the Session write and the label update happen together on the UI thread.
                Session.tabletBaseUrl = url
                binding.tvTablet.text = "平板：$url"
            }
        }
    }

    private fun doDiscover() {
        runOnIo {
            // The discovery reply is fetched and parsed inside runOnIo; only the finished list
            // crosses to the UI thread, where clear and addAll run before notifyDataSetChanged.
            val list = parseFound(RecorderApi.discover(0.0, 0.0))
            runOnUiThread {
                found.clear(); found.addAll(list)
                binding.rvFound.adapter?.notifyDataSetChanged()
                binding.tvStatus.text = "发现 ${list.size} 个就近比赛"
            }
        }
    }

    private fun onConnect(t: FoundTournament) {
        Session.currentTournamentId = t.id
        Session.currentMatchId = t.id
        Session.selectedCourt = binding.spinnerCourt.selectedItem.toString().toInt()
        startActivity(Intent(this, ConnectActivity::class.java).apply {
            putExtra("tournament_id", t.id)
            putExtra("court", Session.selectedCourt)
        })
    }

    private fun connectManual() {
        val id = binding.etMatchup.text.toString().trim()
        if (id.isEmpty()) {
            Toast.makeText(this, "请填对局ID或先从列表选择", Toast.LENGTH_SHORT).show(); return
        }
        // Manual entry sets only the matchup ID and sends matchup_id, whereas onConnect sets the
        // tournament fields and sends tournament_id, so ConnectActivity gets one of the two from
        // here.
        Session.currentMatchupId = id
        Session.selectedCourt = binding.spinnerCourt.selectedItem.toString().toInt()
        startActivity(Intent(this, ConnectActivity::class.java).apply {
            putExtra("matchup_id", id)
            putExtra("court", Session.selectedCourt)
        })
    }

    /**
     * Stops the LAN discovery started in onCreate, so its callback no longer updates Session or
     * this activity's views.
     */
    override fun onDestroy() { TabletUploader.LanDiscovery.stop(); super.onDestroy() }

    /** 检查版本更新；auto=true 表示启动时静默检查（无更新不提示） */
    private fun checkUpdate(auto: Boolean) {
        runOnIo(showLoading = !auto) {
            val info = try { UpdateChecker.check() } catch (e: Exception) { if (auto) null else throw e }
            runOnUiThread {
                // A null result means there is nothing newer, or that the silent check failed; when
                // auto is true nothing is shown, and the return only leaves the UI lambda.
                if (info == null) {
                    if (!auto) toast("已是最新版本")
                    return@runOnUiThread
                }
                AlertDialog.Builder(this@EntryActivity)
                    .setTitle("发现新版本 v${info.versionName}")
                    .setMessage("更新内容：\n${info.note}\n\n是否下载并安装？")
                    .setPositiveButton("立即更新") { _, _ -> doUpdate(info) }
                    .setNegativeButton("稍后") { _, _ -> }
                    .show()
            }
        }
    }

    private fun doUpdate(info: UpdateInfo) {
        toast("开始下载更新…")
        runOnIo {
            // Only a failed download is reported here; on success nothing further is shown.
            val ok = UpdateChecker.downloadAndInstall(this@EntryActivity, info)
            runOnUiThread {
                if (!ok) toast("下载失败，请到首页手动下载最新版")
            }
        }
    }
}
