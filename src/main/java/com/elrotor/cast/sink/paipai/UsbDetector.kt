/*
 * Watches USB attach broadcasts and signals a listener when a device whose product name equals a
 * configured string is present and accessible. The constructor stores the context and name in
 * companion fields, and registerUsbReceiver subscribes the receiver. An attach broadcast then
 * drives discoverDevice over the manager's device list. A matching device that already has
 * permission triggers notify(0, 0) at once; otherwise permission is requested, and the answer
 * returns as a broadcast that the same receiver turns into notify(0, 0) when granted.
 * setDeviceConnectListener must run before any such broadcast, since deviceListener is lateinit.
 */
package com.elrotor.cast.sink.paipai

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.text.TextUtils

import com.hpplay.sdk.sink.util.SinkLog

class UsbDetector(context: Context, name: String) {
    private val mUsbManager: UsbManager
    private val mPermissionIntent: PendingIntent

    companion object {
        private const val TAG = "UsbDetector"
        private const val ACTION_USB_PERMISSION = "action.usb.permission"
        /**
         * Companion fields are shared by every instance, so constructing a second detector
         * replaces the context and product name used by all of them.
         */
        @SuppressLint("StaticFieldLeak")
        var mContext: Context? = null

        @SuppressLint("StaticFieldLeak")
        lateinit var deviceListener: IDeviceConnectListener

        var productNam : String = ""

        /**
         * True between a successful register and unregister, and guards against registering or
         * unregistering the receiver twice; like the other companion state it is shared across
         * instances.
         */
        private var mReceiverTag = false
    }

    init {
        mContext = context
        productNam = name
        mUsbManager = mContext!!.getSystemService(Context.USB_SERVICE) as UsbManager
        // Broadcasts ACTION_USB_PERMISSION, which the receiver also listens for, so a permission
        // answer re-enters onReceive.
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION), 0)
    }


    fun setDeviceConnectListener(listener: IDeviceConnectListener) {
        deviceListener = listener
    }

    fun registerUsbReceiver() {
        if (mReceiverTag)
            return
        try {
            val intentFilter = IntentFilter(ACTION_USB_PERMISSION)
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            mContext!!.registerReceiver(receiver, intentFilter)
            // Set only after registerReceiver returns, so a thrown exception leaves the flag false
            // and a later call tries again.
            mReceiverTag = true
        } catch (e: Exception) {
            SinkLog.w(TAG, "registerUsbReceiver $e")
        }

    }

    fun unRegisterUsbReceiver() {
        if (!mReceiverTag)
            return
        try {
            mContext!!.unregisterReceiver(receiver)
            mReceiverTag = false
        } catch (e: Exception) {
            SinkLog.w(TAG, "unRegisterUsbReceiver $e")
        }

    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            SinkLog.i(TAG, "receiver action:" + intent.action)
            // Permission answer: only a grant reaches the listener, and a denial is just logged.
            if (ACTION_USB_PERMISSION == intent.action) {
                val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                val status = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                SinkLog.i(TAG, "receiver status:$status")
                if (status) {
                    deviceListener.notify(0, 0)
                }
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action) {
                // discoverDevice reads UsbDevice.productName, which needs API 21, so older systems
                // only log the SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    discoverDevice(productNam)
                } else {
                    SinkLog.i(TAG, "receiver Build.VERSION.SDK_INT:${Build.VERSION.SDK_INT}")
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private fun discoverDevice(product: String) {
        if (mUsbManager == null) return
        val list = mUsbManager!!.deviceList
        if (list == null || list.isEmpty()) {
            return
        }
        for (entry in list.entries) {
            val key = entry.key
            val usbDevice = entry.value
            // An empty configured name matches nothing, so no device is reported or asked for
            // permission.
            if (!TextUtils.isEmpty(product)) {
                // The match is exact and case-sensitive, and every matching device is handled, so
                // two matches can yield two notify calls or two permission requests.
                if (!TextUtils.isEmpty(usbDevice.productName) && product == usbDevice.productName) {
                    if (mUsbManager!!.hasPermission(usbDevice)) {
                        SinkLog.i(TAG, "discoverDevice hasPermission")
                        deviceListener.notify(0, 0)
                    } else {
                        SinkLog.i(TAG, "discoverDevice requestPermission $usbDevice")
                        // The result arrives asynchronously through mPermissionIntent and is
                        // handled in receiver.
                        mUsbManager.requestPermission(usbDevice, mPermissionIntent)
                    }
                }
            }
        }
    }

    /**
     * Logs one line such as "ManufacturerName:A  ProductName:B  ProductId:1  VendorId:2", and the
     * name fields appear only on API 21 and above.
     */
    private fun printDevices(device: UsbDevice) {
        val builder = StringBuilder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.append("ManufacturerName:")
            builder.append(device.getManufacturerName())
            builder.append("  ")
            builder.append("ProductName:")
            builder.append(device.getProductName())
            builder.append("  ")
        }
        builder.append("ProductId:")
        builder.append(device.getProductId())
        builder.append("  ")
        builder.append("VendorId:")
        builder.append(device.getVendorId())
        SinkLog.i(TAG, "UsbDevice:$builder")
    }

}
