/*
 * Forwards each outgoing message to ZenlerenHelper's sendMicroPass for its session, with the text
 * URL-encoded as UTF-8 first.
 */
package com.elrotor.cast.sink

import com.elrotor.cast.IWeexCallback
import com.elrotor.cast.sink.api.ZenlerenHelper

import java.net.URLEncoder

internal class WeexMessageCallback : IWeexCallback {
    override fun onSendMessage(session: String?, msg: String?) {
        ZenlerenHelper.getInstance().sendMicroPass(session!!, URLEncoder.encode(msg!!, "utf-8"))
    }
}
