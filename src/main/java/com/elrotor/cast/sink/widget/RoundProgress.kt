/*
 * Draws a text label, centred over the view, on top of the normal ProgressBar drawing. The label
 * and its colour can be changed through the setters. Text size is fixed at init, so the text
 * height is measured only once there, while the width is measured again on each draw.
 */
package com.elrotor.cast.sink.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar

import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.utils.Dimen

class RoundProgress : ProgressBar {
    private var mContext: Context? = null

    private lateinit var mPaint: Paint

    private var mTextWidht = 0f
    private var mTextHeight = 0f
    private var mText = "加载中"
    private var mTextColor = "#1A79FF"

    constructor(context: Context) : super(context) {
        mContext = context

        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mContext = context

        init()
    }

    private fun init() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG) //初始化画笔
        mPaint.isAntiAlias = true
        mPaint.color = Color.parseColor(mTextColor)
        mPaint.textSize = Dimen.PX_22.toFloat() //字体大小
        //获得字符串高度
        val fontMetrics = mPaint.fontMetrics
        // Ascent is negative, so its absolute value plus descent gives the full glyph height for
        // the fixed text size.
        mTextHeight = Math.abs(fontMetrics.ascent) + fontMetrics.descent
    }

    //设置字体颜色
    fun setTextColor(textColor: String) {
        mTextColor = textColor
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mPaint.color = Color.parseColor(mTextColor)
    }

    //设置文字
    fun setText(text: String) {
        mText = text
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //文字居中显示
        mTextWidht = mPaint.measureText(mText, 0, mText.length)

        if (null != canvas) {
            val text = mText ?: context.getString(R.string.loading)
            //画出字体
            canvas.drawText(text, width / 2 - mTextWidht / 2, height / 2 + mTextHeight / 4, mPaint)
        }
    }
}
