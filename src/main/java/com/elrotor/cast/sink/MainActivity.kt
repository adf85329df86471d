/*
 * Runs a full-screen home screen that shows the current network, the device name, a pin code and a
 * QR image over a rotating background of images. onCreate finds the views, builds a one-image
 * pager and asks Utils.requestBgData for background URLs, which arrive through the main-looper
 * handler into initPager. It then checks permissions, and initCastServer runs either right away or
 * after the permission result arrives. Two broadcast receivers, registered in onCreate and
 * released in onDestroy, keep the network and device-name labels current. dispatchKeyEvent routes
 * remote keys between the home screen and the HotelTopFragment overlay.
 */
package com.elrotor.cast.sink

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hpplay.common.utils.NetworkUtil
import com.bumptech.glide.Glide
import com.hpplay.sdk.sink.api.IMiniProgramQRListener
import com.hpplay.sdk.sink.feature.IPinCodeCallback
import com.elrotor.cast.sink.api.IDeviceNameChangeListener
import com.elrotor.cast.sink.api.INetworkChangeListener
import com.elrotor.cast.sink.api.ZenlerenHelper
import com.elrotor.cast.sink.setting.fragment.HotelTopFragment
import com.elrotor.cast.sink.setting.manager.UpdateManager
import com.elrotor.cast.sink.store.Config
import com.elrotor.cast.sink.utils.Dimen
import com.elrotor.cast.sink.utils.Logger
import com.elrotor.cast.sink.utils.SpecialUtil
import com.elrotor.cast.sink.utils.Utils

class MainActivity : FragmentActivity(), View.OnTouchListener, View.OnFocusChangeListener {

    private val CHANNEL_NAME = "lbtp"

    private lateinit var mIvWifi: ImageView
    private lateinit var mTvWifi: TextView
    private lateinit var mLlMenu: LinearLayout
    private lateinit var mIvMenu: ImageView
    private lateinit var mTvMenu: TextView
    private lateinit var mTvDevName: TextView
    private lateinit var mTvPinCode: TextView
    private lateinit var mIvQrCode: ImageView
    private lateinit var mHelper: ZenlerenHelper
    private lateinit var mLlProcess: LinearLayout

    private lateinit var mViewPager: ViewPager
    /**
     * The same list object is handed to ImageAdapter, so initPager clears and refills it in place
     * and only needs notifyDataSetChanged for the adapter to see the new pages.
     */
    private val mPagers = ArrayList<View>()
    private var mAdapter: ImageAdapter? = null
    /**
     * Created on first showMenu and reused afterwards; whether it is added decides how
     * dispatchKeyEvent treats keys.
     */
    private var mTopFragment: HotelTopFragment? = null

    private var mDeviceNameReceiver: DeviceNameReceiver? = null
    private var mNetworkReceiver: NetworkReceiver? = null
    /**
     * Handed to NetworkReceiver; on each reported change the icon and label are recomputed from
     * scratch by refreshNetworkUI.
     */
    private val mNetworkListner = object : INetworkChangeListener {
        override fun onNetWorkChange() {
            this@MainActivity.refreshNetworkUI()
        }
    }

    private val mDeviceNameListener = object : IDeviceNameChangeListener {
        override fun onDeviceNameChange() {
            this@MainActivity.refreshDeviceNameUI()
        }
    }

    /**
     * The QR image is built at Dimen.PX_320 with the qr_icon; when createDrawable returns null,
     * the progress layout stays visible and any earlier image is kept.
     */
    private val mIMiniProgramQRListener = object : IMiniProgramQRListener {
        override fun onMiniProgramQRReady(content: String?) {
            Logger.i(TAG, "iMiniProgramQRListener onMiniProgramQRReady " + content)
            val drawable = Utils.createDrawable(content, Dimen.PX_320, 0, R.mipmap.qr_icon)
            if (drawable != null) {
                mIvQrCode.setImageDrawable(drawable)
                mIvQrCode.visibility = View.VISIBLE
                mLlProcess.visibility = View.GONE
            }
        }
    }
    /**
     * Blank codes are ignored, so a code already on screen stays; onError only logs and leaves the
     * label unchanged.
     */
    private val mIPinCodeCallback = object : IPinCodeCallback {
        override fun onSuccess(pinCode: String, type: Int) {
            Logger.i(TAG, "IPinCodeCallback onSuccess " + pinCode)
            if (!pinCode.isBlank()) {
                mTvPinCode.text = Utils.dividePinCode(pinCode)
            }
        }

        override fun onError(errorCode: Int, extra: Int) {
            Logger.i(TAG, "IPinCodeCallback onError errorCode: $errorCode -- extra: $extra")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mTvWifi = findViewById<TextView>(R.id.tvWifi)!!
        mIvWifi = findViewById<ImageView>(R.id.ivWifi)!!
        mTvDevName = findViewById<TextView>(R.id.tvDevName)!!
        mTvPinCode = findViewById<TextView>(R.id.tvPinCode)!!
        mIvQrCode = findViewById<ImageView>(R.id.ivQrCode)!!
        mViewPager = findViewById<ViewPager>(R.id.viewpager)!!
        mLlProcess = findViewById<LinearLayout>(R.id.llProcess)!!
        mLlMenu = findViewById<LinearLayout>(R.id.llMenu)!!
        mIvMenu = findViewById<ImageView>(R.id.ivMenu)!!
        mTvMenu = findViewById<TextView>(R.id.tvEnterSettings)!!

        // Clicks open the menu, while the touch and focus listeners only change how the button
        // looks.
        findViewById<LinearLayout>(R.id.llMenu)!!.setOnClickListener { showMenu() }
        mLlMenu.setOnTouchListener(this)
        mLlMenu.onFocusChangeListener = this
        // Keeping the pager unfocusable lets D-pad focus land on the menu button instead of the
        // carousel.
        mViewPager.isFocusable = false
        launchView()

        mHelper = ZenlerenHelper.getInstance()
        // checkPermission may call initCastServer synchronously, which uses mHelper, so mHelper
        // must be assigned first.
        checkPermission()
        registerReceiver()
        refreshNetworkUI()

        // Shows values the helper already holds, because the callbacks that deliver later values
        // are only registered in initCastServer.
        var pinCode = ZenlerenHelper.getInstance().getPinCode()
        if (!pinCode.isNullOrBlank()) {
            mTvPinCode.text = Utils.dividePinCode(pinCode)
        }

        var qrContent = ZenlerenHelper.getInstance().getQRContent()
        if (!qrContent.isNullOrBlank()) {
            var drawable = Utils.createDrawable(qrContent, Dimen.PX_320, 0, R.mipmap.qr_icon)
            if (drawable != null) {
                mIvQrCode.setImageDrawable(drawable)
                mIvQrCode.visibility = View.VISIBLE
                mLlProcess.visibility = View.GONE
            }
        }

        // 检查升级
        if (!SpecialUtil.setNeedUpdateForChannel() || !Config.getInstance().isLbtpbus()) {
            // Nothing follows the update check, so this return only skips it unless both
            // SpecialUtil.setNeedUpdateForChannel() and Config isLbtpbus() are true.
            return
        }
        UpdateManager.getInstance().checkUpdate(this, true, null)
    }

    /**
     * msg.obj is cast to List<String> without a check, so whatever Utils.requestBgData posts must
     * be a list of image URLs; the main looper keeps initPager on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            initPager(msg.obj as List<String>)
        }
    }

    /**
     * A local image is shown first so the pager has a page while the background list loads.
     */
    private fun launchView() {
        val one = ImageView(this)
        one.setImageResource(R.mipmap.skill_4)
        one.scaleType = ImageView.ScaleType.CENTER_CROP
        mPagers.add(one)
        mAdapter = ImageAdapter(mPagers)
        mViewPager.adapter = mAdapter
        Utils.requestBgData(handler)
    }

    /**
     * Read by the runnable on every tick; it becomes true only when at least two pages are loaded.
     */
    private var isAutoPlay = false
    private fun initPager(list: List<String>) {
        // An empty list keeps the placeholder page, while a non-empty one replaces every page with
        // views that Glide fills asynchronously, showing skill_4 until each loads.
        if (!list.isEmpty()) {
            mPagers.clear()
            list.forEach {
                val view = ImageView(this)
                Glide.with(this as Activity).load(it).placeholder(R.mipmap.skill_4).centerCrop().into(view)
                mPagers.add(view)
            }
            mAdapter?.notifyDataSetChanged()
        }

        // For example, three URLs turn on rotation with the first advance after 20000 ms, while
        // one URL leaves the single page static.
        if (list.size < 2) {
            isAutoPlay = false
        } else {
            isAutoPlay = true
            mHandler = Handler()
            mHandler?.postDelayed(runnable, delay.toLong())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable stops it from moving the pager after the activity is gone.
        mHandler?.removeCallbacks(runnable)
        unRegisterReceiver()
    }

    /**
     * Only permissions not yet granted are requested, under code 100, which
     * onRequestPermissionsResult matches; if all are already granted, the server starts at once.
     */
    private fun checkPermission() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )

        val deniedList = ArrayList<String>()

        permissions.forEach {
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(it)
            }
        }

        if (deniedList.size > 0) {
            ActivityCompat.requestPermissions(this, deniedList.toTypedArray(), 100)
        } else {
            initCastServer()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            100 -> {
                // Only grantResults[0] is inspected, and a denial is only logged: initCastServer
                // still runs whenever the array is non-empty, while an empty array, which means
                // the request was cancelled, returns without starting it.
                if (grantResults.isNotEmpty()) {
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED -> {
                        }
                        else -> {
                            Logger.w(TAG, "onRequestPermissionsResult grantResults[0]: ${grantResults[0]}")
                        }
                    }
                } else {
                    Logger.w(TAG, "onRequestPermissionsResult grantResults.length: ${grantResults.size}")
                    return
                }
                initCastServer()
            }

            else -> {
                Logger.w(TAG, "onRequestPermissionsResult failed requestCode: $requestCode")
                return
            }
        }
    }

    /**
     * Both callbacks are registered before reading serverInfo. A non-null info with a non-zero
     * serviceStatus is treated as a running server and only its name is shown, with "---" for a
     * null name; otherwise the name comes from Config and Utils.startServer is called.
     */
    private fun initCastServer() {
        mHelper.setPinIPinCodeCallback(mIPinCodeCallback)
        mHelper.setMiniQRCallback(mIMiniProgramQRListener)
        val info = mHelper.serverInfo
        Logger.i(TAG, "initCastServer info: $info")
        if (info != null && info.serviceStatus!=0) {
            mTvDevName.text = info.deviceName ?: "---"
        } else {
            var deviceName = Config.getInstance().deviceName
            mTvDevName.text = deviceName
            Logger.i(TAG, "initCastServer startServer")
            Utils.startServer()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyCode = event?.keyCode
        val action = event?.action

        // While the overlay is added, the menu button loses focusability and up/down keys return
        // false without dispatch; Back restores focusability before normal dispatch handles it.
        if (mTopFragment != null && mTopFragment!!.isAdded) {
            mLlMenu.isFocusable = false
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return false
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mLlMenu.isFocusable = true
            }

            return super.dispatchKeyEvent(event)
        }


        // Settings and Menu keys are consumed on both down and up, but the menu opens only on
        // ACTION_UP, so one press opens it once.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS || keyCode == KeyEvent.KEYCODE_MENU) {
            if (action == KeyEvent.ACTION_UP) {
                showMenu()
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With no overlay, releasing an arrow key makes the menu button focusable and is
            // consumed; arrow presses themselves go through normal dispatch.
            if (action == KeyEvent.ACTION_UP) {
                if (mTopFragment == null || (mTopFragment != null && !mTopFragment!!.isAdded)) {
                    mLlMenu.isFocusable = true
                    return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Always returns true and changes nothing.
     */
    fun back(): Boolean {
        return true
    }

    /**
     * Returning when already added stops repeated presses from stacking copies;
     * commitAllowingStateLoss lets the commit proceed even after state is saved, and any exception
     * is only logged.
     */
    private fun showMenu() {
        if (mTopFragment == null) {
            mTopFragment = HotelTopFragment()
        }
        if (mTopFragment!!.isAdded) {
            return
        }
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction
                .add(R.id.topContainer, mTopFragment!!)
                .addToBackStack("top")
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger.w(TAG, e)
        }

    }

    /**
     * Stays null until initPager receives two or more URLs, so the ?. calls in onDestroy and the
     * runnable do nothing before then.
     */
    private var mHandler: Handler? = null
    private var currentItem = 0
    /**
     * Milliseconds between automatic page advances.
     */
    private val delay = 20000

    private fun refreshNetworkUI() {
        // The icon is chosen by comparing NetworkUtil's result with these label strings: the
        // wired_network label gives the wired icon, the net_error label or an empty result gives
        // the error icon, and anything else gives the wifi icon. For the wired or error case, the
        // text is replaced by Config's wireless name when that is non-null, while the icon stays
        // as chosen.
        val wirelessNetworkFmt = Utils.getString(R.string.wired_network)
        val wirelessNetworkFmt1 = Utils.getString(R.string.wireless_network)
        val wirelessNetworkFmt2 = Utils.getString(R.string.mobile_network)
        val networkErrorFmt = Utils.getString(R.string.net_error)
        var networkName = NetworkUtil.getNetWorkName(
            this,
            wirelessNetworkFmt,
            wirelessNetworkFmt1,
            wirelessNetworkFmt2,
            networkErrorFmt
        )
        Logger.i(TAG, "setNetworkInfo networkName: $networkName")
        if (TextUtils.isEmpty(networkName)) {
            networkName = networkErrorFmt
        }
        if (wirelessNetworkFmt == networkName) {
            mIvWifi.setImageResource(R.mipmap.network_wired)
        } else {
            if (networkErrorFmt == networkName) {
                mIvWifi.setImageResource(R.mipmap.network_error)
            } else {
                mIvWifi.setImageResource(R.mipmap.network_wifi)
            }
        }
        if (Config.getInstance().getWirelessName() != null && (networkErrorFmt == networkName || wirelessNetworkFmt == networkName)) {
            networkName = Config.getInstance().getWirelessName()
        }
        mTvWifi.text = networkName
    }

    private fun refreshDeviceNameUI() {
        var deviceName = Config.getInstance().deviceName
        mTvDevName.text = deviceName
    }

    /**
     * Each receiver is created and registered only while its field is null; NetworkReceiver gets
     * this activity as its constructor argument.
     */
    private fun registerReceiver() {
        Logger.i(TAG, "registerReceiver")
        if (mNetworkReceiver != null) {
            return
        }
        mNetworkReceiver = NetworkReceiver(this)
        mNetworkReceiver?.setUIUpdate(mNetworkListner)
        registerReceiver(mNetworkReceiver, mNetworkReceiver?.intentFilter)

        if (mDeviceNameReceiver != null) {
            return
        }
        mDeviceNameReceiver = DeviceNameReceiver()
        mDeviceNameReceiver?.setUIUpdate(mDeviceNameListener)
        registerReceiver(mDeviceNameReceiver, mDeviceNameReceiver?.getIntentFilter())
    }

    private fun unRegisterReceiver() {
        Logger.i(TAG, "unRegisterReceiver")
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver)
        }
        // Clearing the fields lets a later registerReceiver call create fresh receivers.
        mNetworkReceiver = null

        if (mDeviceNameReceiver != null) {
            unregisterReceiver(mDeviceNameReceiver)
        }
        mDeviceNameReceiver = null
    }

    /**
     * Only touches on llMenu are handled: ACTION_DOWN applies the pressed look and ACTION_UP
     * restores the default one.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (view?.id) {
            R.id.llMenu -> {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressingMenu()
                    }

                    MotionEvent.ACTION_UP -> {
                        pressedMenu()
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Pressed/focused look, shared by touch-down and focus gain.
     */
    private fun pressingMenu() {
        mLlMenu.setBackgroundResource(R.drawable.btn_setting_focus_bg)
        mIvMenu.setImageDrawable(resources.getDrawable(R.mipmap.icon_setting_pressed))
        mTvMenu.setTextColor(Color.parseColor("#17181A"))
        mTvMenu.alpha = 1f
    }

    /**
     * Default look, with the label at 0.6 alpha.
     */
    private fun pressedMenu() {
        mLlMenu.setBackgroundResource(R.drawable.btn_setting_default_bg)
        mIvMenu.setImageDrawable(resources.getDrawable(R.mipmap.icon_setting_default))
        mTvMenu.setTextColor(Color.parseColor("#FFFFFF"))
        mTvMenu.alpha = 0.6f
    }

    override fun onFocusChange(view: View?, focused: Boolean) {
        // Focus enlarges the view by 3% and applies the pressed look; losing focus sets scale 1.0
        // and restores the default look.
        Utils.scaleView(view, if (focused) 1.03f else 1.0f)
        if (focused) {
            pressingMenu()
        } else {
            pressedMenu()
        }
    }

    /**
     * Steps through the pages modulo their count, so with 3 pages it goes 0→1→2→0, and reposts
     * itself every delay while isAutoPlay holds; it is first posted only when there are at least
     * two pages.
     */
    private val runnable = object : Runnable {
        override fun run() {
            if (isAutoPlay) {
                currentItem = (currentItem + 1) % mPagers.size
                mViewPager.currentItem = currentItem
                mHandler?.postDelayed(this, delay.toLong());
            }
        }
    }

    /**
     * Each page object is the stored view itself: instantiateItem adds it to the container and
     * returns it, so isViewFromObject can compare by identity.
     */
    class ImageAdapter(val datas: List<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return `view` === `object`
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = datas[position]
            container.addView(datas[position])
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }

        /**
         * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged, so
         * the views put in by initPager replace the old ones on screen.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    companion object {
        const val TAG = "MainActivity"
    }
}
