/*
 * Builds a vertical list of focusable settings rows from CastItemBean data and sends row clicks
 * and key presses to caller-supplied listeners. Callers pass the data to setDataAttr, which stores
 * the list, checks its last item to decide whether to hide the exclusive-mode row, and then has
 * initContentLL build one RelativeLayout per item inside the container made in init. Each row
 * shows a title, a faded description, the current option text and a right arrow. Rows whose title
 * matches one of two string resources report to OptionClickListener with their index; every other
 * row reports to OnItemClickListener with its title. Listeners are read when an event arrives, so
 * they may be set before or after setDataAttr.
 */
package com.elrotor.cast.sink.setting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.bean.CastItemBean
import com.elrotor.cast.sink.utils.Dimen
import com.elrotor.cast.sink.utils.SpecialUtil
import com.elrotor.cast.sink.utils.Utils
import java.util.ArrayList

/**
 * 投屏设置界面自定义列表
 * @name CastSettingView
 */
class CastSettingView : LinearLayout {
    private lateinit var mContext: Context // 上下文对象
    /**
     * Vertical container that holds every row; it is created once in init and sits inside this
     * layout with side and top margins.
     */
    private var contentLL: LinearLayout? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOptionClickListener: OptionClickListener? = null
    /**
     * When true, the row titled with the exclusive_mode string is built but given visibility GONE.
     */
    private var hidePreempt = false
    private var mDataList = ArrayList<CastItemBean>()

    constructor(context: Context) : super(context){
        mContext = context
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        mContext = context
        init()
    }

    private fun init(){
        // Clipping is turned off here and on contentLL so that row content can draw outside its
        // parent's bounds.
        clipChildren = false
        contentLL = LinearLayout(mContext)
        contentLL?.orientation = LinearLayout.VERTICAL
        contentLL?.clipChildren = false
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT)
        val lrMargin = Dimen.PX_340
        val topMargin = Dimen.PX_40
        lp.setMargins(lrMargin, topMargin, lrMargin, 0)
        addView(contentLL, lp) // 主线容器
    }

    /**
     * Desc: 初始化列表
     */
    private fun initContentLL(){
        // With an empty list no rows are added and the container stays empty.
        if (mDataList.isEmpty()){
            return
        }
        for(i in mDataList.indices){
            val bean = mDataList[i]
            val title = bean.mTitle
            val desc = bean.mDesc
            // Items with a null info value get no row at all, but the loop index still advances.
            // With null info at index 1, the next row still reports position 2, so positions
            // always match indices in mDataList, not child indices.
            val info = bean.mInfo ?: continue
            val valueRl = RelativeLayout(mContext)
            val valueLp = LayoutParams(LayoutParams.MATCH_PARENT,
                Dimen.PX_128)
            valueLp.bottomMargin = Dimen.PX_22
            valueRl.setPadding(Dimen.PX_40, 0, Dimen.PX_40, 0)
            valueRl.setBackgroundDrawable(SpecialUtil.getItemDrawable(1))
            val titleTv = TextView(mContext) // 标题标签
            titleTv.text = title
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32.toFloat())
            titleTv.setTextColor(Color.parseColor("#FFFFFF"))
            val titleLp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
            titleLp.setMargins(0, Dimen.PX_23, 0, 0)
            valueRl.addView(titleTv, titleLp)
            val descTv = TextView(mContext) // 描述标签
            descTv.text = desc
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_24.toFloat())
            descTv.setTextColor(Color.parseColor("#FFFFFF"))
            descTv.setAlpha(0.6f)
            val descLp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
            descLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            descLp.setMargins(0, 0, 0, Dimen.PX_33)
            valueRl.addView(descTv, descLp)

            val rightArrowIv = ImageView(mContext)
            rightArrowIv.setImageResource(R.mipmap.icon_setting_right)
            // The arrow and option text need ids so that the LEFT_OF rules below can place the
            // option text left of the arrow and the left arrow left of the option text. Each row
            // is its own RelativeLayout, so the same ids can be reused in every row.
            rightArrowIv.setId(256)
            val rightArrowLp = RelativeLayout.LayoutParams(Dimen.PX_36,
                Dimen.PX_36)
            rightArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rightArrowLp.addRule(RelativeLayout.CENTER_VERTICAL)
            valueRl.addView(rightArrowIv, rightArrowLp)

            val optionName = TextView(mContext) // 选项标签
            optionName.setId(257)
            optionName.text = info
            optionName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32.toFloat())
            optionName.setTextColor(Color.parseColor("#B8C2CC"))
            val optionLp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
            optionLp.addRule(RelativeLayout.CENTER_VERTICAL)
            optionLp.addRule(RelativeLayout.LEFT_OF, rightArrowIv.id)
            optionLp.rightMargin = Dimen.PX_30
            valueRl.addView(optionName, optionLp)
            // This title test picks the row type. Option rows get a left arrow, react to D-pad
            // left and right, and send the index i. Every other row only reacts to clicks and
            // sends its title.
            if (title == Utils.getString(R.string.search_server)
                || title == Utils.getString(R.string.exclusive_mode)) { // 搜索服务
                val leftArrowIv = ImageView(mContext)
                leftArrowIv.setImageResource(R.mipmap.icon_setting_left)
                val leftValueLp = RelativeLayout.LayoutParams(Dimen.PX_36,
                    Dimen.PX_36)
                leftValueLp.addRule(RelativeLayout.CENTER_VERTICAL)
                leftValueLp.addRule(RelativeLayout.LEFT_OF, optionName.id)
                leftValueLp.rightMargin = Dimen.PX_30
                valueRl.addView(leftArrowIv, leftValueLp)
                valueRl.setOnKeyListener(object : OnKeyListener {
                    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                        when(keyCode){
                            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT ->{
                                // Only key release fires the callback, so one press gives one
                                // call. Both left and right give the same call with no direction,
                                // so the listener has to decide the next value.
                                if(event.action == KeyEvent.ACTION_UP){
                                    if (mOptionClickListener != null) {
                                        mOptionClickListener!!.onOptionClick(optionName, i)
                                    }
                                }
                            }else -> {
                                return false
                            }
                        }
                        // The key event is never consumed, so default handling, such as focus
                        // movement, still runs after the callback.
                        return false
                    }
                })
                valueRl.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        if (mOptionClickListener != null) {
                            mOptionClickListener!!.onOptionClick(optionName, i)
                        }
                    }
                })
            } else { // 选项选择
                valueRl.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        if (mOnItemClickListener != null) {
                            // The optionName TextView is passed as the view, so the listener can
                            // change the shown option text in place.
                            mOnItemClickListener!!.onItemClick(optionName, title)
                        }
                    }
                })
            }
            valueRl.isFocusable = true
            valueRl.isFocusableInTouchMode = true
            valueRl.isClickable = true
            // Only data index 0 asks for focus. If item 0 has null info it is skipped, and no row
            // asks for focus.
            if (i == 0) {
                valueRl.requestFocus()
            }
            valueRl.setOnHoverListener(object : OnHoverListener {
                override fun onHover(view: View?, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_HOVER_ENTER -> {
                            // Hovering a row with a pointer moves focus to it, so pointer and
                            // D-pad share one focused row; returning false leaves the hover event
                            // unconsumed.
                            valueRl.requestFocus()
                        }
                    }
                    return false
                }

            })
            // The exclusive mode row is still built and keeps its index, but it is hidden while
            // hidePreempt is set.
            if (title == Utils.getString(R.string.exclusive_mode) && hidePreempt) {
                valueRl.visibility = View.GONE
            }
            contentLL?.addView(valueRl, valueLp)
        }
    }

    /**
     * @Desc 设置列表数据
     */
    fun setDataAttr(list: ArrayList<CastItemBean>) {
        // The list reference is kept, not copied.
        mDataList = list
        // The list must not be empty, or this index throws. Only the last item is checked.
        // Example: a last item titled multi_split_screen with info that is neither null nor
        // item_close sets hidePreempt.
        val itemBean = list[list.size - 1]
        if (itemBean.mTitle
            == Utils.getString(R.string.multi_split_screen)
            && itemBean.mInfo != null // 抢占模式降级
            && itemBean.mInfo != Utils.getString(R.string.item_close)
        ) {
            // Once set, hidePreempt is never cleared by this class.
            hidePreempt = true
        }
        // hidePreempt is settled before the rows are built, because initContentLL reads it while
        // it builds the exclusive-mode row.
        initContentLL()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        /**
         * optName receives the clicked row's title, not its option text.
         */
        fun onItemClick(view: View?, optName: String?)
    }

    fun setOptionClickListener(optionClickListener: OptionClickListener) {
        mOptionClickListener = optionClickListener
    }

    interface OptionClickListener {
        /**
         * position is the item's index in the list given to setDataAttr.
         */
        fun onOptionClick(view: View?, position: Int)
    }

    companion object {
        private const val TAG = "CastSettingView"
    }
}
