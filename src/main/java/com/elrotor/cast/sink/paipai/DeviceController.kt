/*
 * Sends wifi credentials and sink identifiers to a dongle over HTTP GET requests to two CGI paths
 * under a base address read from a system property. Each write method builds a parameter map and
 * turns it into a query string with Utils.getMapParams. It then hands the request to AsyncManager
 * and reports a result code through the caller's IDeviceConnectListener from the response
 * callback. The two calls share no state beyond the base address, and each returns before its
 * listener is notified.
 */
package com.elrotor.cast.sink.paipai

import android.text.TextUtils

import com.hpplay.common.asyncmanager.AsyncHttpParameter
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener
import com.hpplay.common.asyncmanager.AsyncManager
import com.hpplay.sdk.sink.util.SinkLog
import com.elrotor.cast.sink.utils.Utils

import java.net.URLEncoder

import org.json.JSONObject

/**
 * 串码机发送的wifi信息
 *
 */
object DeviceController {
    private const val TAG = "DeviceController"

    //派派串码机的地址 (setting elrotor.dongle.url)
    private val DONGLE_URL: String
        get() = System.getProperty("elrotor.dongle.url", "http://192.168.23.1")

    //派派串码机接收wifi接口
    private val WIFI_INFO_CGI_PATH: String = "/cgi-bin/wifi_info_GET.cgi"

    //派派串码机通知sink信息接口
    private val DEVICE_LIST_CGI_PATH: String = "/cgi-bin/devicelist.cgi"

    /**
     * The base address is read again on every call because DONGLE_URL has a custom getter, so
     * changing the system property at run time redirects later requests.
     */
    fun getWifiInfoCgiUrl(): String{
        return DONGLE_URL + WIFI_INFO_CGI_PATH
    }

    fun getDeviceListCgiUrl(): String{
        return DONGLE_URL + DEVICE_LIST_CGI_PATH
    }

    /**
     * Reports notify(1, 0) only when the response body is exactly "0"; any other body, including
     * an empty one, gives notify(1, -1).
     */
    fun writeWifiInfoByCgi(bean: WifiBean, listener: IDeviceConnectListener) {
        SinkLog.i(
            TAG,
            "writeWifiInfoByCgi bean ssid:" + bean.ssid + ", pwd:***" + ",security:" + bean.security
        )
        // If a put or the encoding throws, the exception is only logged and the request still goes
        // out with whatever map entries were set, which may be none.
        val object1 = JSONObject()
        val map: HashMap<String, String> = HashMap<String, String>()
        try {
            object1.put("type", "LEBO")
            object1.put("hostname", "LEBO")
            object1.put("ssid", bean.ssid)
            object1.put("security", bean.security)
            object1.put("psk", bean.pwd)
            // The whole payload becomes one value, "save_pairinginfo", a tab, then the JSON,
            // encoded with the platform default charset and sent as "type".
            val s = URLEncoder.encode("save_pairinginfo\t" + object1)
            map["type"] = s
        } catch (e: Exception) {
            SinkLog.w(TAG, e)
        }
        val url: String = getWifiInfoCgiUrl() + "?" + Utils.getMapParams(map)
        // the query carries the wifi password, so only the base address is logged
        SinkLog.i(TAG, "writeWifiInfoByCgi url:" + getWifiInfoCgiUrl())
        val httpParameter = AsyncHttpParameter(url, null)
        val resultListener: AsyncHttpRequestListener =
            object : AsyncHttpRequestListener {

                override fun onRequestResult(parameter: AsyncHttpParameter) {
                    SinkLog.i(TAG, "writeWifiInfoByCgi onRequestResult = " + parameter.out.result)
                    // The isEmpty check also sends a null result to the failure branch; a body of
                    // "0 " with a trailing space does not equal "0" and gives notify(1, -1).
                    if (!TextUtils.isEmpty(parameter.out.result) && TextUtils.equals(
                            "0",
                            parameter.out.result
                        )
                    ) {
                        listener.notify(1, 0)
                    } else {
                        listener.notify(1, -1)
                    }
                }
            }
        AsyncManager.getInstance().exeHttpTask(httpParameter, resultListener)
    }

    /**
     * Reports notify(1, 1) only when the response body is exactly "1", otherwise notify(1, -2).
     * The deviceid parameter is always sent empty.
     */
    fun writeSinkInfoByCgi(appid: String, uid: String, listener: IDeviceConnectListener) {
        val map: HashMap<String, String> = HashMap<String, String>()
        // Unlike the wifi payload, uid and appid are put into the map without being encoded here
        // first.
        map["type"] = "1"
        map["deviceid"] = ""
        map["uid"] = uid
        map["appid"] = appid
        val url: String = getDeviceListCgiUrl() + "?" + Utils.getMapParams(map)
        // The full URL is logged here, unlike in the wifi call, since this query holds no
        // password.
        SinkLog.i(TAG, "writeSinkInfoByCgi url:$url")
        val httpParameter = AsyncHttpParameter(url, null)
        val resultListener: AsyncHttpRequestListener =
            object : AsyncHttpRequestListener {

                override fun onRequestResult(parameter: AsyncHttpParameter) {
                    SinkLog.i(TAG, "writeSinkInfoByCgi onRequestResult = " + parameter.out.result)
                    // Success here needs the body "1", not the "0" the wifi call expects; an empty
                    // or null body gives notify(1, -2).
                    if (!TextUtils.isEmpty(parameter.out.result) && TextUtils.equals(
                            "1",
                            parameter.out.result
                        )
                    ) {
                        listener.notify(1, 1)
                    } else {
                        listener.notify(1, -2)
                    }
                }
            }
        // The request runs through the same AsyncManager singleton as the wifi call, and the
        // listener is only notified from the callback above.
        AsyncManager.getInstance().exeHttpTask(httpParameter, resultListener)
    }
}
