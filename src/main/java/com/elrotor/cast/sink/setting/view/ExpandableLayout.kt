/*
 * Builds a scrolling-style settings list from grouped data and animates a separate,
 * caller-supplied view open or closed by height. The constructors call init, which reads the saved
 * expanded flag from Config and adds the single vertical container contentLL. setDataAttr then
 * stores the groups and fills contentLL with one header per group followed by one row per item. A
 * row click is passed to the registered listener. toggle uses curExpanded to choose expand or
 * collapse, and each of those writes the new state back to Config.developerOption, so a later
 * instance starts in the same state.
 */
package com.elrotor.cast.sink.setting.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.bean.CastItemBean
import com.elrotor.cast.sink.setting.bean.ListBean
import com.elrotor.cast.sink.store.Config
import com.elrotor.cast.sink.utils.Dimen
import com.elrotor.cast.sink.utils.Logger
import com.elrotor.cast.sink.utils.SpecialUtil

/**
 * Needs setDataAttr to be called before any rows appear; setOnItemClickListener may be called
 * before or after it, because the click lambda reads the listener field only when a click happens.
 */
class ExpandableLayout : LinearLayout {
    private val TAG: String = ExpandableLayout::class.java.simpleName
    private lateinit var mContext: Context
    /**
     * Starts from Config in init and is flipped by expand and collapse, which set it as soon as
     * the animation starts rather than when it ends.
     */
    private var curExpanded = false
    private lateinit var contentLL: LinearLayout
    private var mDataList = ArrayList<ListBean>()
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        this.mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        init()
    }

    /**
     * The parent argument is the view that is resized, not this layout, so the caller must pass
     * the same view on each call.
     */
    fun toggle(parent: View) {
        if (curExpanded) {
            collapse(parent)
        } else {
            expand(parent)
        }
    }

    private fun expand(parent: View) {
        parent.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Measured before the height is forced to 0, so the animation has a full-size target to
        // grow toward.
        val targetHeight = parent.measuredHeight
        parent.layoutParams.height = 0
        parent.visibility = View.VISIBLE

        animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At the end the height becomes WRAP_CONTENT instead of the measured pixels, so
                // later content changes can still resize the view. For example, with targetHeight
                // 200 and interpolatedTime 0.5 the height is 100.
                if (interpolatedTime == 1f) {
                    parent.layoutParams.height = LayoutParams.WRAP_CONTENT
                } else {
                    parent.layoutParams.height = (targetHeight * interpolatedTime).toInt()
                }
                parent.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.duration = 300
        parent.startAnimation(animation)
        // Persisting here keeps Config in step with curExpanded, so init restores this state the
        // next time the layout is built.
        curExpanded = true
        Config.getInstance().developerOption = true
    }

    private fun collapse(parent: View) {
        // Uses the last measured height, so the view must already have been laid out for the
        // shrink to start from its real size.
        val initialHeight = parent.measuredHeight
        animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the view is hidden and scrolled back to the top instead of
                // being left at height 0. For example, with initialHeight 200 and interpolatedTime
                // 0.25 the height is 200 - 50 = 150.
                if (interpolatedTime == 1f) {
                    parent.visibility = View.GONE
                    parent.scrollTo(0, 0)
                } else {
                    parent.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    parent.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.duration = 300

        parent.startAnimation(animation)
        curExpanded = false
        Config.getInstance().developerOption = false
    }

    /**
     * Shared by both constructors. It keeps children unclipped on this layout and on contentLL, so
     * rows may draw outside their bounds.
     */
    private fun init() {
        curExpanded = Config.getInstance().developerOption;
        Logger.i(TAG,"curExpanded: $curExpanded")
        clipChildren = false;

        contentLL = LinearLayout(mContext)
        contentLL.orientation = VERTICAL;
        contentLL.clipChildren = false;
        val contentParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(contentLL, contentParams)
    }

    /**
     * Appends views and never removes existing ones, so each call adds a new set of headers and
     * rows after any already shown. An empty list adds nothing.
     */
    private fun initContentLL() {
        if(mDataList.isEmpty()){
            return
        }

        for(index in mDataList.indices){
            val bean = mDataList[index]

            val headTxt = TextView(mContext).apply {
                text = bean.type
                setTextColor(Color.parseColor("#929CA7"))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_28.toFloat())
            }
            val headParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // The first header has no top margin. Every later header gets PX_44 above it to
            // separate it from the previous group.
            if (index == 0) {
                headParams.setMargins(0,0,0, Dimen.PX_24)
            } else {
                headParams.setMargins(0,Dimen.PX_44,0, Dimen.PX_24)
            }
            contentLL?.addView(headTxt,headParams)

            // A group whose list is null shows only its header.
            bean.list?.let {
                for (position in it.indices){
                    val castItemBean = it[position]

                    val itemRL = RelativeLayout(mContext).apply {}
                    val itemParams = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        Dimen.PX_128,
                    )
                    // Only the final row of the final group gets the larger PX_40 bottom margin.
                    // Every other row is spaced by PX_2.
                    if(index == mDataList.size -1 && position == it.size -1){
                        itemParams.bottomMargin = Dimen.PX_40
                    } else {
                        itemParams.bottomMargin = Dimen.PX_2
                    }
                    itemRL.setPadding(Dimen.PX_40,0,Dimen.PX_40,0)
                    // The background is chosen by the row's place within its group: variant 1 for
                    // a single-item group, otherwise 2 for the first row, 3 for the last and 4 for
                    // the rows in between. A group of three gets 2, 4, 3.
                    if(it.size -1 == 0){
                        itemRL.background = SpecialUtil.getItemDrawable(1)
                    } else if(position == 0){
                        itemRL.background = SpecialUtil.getItemDrawable(2)
                    } else if(position == it.size -1){
                        itemRL.background = SpecialUtil.getItemDrawable(3)
                    } else {
                        itemRL.background = SpecialUtil.getItemDrawable(4)
                    }

                    val titleLL = LinearLayout(mContext)
                    val titleParams = RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    titleLL.orientation = VERTICAL
                    titleParams.addRule(RelativeLayout.CENTER_VERTICAL)

                    val titleTxt = TextView(mContext)
                    titleTxt.text = castItemBean.mTitle
                    titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32.toFloat())
                    titleTxt.setTextColor(Color.parseColor("#FFFFFF"))
                    titleLL.addView(titleTxt)

                    val descTxt = TextView(mContext)
                    descTxt.text = castItemBean.mDesc
                    descTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_24.toFloat())
                    descTxt.setTextColor(Color.parseColor("#FFFFFF"))
                    descTxt.alpha = 0.6F
                    titleLL.addView(descTxt)
                    itemRL.addView(titleLL,titleParams)

                    val arrowImg = ImageView(mContext)
                    arrowImg.setImageResource(R.mipmap.icon_setting_right)
                    // The id exists so the LEFT_OF rule on optTxt can refer to this arrow. Every
                    // row reuses the same id, but each rule is resolved within its own
                    // RelativeLayout.
                    arrowImg.id = 136
                    val arrowParams = RelativeLayout.LayoutParams(Dimen.PX_36, Dimen.PX_36)
                    arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    arrowParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    itemRL.addView(arrowImg, arrowParams)

                    val optTxt = TextView(mContext)
                    optTxt.text = castItemBean.mInfo
                    optTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32.toFloat())
                    optTxt.setTextColor(Color.parseColor("#B8C2CC"))
                    val optParams = RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    optParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    // Places the value text just left of the right-aligned arrow, so both sit at
                    // the row's right end.
                    optParams.addRule(RelativeLayout.LEFT_OF,arrowImg.id)
                    itemRL.addView(optTxt,optParams)
                    contentLL?.addView(itemRL,itemParams)

                    itemRL.isFocusable = true
                    itemRL.isFocusableInTouchMode = true
                    itemRL.isClickable = true
                    itemRL.onFocusChangeListener =
                        OnFocusChangeListener { v, hasFocus ->

                        }

                    // Passes the value TextView rather than the row, so the listener can read or
                    // update the text it shows. The title from the item identifies which setting
                    // was clicked.
                    itemRL.setOnClickListener {
                        mOnItemClickListener?.onItemClick(optTxt, castItemBean.mTitle)
                    }
                    // Hovering a row moves focus onto it
                    itemRL.setOnHoverListener { v, event ->
                        when(event.action){
                            MotionEvent.ACTION_HOVER_ENTER -> {
                                itemRL.requestFocus()
                            }
                        }
                        // Returning false leaves the hover event unconsumed, so other hover
                        // handling still runs.
                        false
                    }
                }
            }
        }
    }

    /**
     * Replaces the stored list reference before building, so the rows are built from the list
     * given here.
     */
    fun setDataAttr(dataList: ArrayList<ListBean>){
        mDataList = dataList
        initContentLL()
    }

    /**
     * The view passed in is the row's value TextView, and the name is the item's title, which may
     * be null.
     */
    interface OnItemClickListener{
        fun onItemClick(view: View, optName: String?)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        mOnItemClickListener = onItemClickListener
    }
}
