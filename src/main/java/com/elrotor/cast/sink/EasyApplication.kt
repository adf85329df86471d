/*
 * Records the Application instance in a companion field, sets Bugly upgrade options before init()
 * runs Bugly.init, and exposes a static multiple-activity flag through an instance property.
 */
package com.elrotor.cast.sink

import android.app.Application

import com.hpplay.common.log.LeLog
import com.elrotor.cast.sink.store.Config
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

class EasyApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // getInstance() reads this lateinit field, so calling it before onCreate throws
        // UninitializedPropertyAccessException.
        sApplication = this

        //注意这里设置为false
        Beta.enableNotification = false
        //添加此行WIFI下自动下载
        Beta.autoDownloadOnWifi = true
        Beta.upgradeDialogLayoutId = R.layout.dialog_update
        LeLog.w(TAG, "onCreate name:" + Config.getInstance().deviceName)

        init()
    }

    fun init() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false)
        Bugly.setAppChannel(this, "dangbei")
    }

    companion object {
        /**
         * mutipleActivityStatus reads and writes this same value, so every caller shares it.
         */
        var isStartingMultipleActivity: Boolean = false
        private lateinit var sApplication: EasyApplication
        private const val TAG = "EasyApplication"

        @JvmStatic
        fun getInstance(): EasyApplication {
            return sApplication
        }
    }

    var mutipleActivityStatus: Boolean
        get() = isStartingMultipleActivity
        set(type) {
            isStartingMultipleActivity = type
        }

}
