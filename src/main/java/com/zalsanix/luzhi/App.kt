/*
 * Saves the application context to a static field, then initialises Session with it at process
 * start.
 */
package com.zalsanix.luzhi

import android.app.Application
import android.content.Context

/** 应用入口：保存进程级上下文并初始化 Session。 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ctx = applicationContext
        Session.init(ctx)
    }

    companion object {
        lateinit var ctx: Context
    }
}
