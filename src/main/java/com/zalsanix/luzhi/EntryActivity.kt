/*
 * Lets the user reach a tournament by typed password or scanned QR code; both routes end in enter,
 * which runs the lookup on the IO dispatcher. A found tournament's id and name go into Session,
 * and its court numbers travel to CourtActivity as an int array extra. Scan results return through
 * onActivityResult, where pickCode extracts the digits.
 */
package com.zalsanix.luzhi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalsanix.luzhi.databinding.ActivityEntryBinding
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.CaptureActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 进入页。两条路：扫码 / 手输比赛密码。
 * 查到比赛后记下比赛 id 与名称，再带着场地列表进入选场页（CourtActivity）。
 * 已绑定场地时额外显示续录入口，直接进监视页。
 */
class EntryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEntryBinding
    /**
     * Main-dispatcher scope, so UI updates after a lookup run directly on it; it is cancelled in
     * onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Plain text with no suggestions, so the keyboard offers none for the password.
        binding.pwdInput.inputType = android.text.InputType.TYPE_CLASS_TEXT or
            android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        binding.versionText.text = "版本 1.0（V4 · 无人值守录像）"

        // 已绑定场地 -> 显示续录入口
        if (Session.hasBind()) {
            binding.continueCard.visibility = View.VISIBLE
            binding.continueText.text =
                "${Session.tournamentName.ifBlank { "比赛" }} · ${Session.court} 号场"
            binding.btnContinue.setOnClickListener {
                startActivity(Intent(this, MonitorActivity::class.java))
            }
        }

        binding.btnEnter.setOnClickListener { enter(binding.pwdInput.text.toString().trim()) }
        binding.btnScan.setOnClickListener { scan() }
    }

    private fun enter(code: String) {
        if (code.isEmpty()) {
            err("请输入比赛密码，或扫码进入")
            return
        }
        // Both buttons stay disabled until the lookup returns, so a double tap cannot start a
        // second lookup.
        busy(true)
        scope.launch {
            val r = withContext(Dispatchers.IO, TournamentLookup(code))
            busy(false)
            r.onSuccess { (tournamentId, name, courts) ->
                if (tournamentId.isEmpty()) { err("比赛不存在或密码错误"); return@onSuccess }
                Session.tournamentId = tournamentId
                Session.tournamentName = name
                // An empty message in green replaces any earlier red error text.
                err("", ok = true)
                // Session keeps the tournament even with no courts; only the navigation is
                // skipped.
                if (courts.isEmpty()) { toast("该比赛暂无场地"); return@onSuccess }
                startActivity(Intent(this@EntryActivity, CourtActivity::class.java)
                    .putExtra("courts", courts.toIntArray()))
            }
            r.onFailure { err(it.message ?: "网络异常") }
        }
    }

    // ── 扫码 ────────────────────
    private fun scan() {
        IntentIntegrator(this)
            .setCaptureActivity(CaptureActivity::class.java)
            .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            .setPrompt("扫描比赛二维码")
            .setBeepEnabled(false)
            .initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val res = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // A result not from the scanner is null and a cancelled scan has null contents; both go to
        // the superclass.
        if (res != null && res.contents != null) {
            // 从二维码文本里取比赛码
            val code = pickCode(res.contents)
            if (code.isEmpty()) err("未识别到比赛码，请重试或手输") else enter(code)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** 整段都是数字则直接用，否则取其中最长的一串数字。 */
    private fun pickCode(raw: String): String {
        val t = raw.trim()
        if (t.all { it.isDigit() } && t.isNotEmpty()) return t
        return Regex("""\d+""").findAll(t).maxByOrNull { it.value.length }?.value ?: ""
    }

    private fun busy(on: Boolean) { binding.btnEnter.isEnabled = !on; binding.btnScan.isEnabled = !on }
    private fun err(msg: String, ok: Boolean = false) {
        binding.errText.text = msg
        binding.errText.visibility = View.VISIBLE
        binding.errText.setTextColor(resources.getColor(if (ok) R.color.green else R.color.red))
    }
    private fun toast(s: String) = Toast.makeText(this, s, Toast.LENGTH_LONG).show()

    /**
     * Cancelling first stops a pending lookup from touching the binding after destruction.
     */
    override fun onDestroy() { scope.cancel(); super.onDestroy() }
}
