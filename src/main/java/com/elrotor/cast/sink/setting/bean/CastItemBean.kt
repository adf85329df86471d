/*
 * Serializable holder for one settings row: a title, a description and the current option text
 * (the info field).
 */
package com.elrotor.cast.sink.setting.bean

import java.io.Serializable

class CastItemBean(title: String, desc: String, info: String) : Serializable {
    var mTitle: String?
    var mDesc: String?
    var mInfo: String?

    init {
        mTitle = title
        mDesc = desc
        mInfo = info
    }
}
