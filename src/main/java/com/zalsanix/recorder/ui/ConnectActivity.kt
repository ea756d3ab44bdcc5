/*
 * Links this device as a recorder for a matchup and waits for the referee to approve before
 * opening the recording screen. onCreate reads the matchup, tournament and court from the intent.
 * Without a matchup id it first asks the server for the court's current matchup. Both paths end in
 * startLink, which sends a link request and then starts poll. poll checks the link status every
 * two seconds for up to 60 seconds and shows the seconds left. It stops on approval (opening
 * RecordActivity), on rejection, on timeout, or once onDestroy clears the polling flag.
 */
package com.zalsanix.recorder.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zalsanix.recorder.Session
import com.zalsanix.recorder.databinding.ActivityConnectBinding
import com.zalsanix.recorder.model.parseLinkStatus
import com.zalsanix.recorder.net.ApiException
import com.zalsanix.recorder.net.RecorderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectActivity : BaseActivity() {
    private lateinit var binding: ActivityConnectBinding
    /**
     * polling is read by the IO loop and written on the main thread. Setting it false ends the
     * loop at its next check.
     */
    private var matchupId = ""; private var tournamentId = ""; private var court = 1; private var polling = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectBinding.inflate(layoutInflater); setContentView(binding.root)
        Session.ensureDeviceId(this)
        matchupId = intent.getStringExtra("matchup_id") ?: ""
        tournamentId = intent.getStringExtra("tournament_id") ?: ""
        // The court defaults to 1 when the extra is absent.
        court = intent.getIntExtra("court", 1)
        binding.btnCancel.setOnClickListener { finish() }
        // An empty matchup id means the screen was entered from a tournament. resolveMatchup sets
        // Session.currentMatchupId itself before linking.
        if (matchupId.isEmpty()) { resolveMatchup(); return }
        Session.currentMatchupId = matchupId
        startLink()
    }
    /** 从比赛进入：经 /current-matchup 取本场地当前对局，再同手填对局ID一样连接。 */
    private fun resolveMatchup() {
        runOnIo {
            // Without a tournament id, no request is made and m stays null, which leads to the
            // prompt to enter the id by hand.
            val m = if (tournamentId.isEmpty()) null else RecorderApi.currentMatchup(court, tournamentId)
            runOnUiThread {
                if (m == null) {
                    binding.tvStatus.text = "对局ID待自动解析。可返回手填对局ID。"
                    binding.tvCountdown.text = ""
                } else { matchupId = m.getString("id"); Session.currentMatchupId = matchupId; startLink() }
            }
        }
    }
    private fun startLink() {
        runOnIo(showLoading = false) {
            // poll runs only after linkRequest returns. If the request throws, runOnIo shows a
            // toast and polling never starts.
            RecorderApi.linkRequest(Session.deviceId, tournamentId, matchupId, court, Session.cam, "", "", 0.0, 0.0)
            runOnUiThread { binding.tvStatus.text = "已发送连接请求，等待裁判同意…" }
            poll()
        }
    }
    private fun poll() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The deadline is fixed once, so the 60-second window includes time spent in requests
            // and delays.
            val deadline = System.currentTimeMillis() + 60_000
            while (polling && System.currentTimeMillis() < deadline) {
                try {
                    val status = parseLinkStatus(RecorderApi.linkStatus(matchupId))
                    // Example: 37,400 ms remaining shows as 37s, and any negative remainder clamps
                    // to 0.
                    val left = maxOf(0, ((deadline - System.currentTimeMillis()) / 1000).toInt())
                    runOnUiThread { binding.tvCountdown.text = "剩余 ${left}s"
                        // goRecord is posted to the UI thread because it starts an activity and
                        // finishes this one.
                        if (status.status == "approved") { polling = false; goRecord() }
                        else if (status.status == "rejected") { polling = false; binding.tvStatus.text = "裁判拒绝了连接" }
                    }
                    // The status is checked again here because the UI block runs later. The break
                    // leaves the loop at once instead of waiting for the flag.
                    if (status.status == "approved" || status.status == "rejected") { polling = false; break }
                } catch (e: ApiException) { runOnUiThread { binding.tvStatus.text = "轮询失败：${e.message}" } }
                delay(2000)
            }
            // polling is still true only when the deadline passed with no approval or rejection.
            if (polling) runOnUiThread { binding.tvStatus.text = "60s 内未获同意，可返回重试" }
        }
    }
    /**
     * Only the matchup id and court are passed on; the tournament id is not.
     */
    private fun goRecord() { startActivity(Intent(this, RecordActivity::class.java).putExtra("matchup_id", matchupId).putExtra("court", court)); finish() }
    /**
     * Clearing the flag stops the loop at its next check, while lifecycleScope also cancels the
     * coroutine.
     */
    override fun onDestroy() { polling = false; super.onDestroy() }
}
