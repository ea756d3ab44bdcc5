package com.zalsanix.luzhi

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.zalsanix.luzhi.databinding.ActivityCourtBinding

/** 选场页：每个场地一行，点选后绑定该场地（Session.court）并进入监视页。 */
class CourtActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCourtBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCourtBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.courtTitle.text = "${Session.tournamentName.ifBlank { "比赛" }} · 选择本机所在场地"
        binding.btnBack.setOnClickListener { finish() }
        for (court in intent.getIntArrayExtra("courts") ?: IntArray(0)) {
            binding.courtList.addView(Button(this).apply {
                text = "$court 号场"
                setOnClickListener {
                    Session.bind(court)
                    startActivity(Intent(this@CourtActivity, MonitorActivity::class.java))
                    finish()
                }
            })
        }
    }
}
