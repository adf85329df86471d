/*
 * Shows a focusable list of settings entries, each identified by its string resource ID, and opens
 * the matching screen when one is clicked. initView must run before initData, because initData
 * assigns the adapter to the lateinit ListView. initData builds mList once from mItemName and
 * passes it to HotelTopAdapter with the click listener, with this fragment acting as the focus,
 * hover and key listener. Focus changes restyle and scale the row, and hovering moves focus to the
 * row, so pointer and remote-key navigation share one highlight.
 */
package com.elrotor.cast.sink.setting.fragment

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView

import com.elrotor.cast.sink.BaseFragment
import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.CastCheckActivity
import com.elrotor.cast.sink.setting.FeedbackActivity
import com.elrotor.cast.sink.setting.RepairActivity
import com.elrotor.cast.sink.setting.activity.CastSettingActivity
import com.elrotor.cast.sink.setting.activity.DeveloperActivity
import com.elrotor.cast.sink.setting.activity.NetworkSettingActivity
import com.elrotor.cast.sink.setting.activity.UpdateActivity
import com.elrotor.cast.sink.setting.adapter.HotelTopAdapter
import com.elrotor.cast.sink.utils.Logger
import com.elrotor.cast.sink.utils.Utils
import com.tencent.bugly.beta.Beta

class HotelTopFragment: BaseFragment(), View.OnFocusChangeListener, View.OnHoverListener, View.OnKeyListener {
    private lateinit var mContext: Activity
    /**
     * String resource IDs of the entries actually shown, in display order; onFocusChange also uses
     * it to find the last row.
     */
    private val mList = ArrayList<Int>()
    private lateinit var mLVOption: ListView
    private val CHANNEL_NAME = "lbtp"

    companion object {
        const val TAG = "HotelTopFragment2"
    }

    override fun initView() {
        mContext = activity!!
        mLVOption = mContext.findViewById<ListView>(R.id.lvOption)!!
        mLVOption.setItemsCanFocus(true)
    }

    override fun initData() {
        // Filled only on the first call, so later calls reuse the list and the Wi-Fi check is not
        // run again.
        if (mList.isEmpty() || mList.size == 0) {
            for (i in mItemName.indices) {
                // The network entry is hidden while Wi-Fi is connected, so with all seven IDs and
                // Wi-Fi up, six rows remain.
                if (mItemName[i] == R.string.network_setting && Utils.isWifiConnected(context)) continue
                mList.add(mItemName[i])
            }
            Logger.i(TAG, "list size: ${mList.size}")
        }
        val adapter = HotelTopAdapter(mContext, mList, mItemClickListener)
        adapter.setOnFoucsListener(this)
        adapter.setOnHoverListener(this)
        adapter.setOnKeyListener(this)
        mLVOption.adapter = adapter
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_hotel_top
    }

    /**
     * Display order of the candidate entries; the IDs also serve as the keys compared in
     * mItemClickListener.
     */
    private val mItemName = intArrayOf(
            R.string.network_setting,
            R.string.detection,
            R.string.repair,
            R.string.cast_setting,
            R.string.feedback,
            R.string.version_update,
            R.string.developer)

    private val mItemClickListener = object : HotelTopAdapter.OnItemClickListener {
        // item is the boxed resource ID, so == compares it by value with each R.string constant.
        override fun onItemClick(view: View?, position: Int, item: Any) {
            if (item == R.string.network_setting) {
                startActivity(Intent(activity, NetworkSettingActivity::class.java))
            } else if (item == R.string.detection) {
                startActivity(Intent(activity, CastCheckActivity::class.java))
            } else if (item == R.string.repair) {
                startActivity(Intent(activity, RepairActivity::class.java))
            } else if (item == R.string.cast_setting) {
                startActivity(Intent(activity, CastSettingActivity::class.java))
            } else if (item == R.string.feedback) {
                startActivity(Intent(activity, FeedbackActivity::class.java))
            } else if (item == R.string.soft_local_update_info || item == R.string.version_update) {
                // The upgrade check through Beta.checkUpgrade runs only when CHANNEL_NAME equals
                // this literal; otherwise UpdateActivity opens.
                if ("dangbei" == CHANNEL_NAME) {
                    Beta.checkUpgrade(true, false)
                } else {
                    startActivity(Intent(activity, UpdateActivity::class.java))
                }
            } else if (item == R.string.developer) {
                startActivity(Intent(activity, DeveloperActivity::class.java))
            }
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            view?.setBackgroundResource(R.drawable.setting_item_foucs_bg)
            Utils.scaleView(view, 1.05f)
        } else {
            // Requires the adapter to store a HotelTopAdapter.ViewHolder as each row's tag. The
            // unfocused background depends on row position: with six rows, position 0 gets the top
            // shape, position 5 the bottom shape and positions 1 to 4 the middle one, while a
            // single-row list takes the top shape.
            if ((view!!.tag as HotelTopAdapter.ViewHolder).mPosition == 0) {
                view.setBackgroundResource(R.drawable.setting_item_top_bg)
            } else if ((view.tag as HotelTopAdapter.ViewHolder).mPosition == mList.size - 1) {
                view.setBackgroundResource(R.drawable.setting_item_bottom_bg)
            } else {
                view.setBackgroundResource(R.drawable.setting_item_unfoucs_bg)
            }
            // Undoes the 1.05 enlargement applied on focus.
            Utils.scaleView(view, 1f)
        }
    }

    override fun onHover(view: View?, motionEvent: MotionEvent?): Boolean {
        // 9 is MotionEvent.ACTION_HOVER_ENTER
        if (motionEvent?.action == 9) {
            view?.requestFocus()
        }
        // Returning false leaves the hover event to the view's default handling.
        return false
    }

    override fun onKey(view: View?, i: Int, keyEvent: KeyEvent?): Boolean {
        // Never consumes a key, so list navigation and click handling proceed as usual.
        return false
    }
}
