/*
 * Fixes the setup order for setting screens: layout, then views, then data. Its focus, hover and
 * key callbacks do nothing and return false.
 */
package com.elrotor.cast.sink.setting.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

abstract class BaseActivity : FragmentActivity(), View.OnFocusChangeListener, View.OnHoverListener, View.OnKeyListener {

    abstract fun setLayoutID(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutID())
        // initView comes after setContentView so its findViewById calls can find the layout's
        // views, and initData runs last so it can use them.
        initView()
        initData()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
    }

    override fun onHover(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
