/*
 * Shows three cast settings as rows of a CastSettingView. Search service and exclusive mode toggle
 * in place, and the multi-screen row opens DeviceActivity. The rows are read again from Config in
 * each onResume, so a value changed on DeviceActivity shows on return. An option click writes
 * Config first and then the tapped view's text.
 */
package com.elrotor.cast.sink.setting.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.DeviceActivity
import com.elrotor.cast.sink.setting.bean.CastItemBean
import com.elrotor.cast.sink.setting.view.CastSettingView
import com.elrotor.cast.sink.store.Config
import com.elrotor.cast.sink.store.Preference

/**
 * 投屏设置：搜索服务、独占模式原地切换，多分屏进入选择页
 */
class CastSettingActivity : BaseActivity() {
    private lateinit var mContainer: FrameLayout

    override fun setLayoutID(): Int {
        return R.layout.activity_cast_setting
    }

    override fun initView() {
        mContainer = findViewById<FrameLayout>(R.id.cast_setting_container)!!
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // CastSettingView appends rows on every setDataAttr, so the list is rebuilt with the
        // current values each time the screen shows.
        val config = Config.getInstance()
        // multiScreenPosition returns 0 to 2, so this array needs at least three entries.
        val multiScreen = resources.getStringArray(R.array.multi_screen)
        val items = ArrayList<CastItemBean>()
        items.add(CastItemBean(getString(R.string.search_server), getString(R.string.search_server_des),
                onOff(config.searchService == Preference.DEFAULT_SEARCH_SERVICE_OPEN)))
        items.add(CastItemBean(getString(R.string.exclusive_mode), getString(R.string.exclusive_mode_des),
                onOff(config.preemptMode != 0)))
        items.add(CastItemBean(getString(R.string.multi_split_screen), getString(R.string.multi_split_screen_des),
                multiScreen[multiScreenPosition(config.multiScreen)]))
        val settingView = CastSettingView(this)
        settingView.setOptionClickListener(object : CastSettingView.OptionClickListener {
            override fun onOptionClick(view: View?, position: Int) {
                val open: Boolean
                // Position 0 is search service, and any other position is treated as exclusive
                // mode.
                if (position == 0) {
                    // open is the new state: clicking a closed switch gives true and writes the
                    // OPEN value.
                    open = config.searchService != Preference.DEFAULT_SEARCH_SERVICE_OPEN
                    config.searchService = if (open) Preference.DEFAULT_SEARCH_SERVICE_OPEN else Preference.DEFAULT_SEARCH_SERVICE_CLOSE
                } else {
                    open = config.preemptMode == 0
                    config.preemptMode = if (open) 1 else 0
                }
                (view as TextView).text = onOff(open)
            }
        })
        settingView.setOnItemClickListener(object : CastSettingView.OnItemClickListener {
            override fun onItemClick(view: View?, optName: String?) {
                // Matches the row by its title text rather than by position.
                if (optName == getString(R.string.multi_split_screen)) {
                    // Extra "type" 20 selects the multi-screen page; DeveloperActivity passes 18
                    // and 19 for its pages.
                    startActivity(Intent(this@CastSettingActivity, DeviceActivity::class.java).putExtra("type", 20))
                }
            }
        })
        settingView.setDataAttr(items)
        // Clearing first keeps a single list in the container across repeated resumes.
        mContainer.removeAllViews()
        mContainer.addView(settingView)
    }

    private fun onOff(open: Boolean): String {
        return getString(if (open) R.string.item_is_opened else R.string.item_is_closed)
    }

    // DeviceActivity stores 0, 2 or 4 screens for the rows 0, 1 and 2.
    private fun multiScreenPosition(screen: Int): Int {
        // For example, 4 screens maps to row 2, and any value other than 2 or 4 falls back to row
        // 0.
        return when (screen) {
            2 -> 1
            4 -> 2
            else -> 0
        }
    }
}
