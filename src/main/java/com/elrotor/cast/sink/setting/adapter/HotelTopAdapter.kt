/*
 * Shows the settings menu as a list whose items are string resource ids, one row per id, in list
 * order. getView inflates a row or reuses one, keeping its views in a ViewHolder stored in the
 * view's tag. It sets the title from the id; the version-update entry also gets an update notice
 * and the app's version line. The hover, focus and key listeners given to the setters are attached
 * to each row's option container during getView, so they must be set before rows are bound. Clicks
 * go to the OnItemClickListener with the position and the id.
 */
package com.elrotor.cast.sink.setting.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.manager.UpdateManager

/**
 * mList holds string resource ids; their order is the row order, and an id may appear more than
 * once.
 */
class HotelTopAdapter(
    private var mContext: Context, private var mList: ArrayList<Int>,
    private var mOnItemClickLisetner: OnItemClickListener
) : BaseAdapter() {

    private var mOnHoverListener: View.OnHoverListener? = null
    private var mFocusChangeListener: View.OnFocusChangeListener? = null
    private var mOnKeyListener: View.OnKeyListener? = null

    /**
     * Caches the row's child views, so a reused row needs no new lookups; mPosition is overwritten
     * on every bind.
     */
    class ViewHolder(view: View?, position: Int) {
        var mTvTitle: TextView? = view?.findViewById(R.id.tvTitle)
        var mRlOption: RelativeLayout? = view?.findViewById(R.id.rlOption)
        var mTvVersion: TextView? = view?.findViewById(R.id.tvVersion)
        var mPosition: Int = position
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * Returns the boxed resource id; the click listener receives it as item. An out-of-range
     * position throws.
     */
    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        val inflater: LayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewHolder: ViewHolder
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout_* attributes are
            // not resolved against the list.
            convertView = inflater.inflate(R.layout.item_setting, null)
            viewHolder = ViewHolder(convertView,position)
            viewHolder.mTvTitle = convertView?.findViewById(R.id.tvTitle)
            viewHolder.mRlOption = convertView?.findViewById(R.id.rlOption)
            viewHolder.mTvVersion = convertView?.findViewById(R.id.tvVersion)
            convertView?.tag = viewHolder
        } else {
            // The cast assumes every recycled view was inflated here and so carries a ViewHolder
            // tag.
            viewHolder = convertView?.tag as ViewHolder
        }
        // A reused row is bound afresh: its position, plain title colour and hidden version line.
        viewHolder.mPosition = position
        viewHolder.mTvTitle?.setTextColor(Color.WHITE)
        viewHolder.mTvVersion?.visibility = View.GONE
        // Compares resource ids, not text, so only the entry whose id is version_update takes this
        // branch.
        if (mList[position] == R.string.version_update) {
            // hasUpdate is read at bind time, so the title changes only when the list binds this
            // row again.
            if (UpdateManager.getInstance().hasUpdate) {
                viewHolder.mTvTitle?.text = mContext.getText(R.string.soft_local_update_info)
                viewHolder.mTvTitle?.setTextColor(Color.parseColor("#FE3B31"))
            } else {
                viewHolder.mTvTitle?.text = mContext.getText(mList[position])
            }
            viewHolder.mTvVersion?.visibility= View.VISIBLE
            viewHolder.mTvVersion?.text="当前版本V" + mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
        } else {
            viewHolder.mTvTitle?.text = mContext.getText(mList[position])
        }
        viewHolder.mRlOption?.isFocusableInTouchMode = true
        viewHolder.mRlOption?.onFocusChangeListener = mFocusChangeListener
        viewHolder.mRlOption?.setOnHoverListener(mOnHoverListener)
        viewHolder.mRlOption?.setOnKeyListener(mOnKeyListener)
        // A new listener is made on each bind and captures this call's position, so a reused row
        // reports its current position.
        viewHolder.mRlOption?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickLisetner.onItemClick(view, position, getItem(position))
            }
        })
        // Row 0 asks for focus on every bind, so each redraw pulls focus back to the first row.
        if (position == 0) {
            viewHolder.mRlOption?.requestFocus()
        }
        // The row's background follows its focus and position (top, middle or bottom row).
        mFocusChangeListener?.onFocusChange(viewHolder.mRlOption, viewHolder.mRlOption?.hasFocus() == true)
        return convertView as View
    }
    /**
     * The setters only store the listener; rows bound earlier keep whatever they had.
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
        this.mOnKeyListener = onKeyListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: Any)
    }
}
