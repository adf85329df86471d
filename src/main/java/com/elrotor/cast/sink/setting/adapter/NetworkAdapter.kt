/*
 * Shows Wi-Fi scan results as a focusable list, one row per ScanResult, labelled with its SSID.
 * getView reuses rows through a ViewHolder in the view's tag and installs a focus listener on each
 * row. That listener records the focused index in focusPosition and swaps the row between focused
 * and unfocused backgrounds. On a later bind, the row at focusPosition asks for focus again, so
 * after a redraw focus returns to the same index. The hover and key listeners from the setters are
 * attached on each bind, and clicks go to the OnItemClickListener with the ScanResult.
 */
package com.elrotor.cast.sink.setting.adapter

import android.content.Context
import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elrotor.cast.sink.R

class NetworkAdapter(
    private var mContext: Context, private var mList: ArrayList<ScanResult>,
    private var mOnItemClickListener: OnItemClickListener
) : BaseAdapter() {

    private var mOnHoverListener: View.OnHoverListener? = null
    private var mFocusChangeListener: View.OnFocusChangeListener? = null
    private var mOnKeyListener: View.OnKeyListener? = null
    /**
     * Index of the row that last gained focus, starting at 0. It is not reset when the list
     * changes, so if the list shrinks below it, no row asks for focus.
     */
    private var focusPosition = 0

    class ViewHolder(view: View?) {
        var rlNetwork: RelativeLayout? = view?.findViewById(R.id.rlNetwork)
        var ivLock: ImageView? = view?.findViewById(R.id.ivLock)
        var tvNetname: TextView? = view?.findViewById(R.id.tvNetname)
        var ivNetwork: ImageView? = view?.findViewById(R.id.ivNetwork)
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * Returns the ScanResult itself, which clicks pass on as item.
     */
    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, conversView: View?, parent: ViewGroup?): View {
        var conversView = conversView
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewHolder: ViewHolder
        //如果convertView为null，重新实例化视图
        if (conversView == null) {
            conversView = inflater.inflate(R.layout.item_network, null)
            //初始化ViewHolder对象
            viewHolder = ViewHolder(conversView)
            viewHolder.rlNetwork = conversView?.findViewById(R.id.rlNetwork)
            viewHolder.ivLock = conversView?.findViewById(R.id.ivLock)
            viewHolder.tvNetname = conversView?.findViewById(R.id.tvNetname)
            viewHolder.ivNetwork = conversView?.findViewById(R.id.ivNetwork)
            conversView?.tag = viewHolder
        } else {
            viewHolder = conversView.tag as ViewHolder
        }
        // Focusable in touch mode so a row can take focus from touch or hover as well as from
        // keys.
        viewHolder.rlNetwork?.isFocusable = true
        viewHolder.rlNetwork?.isFocusableInTouchMode = true
        viewHolder.rlNetwork?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnItemClickListener.onItemClick(view, position, getItem(position))
            }
        })
        // Replaced on every bind and captures this call's position; e.g. when the row at position
        // 3 gains focus, focusPosition becomes 3.
        viewHolder.rlNetwork?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    focusPosition = position
                    view?.setBackgroundResource(R.drawable.item_foucs_bg)
                } else {
                    view?.setBackgroundResource(R.drawable.item_unfoucs_bg)
                }
            }
        }
        //设置Hover监听器
        viewHolder.rlNetwork?.setOnHoverListener(mOnHoverListener)
        //设置按钮监听器
        viewHolder.rlNetwork?.setOnKeyListener(mOnKeyListener)
        viewHolder.tvNetname?.text = mList[position].SSID
        //设置当前项的选中状态
        if (position == 0 && isFirst) {
            viewHolder.rlNetwork?.requestFocus()
            isFirst = false
        }
        // On the first bind of row 0, this also holds because focusPosition starts at 0. Other
        // rows get the unfocused background directly, since a reused view may still show the
        // focused one.
        if (position == focusPosition) {
            viewHolder.rlNetwork?.requestFocus()
        } else {
            viewHolder.rlNetwork?.setBackgroundResource(R.drawable.item_unfoucs_bg)
        }
        return conversView as View
    }

    /**
     * Kotlin runs property initializers in the constructor, so this is true before the first
     * getView even though it is declared below it.
     */
    private var isFirst = true

    /***
     * 设置Hover监听器
     */
    fun setOnHoverListener(onHoverListener: View.OnHoverListener) {
        this.mOnHoverListener = onHoverListener
    }

    fun setOnFoucsListener(onFocusChangeListener: View.OnFocusChangeListener) {
        this.mFocusChangeListener = onFocusChangeListener
    }

    /**
     * 设置按钮监听器
     */
    fun setOnKeyListener(onKeyListener: View.OnKeyListener) {
        // Takes effect only on rows bound after the call.
        this.mOnKeyListener = onKeyListener
    }


    /**
     * position is the row index, and item is the ScanResult from getItem.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: Any)
    }
}
