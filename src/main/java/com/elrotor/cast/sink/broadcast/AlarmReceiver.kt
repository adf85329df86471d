/*
 * On each alarm broadcast, runs ZenlerenHelper's code refresh on a new thread and then starts
 * RefreshService.
 */
package com.elrotor.cast.sink.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.elrotor.cast.sink.api.ZenlerenHelper
import com.elrotor.cast.sink.service.RefreshService
import com.elrotor.cast.sink.store.Config

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // When the type extra is absent, the configured castcode refresh time is used; a null
        // intent throws NullPointerException.
        val type_time = intent?.getIntExtra("type", Config.getInstance().castcodeRefreshTime)?:throw NullPointerException()
        // The refresh runs on its own thread, so onReceive returns without waiting for it.
        Thread(Runnable { ZenlerenHelper.getInstance().performRefreshCode(type_time) }).start()
        val serviceIntent = Intent(context, RefreshService::class.java)
        context?.startService(serviceIntent)
    }
}
