/*
 * Lists nearby Wi-Fi networks and, when one is picked, stores its SSID and broadcasts a connect
 * request before closing. initData first checks that Wi-Fi is on, then checkPermission either asks
 * for fine location under request code 100 or starts scanning at once. A granted result in
 * onRequestPermissionsResult also starts the scan. The scan thread polls until it gets a non-empty
 * list and passes it to the handler as message 1000. The handler then builds a new NetworkAdapter
 * over that list, with this activity as its click, hover and key listener.
 */
package com.elrotor.cast.sink.setting.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView

import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.adapter.NetworkAdapter
import com.elrotor.cast.sink.store.Config
import com.elrotor.cast.sink.utils.ToastUtil
import com.elrotor.cast.sink.utils.Utils

class NetworkSettingActivity : BaseActivity(),
    NetworkAdapter.OnItemClickListener {
    private var TAG="NetworkSettingActivity"
    private var mList: ArrayList<ScanResult> =ArrayList<ScanResult>()
    private lateinit var mLVNet: ListView
    /**
     * The handler binds to the looper of the thread that constructs the activity, so the adapter
     * is built on that thread rather than on the scan thread.
     */
    private val handler = Handler(Handler.Callback {
        when (it.what) {
            1000 -> {
                // The cast is unchecked; obj is the list placed there by getWifiList, and it
                // replaces the current contents of mList.
                mList = it.obj as ArrayList<ScanResult>
                val adapter =
                    NetworkAdapter(this, mList,this)
                adapter.setOnHoverListener(this)
                adapter.setOnKeyListener(this)
                mLVNet.adapter = adapter

            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        false
    }
    )

    override fun initView() {
        mLVNet = findViewById<ListView>(R.id.lvNetwork)!!
        // Letting child views take focus is what allows onFocusChange and onHover to act on
        // individual rows.
        mLVNet.setItemsCanFocus(true)

    }



    override fun initData() {
        // With Wi-Fi off, only a toast appears, and neither the permission check nor any scan
        // runs.
        if (!Utils.checkWifiIsEnable()) {
            ToastUtil.show("请检查WIFI网络是否已经打开")
            return
        }
        checkPermission()
    }
    override fun setLayoutID(): Int {
        return  R.layout.activity_network_setting
    }

    private fun getWifiList() {
        // Poll the scan results every 5 seconds until a non-empty list is found
        Thread(Runnable {
            // The thread stops after a non-empty scan, and it still sleeps 5 s before exiting.
            // An empty result keeps it polling until the activity finishes.
            var flag=true

            // isFinishing is read at the start of each pass, so a closed activity stops the loop
            // after at most one more sleep.
            while (flag && !isFinishing) {
                val list =   Utils.getWifiList() as ArrayList<ScanResult>
                if (list.isNotEmpty()) {
                    val msg = Message()
                    msg.what=1000
                    msg.obj = list
                    handler.sendMessage(msg)
                    flag = false
                }

               Thread.sleep(5 * 1000)
            }
        }).start()
    }


    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (v != null) {
                v.setBackgroundResource(R.drawable.item_foucs_bg)
            }
        } else {
            if (v != null) {
                v.setBackgroundResource(R.drawable.item_unfoucs_bg)
            }
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves key events to default handling, so remote navigation and clicks
        // still work.
        return false
    }

    override fun onHover(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_HOVER_ENTER) {
            if (v != null) {
                // A hover enter moves focus to the row, so pointer and remote highlighting both go
                // through onFocusChange.
                v.requestFocus()
            }
        }
        return false
    }

    override fun onItemClick(view: View?, position: Int, item: Any) {
        val scanResult=item as ScanResult
        // The SSID must be stored before the broadcast, because the intent carries no extras.
        Config.getInstance().setWirelessName(scanResult.SSID)
        //连接Wifi
        Thread {
            val intent = Intent()
            intent.action = "WIFI_CONNECT_NAME"               //定义broadcast的ID
            sendBroadcast(intent)
        }.start()


        // The activity closes at once without waiting for the broadcast thread.
        finish()
    }


    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<out String>, grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 100 is the request made in checkPermission. The scan starts only when the
        // permission was granted.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getWifiList()
            } else {
                ToastUtil.show(R.string.wifi_scan_permission_denied)
            }
        }else if(requestCode == 200) {
            // Request code 200 only repeats the permission check.
            checkPermission()
        }
    }


    private fun checkPermission() {
        // 检查权限
        val hasPermission = ActivityCompat.checkSelfPermission(
            Utils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            // 如果没有权限，则申请权限
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                100
            )
        } else {
            getWifiList()
        }
    }
}
