/*
 * Serializable pairing of a type string with a list of CastItemBean rows; the no-argument
 * constructor leaves both fields null.
 */
package com.elrotor.cast.sink.setting.bean

import java.io.Serializable
import java.util.ArrayList

class ListBean : Serializable {
    var type: String? = null
    var list: ArrayList<CastItemBean>? = null

    constructor() {}
    constructor(type: String, list: ArrayList<CastItemBean>) {
        this.type = type
        this.list = list
    }
}
