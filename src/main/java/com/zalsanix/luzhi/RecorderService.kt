/*
 * Runs a foreground service whose ongoing notification mirrors the RecorderEngine state and opens
 * MonitorActivity when tapped. onCreate registers the channel, promotes the service to the
 * foreground and starts a main-thread tick. Every 2 seconds, pushNotif reads RecorderEngine.view()
 * and either rebuilds the notification through buildNotif or stops the service once no match is
 * bound. onDestroy cancels the tick.
 */
package com.zalsanix.luzhi

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/** 前台服务：通知栏显示录像状态，每 2 秒刷新；比赛解绑后自行停止。 */
class RecorderService : Service() {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself after each run, so the loop ends only when onDestroy removes it.
     */
    private val tick = object : Runnable {
        override fun run() { pushNotif(); main.postDelayed(this, 2000) }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // On API 26 and up, the channel must exist before startForeground posts the first
        // notification.
        if (Build.VERSION.SDK_INT >= 26) {
            val ch = NotificationChannel(CH_ID, "录像状态", NotificationManager.IMPORTANCE_LOW)
            ch.setShowBadge(false); nm.createNotificationChannel(ch)
        }
        startInForeground()
        // The first tick runs right after onCreate, so an unbound engine stops the service almost
        // at once.
        main.post(tick)
    }

    private fun startInForeground() {
        val n = buildNotif()
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(NOTIF_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA)
        } else {
            startForeground(NOTIF_ID, n)
        }
    }

    private fun buildNotif(): Notification {
        val v = RecorderEngine.view()
        // SINGLE_TOP with CLEAR_TOP reuses an existing MonitorActivity instead of stacking a new
        // one on each tap.
        val pi = PendingIntent.getActivity(this, 0,
            Intent(this, MonitorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Any phase other than the three named ones is shown as waiting for the match to start.
        val title = when (v.phase) {
            "rec" -> "录像中 · " + v.phaseText
            "tailing" -> "尾录中 · " + v.phaseText
            "done_break" -> "封段中…"
            else -> "监听中 · 等待开赛"
        }
        val text = if (v.bound) {
            val e = RecorderEngine.elapsedNow() / 1000
            // With 125000 ms elapsed, e is 125 and tm is " 2:05". With e at 0 or below, tm is
            // empty.
            val tm = (if (e > 0) " " + e / 60 + ":" + "%02d".format(e % 60) else "")
            // A blank recMid means the last game is saved and nothing is being recorded yet.
            if (v.recMid.isBlank()) {
                "场地${v.court}号 · 本场地 ${v.courtDone}/${v.courtCount} · 已保存待下一局"
            } else {
                // The score is included only while the status is ongoing or coin.
                val sc = if (v.curStatus == "ongoing" || v.curStatus == "coin") "${v.leftName} ${v.scoreLeft}:${v.scoreRight} ${v.rightName}" else ""
                "场地${v.court}号 · 本场地 ${v.courtDone}/${v.courtCount}$tm $sc"
            }
        } else "未绑定比赛"
        val b = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(this, CH_ID)
            else @Suppress("DEPRECATION") Notification.Builder(this)
        return b.setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(title).setContentText(text)
            .setOngoing(true).setContentIntent(pi).setCategory(Notification.CATEGORY_SERVICE).build()
    }

    private fun pushNotif() {
        val v = RecorderEngine.view()
        if (!v.bound) { stopSelf(); return }
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        try {
            // A failed update is dropped, and the next tick tries again.
            nm.notify(NOTIF_ID, buildNotif())
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() { main.removeCallbacks(tick); super.onDestroy() }

    companion object {
        const val CH_ID = "luzhi_rec"
        const val NOTIF_ID = 9001
        fun start(ctx: Context) {
            val i = Intent(ctx, RecorderService::class.java)
            // On API 26 and up, a background start must go through startForegroundService, which
            // onCreate answers by calling startForeground.
            if (Build.VERSION.SDK_INT >= 26) ctx.startForegroundService(i) else ctx.startService(i)
        }
        fun stop(ctx: Context) {
            ctx.stopService(Intent(ctx, RecorderService::class.java))
        }
    }
}
