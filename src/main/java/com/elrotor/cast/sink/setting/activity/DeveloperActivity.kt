/*
 * Lists two cast-code settings in one ExpandableLayout group and reads their current values from
 * Config on each resume. Clicking a row opens DeviceActivity with a "type" extra that picks the
 * page: 18 for refresh time and 19 otherwise.
 */
package com.elrotor.cast.sink.setting.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.DeviceActivity
import com.elrotor.cast.sink.setting.bean.CastItemBean
import com.elrotor.cast.sink.setting.bean.ListBean
import com.elrotor.cast.sink.setting.view.ExpandableLayout
import com.elrotor.cast.sink.store.Config

/**
 * 开发者选项：投屏码刷新时间、投屏码浮窗
 */
class DeveloperActivity : BaseActivity() {
    private lateinit var mContainer: FrameLayout

    override fun setLayoutID(): Int {
        return R.layout.activity_developer
    }

    override fun initView() {
        mContainer = findViewById<FrameLayout>(R.id.developer_container)!!
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // ExpandableLayout only appends rows, so it is rebuilt with the current values.
        val config = Config.getInstance()
        val refreshTimes = resources.getStringArray(R.array.castcode_refresh_time)
        val places = resources.getStringArray(R.array.castcode_floatwindow_location)
        val items = ArrayList<CastItemBean>()
        items.add(CastItemBean(getString(R.string.castcode_refresh), getString(R.string.castcode_refresh_des),
                refreshTimes[config.castcodeRefreshTime]))
        items.add(CastItemBean(getString(R.string.castcode_float_window), getString(R.string.castcode_float_window_des),
                places[config.floatWindowPlace]))
        val groups = ArrayList<ListBean>()
        groups.add(ListBean(getString(R.string.castcode_group), items))
        val layout = ExpandableLayout(this)
        layout.setOnItemClickListener(object : ExpandableLayout.OnItemClickListener {
            override fun onItemClick(view: View, optName: String?) {
                // Any row other than refresh, including the float-window row, gets 19.
                val type = if (optName == getString(R.string.castcode_refresh)) 18 else 19
                startActivity(Intent(this@DeveloperActivity, DeviceActivity::class.java).putExtra("type", type))
            }
        })
        layout.setDataAttr(groups)
        // Clearing first stops a second layout from piling up on each resume.
        mContainer.removeAllViews()
        mContainer.addView(layout)
    }
}
