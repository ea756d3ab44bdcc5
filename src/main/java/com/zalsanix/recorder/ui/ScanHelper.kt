/*
 * Wraps the ZXing IntentIntegrator flow. scan launches the capture activity under the caller's
 * request code, and parse turns the matching activity result back into the scanned text.
 */
package com.zalsanix.recorder.ui

import android.app.Activity
import android.content.Intent
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.CaptureActivity

object ScanHelper {
    private var scanCode = IntentIntegrator.REQUEST_CODE

    fun scan(activity: Activity, requestCode: Int) {
        scanCode = requestCode
        IntentIntegrator(activity)
            .setRequestCode(requestCode)
            .setPrompt("对准二维码")
            .setOrientationLocked(false)
            .setCaptureActivity(CaptureActivity::class.java)
            .initiateScan()
    }

    fun parse(requestCode: Int, resultCode: Int, data: Intent?): String? {
        val r = if (requestCode == scanCode) IntentIntegrator.parseActivityResult(resultCode, data) else null
        // Null when the result belongs to another request or the scan returned no contents.
        return r?.contents
    }
}
