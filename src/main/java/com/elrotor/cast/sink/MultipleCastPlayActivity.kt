/*
 * Shows several cast streams at once in one full-screen activity, each in its own FrameLayout tile
 * inside a black content frame. Casts come from the launching intent, from listener callbacks
 * registered with ZenlerenHelper while resumed, and from its cache on resume. Every path goes
 * through loadCast, which keeps mCastBean oldest-first, evicts from the front when full, hands the
 * tile to the SDK loaders and then calls resize and setVolume. resize places tiles in a grid by
 * list index, and setFullScreen enlarges the clicked tile. Audio follows focus: the focused tile
 * plays at volume 1 and the rest are muted, and onStop stops every cast and finishes.
 */
package com.elrotor.cast.sink

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.hpplay.sdk.sink.api.CastInfo
import com.hpplay.sdk.sink.multiple.IMultipleActiveControl
import com.hpplay.sdk.sink.multiple.IMultipleLoader
import com.hpplay.sdk.sink.util.SinkLog
import com.elrotor.cast.sink.api.ZenlerenHelper
import com.elrotor.cast.sink.multiple.CastBean
import com.elrotor.cast.sink.multiple.ICastListener
import com.elrotor.cast.sink.multiple.ISurfaceListener
import com.elrotor.cast.sink.multiple.MultipleUtil
import com.elrotor.cast.sink.multiple.VideoView
import com.elrotor.cast.sink.store.Config
import com.elrotor.cast.sink.utils.DrawableUtils
import com.elrotor.cast.sink.utils.Utils

/**
 * 多路投屏播放界面
 * play cast here
 */
class MultipleCastPlayActivity : Activity(), ICastListener, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Holds only the log tag passed to every SinkLog call.
     */
    companion object {
        private const val TAG = "MultipleCastPlayActivity"
    }

    /**
     * SDK control used for stop, start and the per-key volume calls; when it is null those calls
     * do nothing, and getVolume reports 1.
     */
    private var mMultipleActiveControl: IMultipleActiveControl? = null
    /**
     * True while one tile fills the screen over the others; resize clears it, and dispatchKeyEvent
     * uses it to decide whether back returns to the grid.
     */
    private var hasFullScreen = false
    /**
     * Parent of every tile layout; tiles are added and removed here in step with mCastBean.
     */
    private var mContenView: FrameLayout? = null
    /**
     * 默认只支持4路镜像投屏并播放显示
     * only support four cast in one screen ,you can modify it
     */
    private val VIEW_TYPE_1 = 1
    /**
     * setCastViewSize gives VIEW_TYPE_3 and VIEW_TYPE_4 the same quarter-screen size.
     */
    private val VIEW_TYPE_2 = 2
    private val VIEW_TYPE_3 = 3
    private val VIEW_TYPE_4 = 4

    /**
     * 视频布局，根据当前视频数量调整视频的布局排序
     * video layout ,can arrange the layout by the cast num
     */
    private val LEFT_TOP = Gravity.LEFT or Gravity.TOP
    /**
     * These gravities pin each tile to a screen corner, so the FrameLayout stacks tiles into a
     * grid without computing offsets.
     */
    private val RIGHT_TOP = Gravity.RIGHT or Gravity.TOP
    private val LEFT_BOTTOM = Gravity.LEFT or Gravity.BOTTOM
    private val RIGHT_BOTTOM = Gravity.RIGHT or Gravity.BOTTOM
    /**
     * Tiles in arrival order: index 0 is the oldest and is evicted first, and resize maps index
     * 0..3 to top-left, top-right, bottom-left, bottom-right.
     */
    private val mCastBean = java.util.ArrayList<CastBean>()
    /**
     * Base view id; createCastBean adds the current list size, so the third tile created gets this
     * value plus 2.
     */
    private val VIEW_ID_CAST_VIEW = 4004010
    /**
     * Most tiles kept at once, read from Config; loadCast evicts the oldest tile when the list
     * reaches this count.
     */
    private var VIEW_NUMBER = Config.getInstance().multiScreen
    /**
     * Inset kept around each video in a focusable tile and subtracted from quarter-screen tile
     * sizes.
     */
    private val VIEW_MARGIN = Utils.calculation(2)
    /**
     * Time of the last back press that showed the exit toast; onBackKey compares against it.
     */
    private var mLastBackTime: Long = 0
    /**
     * SDK loader that renders a cast into a tile; each load method logs and returns when it is
     * null.
     */
    private var mMultipleLoader: IMultipleLoader? = null
    /**
     * Root view; the pin code overlay is added here after the content frame, so it draws above the
     * tiles.
     */
    private var mRootView: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SinkLog.i(TAG, "onCreate ")
        // initView runs before initData because loadCast adds tiles to mContenView, which
        // createRootView builds.
        initView()
        val intent = intent
        initData(intent)
    }

    override fun onResume() {
        super.onResume()
        SinkLog.i(TAG, "onResume ")
        // Registering this activity as cast listener means new casts arrive through onCast and
        // stops through onStopCast while it is in front.
        EasyApplication.getInstance().mutipleActivityStatus = false
        ZenlerenHelper.getInstance().setCastListener(this)
        ZenlerenHelper.getInstance().reverseControl.setCastListener(this)
        // Casts that came while the screen was starting were kept for it.
        for (info in ZenlerenHelper.getInstance().readCacheCastInfos()) {
            ZenlerenHelper.getInstance().removeCastInfo(info)
            loadCast(info)
        }
    }

    override fun onPause() {
        super.onPause()
        SinkLog.i(TAG, "onPause ")
        // Clearing both listeners keeps callbacks from reaching an activity that is no longer in
        // front.
        ZenlerenHelper.getInstance().setCastListener(null)
        ZenlerenHelper.getInstance().reverseControl.setCastListener(null)
    }

    override fun onStop() {
        super.onStop()
        SinkLog.i(TAG, "onStop")
        // Every cast is stopped and its views removed before finishing, so nothing keeps playing
        // once the activity leaves the screen.
        stopAllInfo()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        SinkLog.i(TAG, "onDestroy")
    }

    /**
     * Back is consumed on both down and up. With more than one tile in full screen, the down event
     * calls resize, which returns to the grid and clears hasFullScreen, so the matching up event
     * falls to the else branch and is just consumed. Otherwise only non-up events reach onBackKey.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return if (mCastBean.size > 1 && hasFullScreen) {
                resize()
                hasFullScreen = false
                true
            } else {
                if (event.action != KeyEvent.ACTION_UP) {
                    onBackKey()
                } else {
                    true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * click back twice to exit the activity
     */
    fun onBackKey(): Boolean {
        SinkLog.i(TAG, "backKey")
        // Two presses within 2000 ms exit. For example, a press at t shows the toast and stores t;
        // a press at t+1500 finishes, while one at t+2500 shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - mLastBackTime < 2000) {
            finish()
        } else {
            mLastBackTime = System.currentTimeMillis()
            Toast.makeText(this@MultipleCastPlayActivity, "再按一次返回键退出", Toast.LENGTH_SHORT).show()
        }
        return true
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The tile's tag holds its focus state as a Boolean; setVolume and onClick read it back
        // through toString().toBoolean(), so a null tag counts as false.
        v.tag = hasFocus
        if (hasFocus) setVolume()
    }

    override fun onClick(v: View?) {
        // Only the tile whose tag is true, the focused one, is unmuted and enlarged; a click on an
        // unfocused tile changes nothing.
        for (i in 0 until mCastBean.size) {
            if (mCastBean[i].layout?.tag.toString().toBoolean()) {
                setVolume(mCastBean[i].castInfo!!.key, 1f)
                setFullScreen(mCastBean[i])
            }
        }
    }

    override fun onCast(castInfo: CastInfo?) {
        if (castInfo == null) {
            SinkLog.i(TAG, "onCast castInfo is null")
            return
        }
        loadCast(castInfo)
    }

    override fun onSizeChanged(castInfo: CastInfo?) {
        // Only a cast whose mimeType is 102, the value loadCastByBean routes to loadVideo, is laid
        // out again; other types and unknown keys are ignored. castInfo must not be null here.
        if (castInfo!!.mimeType == 102) {
            val key = castInfo.key
            val bean: CastBean? = MultipleUtil.findCastBean(key, mCastBean)
            if (bean != null && bean.layout != null) {
                // Storing the new CastInfo lets reSizeVideoView read the updated sizeInfo when it
                // fits the video.
                bean.castInfo = castInfo
                if (!hasFullScreen) {
                    resize()
                } else {
                    // While another tile fills the screen, a size change on a hidden tile leaves
                    // its layout as it is, so full screen is kept.
                    if (bean.fullScreen) {
                        resizeToFullScreen(bean)
                    }
                }
                setVolume()
            }
        }
    }

    override fun onStopCast(key: String?) {
        for (i in 0 until mCastBean.size) {
            val bean: CastBean = mCastBean[i]
            // A tile matches when its key equals the given key or contains it; only the first
            // match is removed, because the loop breaks after changing the list.
            if (bean.castInfo != null && key != null && (bean.castInfo!!.key == key || bean!!.castInfo!!.key.contains(key!!))) {
                SinkLog.i(TAG, "onStopCast key: " + key + ", castInfo?.key:" + bean.castInfo?.key + ",i:" + i)
                bean.layout!!.removeAllViews()
                mCastBean.removeAt(i)
                mContenView!!.removeView(bean.layout)
                break
            }
        }
        // The activity finishes when the last tile is gone; otherwise the remaining tiles close up
        // into the grid for their new count.
        if (mCastBean.size == 0) {
            finish()
        } else {
            resize()
        }
    }

    /**
     * 初始化界面
     * init view
     */
    private fun initView() {
        // Android requires requestWindowFeature before setContentView, so the window flags come
        // first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(createRootView())
        // Runs after setContentView so that mRootView already exists to receive the overlay.
        initPincode()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 添加默认背景
     * add background layout ,user can show the background what they want
     */
    private fun createRootView(): View? {
        SinkLog.i(TAG, "createRootView ")
        // 根布局
        mRootView = RelativeLayout(this)
        mRootView!!.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mContenView = FrameLayout(this)
        mContenView!!.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 背景色
        mContenView!!.setBackgroundColor(Color.parseColor("#FF050505"))
        mRootView!!.addView(mContenView)
        return mRootView
    }

    /**
     * init pincode and show
     */
    private fun initPincode() {
        // A floatWindowPlace of 0 turns the overlay off; a blank pin code also skips it.
        val note: Int = Config.getInstance().floatWindowPlace
        if (note == 0) {
            return
        }

        val pinCode = ZenlerenHelper.getInstance().getPinCode()
        if (pinCode.isNullOrBlank()) return
        val relativeLayout = RelativeLayout(this)
        relativeLayout.gravity = Gravity.CENTER_VERTICAL
        val pinCodeLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (Build.VERSION.SDK_INT >= 16) {
            relativeLayout.background = DrawableUtils.getPinCodeBackgroundDrwable(Color.parseColor("#aaffffff"))
        } else {
            relativeLayout.setBackgroundDrawable(DrawableUtils.getPinCodeBackgroundDrwable(Color.parseColor("#aaffffff")))
        }
        SinkLog.i(TAG, "initPincode posicion:" + note)
        // 1 aligns the overlay top-left, 2 top-centre and 3 top-right; any other non-zero value
        // adds no rules, so RelativeLayout places it at the top-left by default.
        when (Config.getInstance().floatWindowPlace) {
            1 -> {
                pinCodeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                pinCodeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            2 -> {
                pinCodeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                pinCodeLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            3 -> {
                pinCodeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                pinCodeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
        if (mRootView != null) mRootView!!.addView(relativeLayout, pinCodeLp)
        // Padding and text size are given in raw pixels, not scaled for screen density.
        relativeLayout.setPadding(18, 18, 18, 18)
        val pinCodeTextView = TextView(this)
        pinCodeTextView.setTextColor(Color.BLACK)
        pinCodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f)
        val textLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pinCodeTextView.text = "投屏码 $pinCode"
        relativeLayout.addView(pinCodeTextView, textLp)
    }


    /**
     * 初始化数据
     * init data
     */
    private fun initData(intent: Intent) {
        // Both SDK objects are fetched here, before the first loadCast, because the load, stop and
        // volume calls all go through them.
        mMultipleActiveControl = ZenlerenHelper.getInstance().multipleActiveControl
        mMultipleLoader = ZenlerenHelper.getInstance().multipleLoader
        val url = intent.getStringExtra("url")
        val key = intent.getStringExtra("key")
        val clientId = intent.getStringExtra("clientID")
        // Missing extras default to mimeType 102 (video), castType -1 and start position 0.0; with
        // castType -1, the surface callback in loadVideo calls no loader, since it acts only on 1
        // and 2.
        val mimeType = intent.getIntExtra("mimeType", 102)
        val castType = intent.getIntExtra("castType", -1)
        val startPosition = intent.getDoubleExtra("startPosition", 0.0)
        val info = CastInfo()
        info.castType = castType
        info.mimeType = mimeType
        info.url = url
        info.key = key
        info.clientID = clientId
        info.startPosition = startPosition
        loadCast(info)
    }

    /**
     * create cast bean
     */
    private fun createCastBean(): CastBean {
        val castBean = CastBean()
        castBean.layout = FrameLayout(this)
        // The id comes from the list size at creation, so ids depend on how many tiles exist at
        // that moment.
        castBean.layout!!.id = VIEW_ID_CAST_VIEW + mCastBean.size
        // The same LayoutParams object is kept in fParams and set on the layout, so later edits to
        // fParams followed by requestLayout resize the tile directly.
        castBean.fParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        castBean.layout!!.layoutParams = castBean.fParams
        if (Build.VERSION.SDK_INT >= 16) {
            castBean.layout!!.background = DrawableUtils.getBlack()
        } else {
            castBean.layout!!.setBackgroundDrawable(DrawableUtils.getBlack())
        }
        // Tiles take clicks and focus changes so that focus can pick the audible tile and a click
        // can enlarge it.
        castBean.layout!!.setOnClickListener(this)
        castBean.layout!!.onFocusChangeListener = this
        return castBean
    }

    /**
     * 加载投屏
     * loading cast
     */
    private fun loadCast(castInfo: CastInfo) {
        SinkLog.i(TAG, "loadCast key:" + castInfo.key + ",clientID:" + castInfo.clientID)
        for (i in 0 until mCastBean.size) {
            val bean: CastBean = mCastBean[i]
            // Every bean in the list is expected to carry a castInfo; a null one would throw here.
            val info: CastInfo = bean.castInfo!!
            // A new video from a device already shown replaces the cast in its tile (the old one
            // is stopped) and moves that entry to the end of the list, the position evicted last.
            if (MultipleUtil.isSameDevice(castInfo, info) && castInfo.mimeType == 102) {
                SinkLog.i(TAG, "loadCast i:" + i + ",clientID:" + castInfo.clientID + " info.clientID:" + info.clientID + ", mimetype:" + castInfo.mimeType
                )
                // The old stream is stopped only when the key differs; the same key is simply
                // reloaded in the tile.
                if (info.key != castInfo.key) {
                    stop(info.key)
                }
                bean.castInfo = castInfo
                mCastBean.removeAt(i)
                mCastBean.add(bean)
                loadCastByBean(bean)
                resize()
                setVolume()
                return
            }
        }
        // Once the list holds VIEW_NUMBER casts, the oldest one at index 0 is stopped and its tile
        // removed before the new one is added. An empty list has nothing to evict.
        if (mCastBean.size > 0 && mCastBean.size >= VIEW_NUMBER) {
            val info: CastInfo? = mCastBean[0].castInfo
            if (info != null) {
                stop(info.key)
            }
            SinkLog.i(TAG, "loadCast mCastBean.size" + mCastBean.size + " max: " + VIEW_NUMBER + ", remove first view")
            mContenView!!.removeView(mCastBean[0].layout)
            mCastBean.removeAt(0)
        }
        val bean: CastBean = createCastBean()
        bean.castInfo = castInfo
        // The tile is attached before loadCastByBean so that the loader and VideoView work inside
        // a view already in the window.
        mContenView!!.addView(bean.layout)
        mCastBean.add(bean)
        loadCastByBean(bean)
        resize()
        setVolume()
    }

    /**
     * 设置界面大小
     * set view size
     */
    private fun setCastViewSize(viewType: Int, castBean: CastBean) {
        SinkLog.i(TAG, "setCastViewSize  viewType:" + viewType)
        // fParams is the tile's own LayoutParams, so these widths and heights take effect at the
        // next layout pass.
        val fParams = castBean.fParams
        when (viewType) {
            VIEW_TYPE_1 -> {
                fParams!!.width = Utils.getScreenWidth()
                fParams.height = Utils.getScreenHeight()
                castBean.fullScreen = true
            }
            VIEW_TYPE_2 -> {
                // On a 1920x1080 screen, VIEW_TYPE_2 gives a 960x1080 half; the quarter types give
                // 960 and 540, each less VIEW_MARGIN.
                fParams!!.width = Utils.getScreenWidth() / 2
                fParams.height = Utils.getScreenHeight()
                castBean.fullScreen = false

            }
            VIEW_TYPE_3, VIEW_TYPE_4 -> {
                fParams!!.width = Utils.getScreenWidth() / 2 - VIEW_MARGIN
                fParams.height = Utils.getScreenHeight() / 2 - VIEW_MARGIN
                castBean.fullScreen = false
            }
        }
    }

    /**
     * scale the view to full screen
     */
    private fun setFullScreen(castBean: CastBean) {
        SinkLog.i(TAG, "setFullScreen castBean id :" + castBean.layout!!.id)
        // Full screen needs at least two tiles; calling this again while one is already enlarged
        // brings the grid back through resize.
        if (mCastBean.size > 1) {
            if (!hasFullScreen) {
                for (bean in mCastBean) {
                    val index = mCastBean.indexOf(bean)
                    if (bean !== castBean) {
                        // Other tiles shrink to 5x5 at the top-right, and reSizeVideoView sets
                        // each one's left margin to screen width times its list index when it
                        // reaches its sizing branch.
                        bean.fParams!!.width = 5
                        bean.fParams!!.height = 5
                        bean.fullScreen = false
                        bean.fParams!!.gravity = RIGHT_TOP
                        reSizeVideoView(bean, true, Utils.getScreenWidth() * index)
                    }
                }
                // The chosen tile is enlarged after the others are shrunk, and hasFullScreen is
                // then set so the back key and onSizeChanged know the state.
                resizeToFullScreen(castBean)
                hasFullScreen = true
            } else {
                resize()
            }
        }
    }

    /**
     * resize the view to full screen
     */
    private fun resizeToFullScreen(castBean: CastBean) {
        SinkLog.i(TAG, "resizeToFullScreen castBean:" + castBean)
        // VIEW_TYPE_1 also sets castBean.fullScreen, which onSizeChanged checks to find the
        // enlarged tile.
        setCastViewSize(VIEW_TYPE_1, castBean)
        castBean.fParams!!.gravity = LEFT_TOP
        reSizeVideoView(castBean, true)
        mContenView!!.requestLayout()
    }

    private fun reSizeVideoView(castBean: CastBean, focuseable: Boolean) {
        reSizeVideoView(castBean, focuseable, 0)
    }

    //重新调整播放器界面的大小
    private fun reSizeVideoView(castBean: CastBean, focuseable: Boolean, leftMargan: Int) {
        val layout: ViewGroup? = castBean.layout
        // Only tiles holding a child tagged "video", added by loadVideo, are resized; audio and
        // photo tiles without one are left as they are.
        val view: VideoView? = layout?.findViewWithTag<VideoView>("video")

        val info: CastInfo = castBean.castInfo!!
        val videoSize: IntArray
        val sizeInfo: CastInfo.SizeInfo? = info.sizeInfo
        // With a known source size the video is fitted inside the tile keeping its aspect ratio;
        // without one it fills the whole tile.
        if (sizeInfo != null) {
            videoSize = convertVideoSize(sizeInfo.width, sizeInfo.height, castBean.fParams!!.width, castBean.fParams!!.height)
        } else {
            videoSize = intArrayOf(0, 0)
            videoSize[0] = castBean.fParams!!.width
            videoSize[1] = castBean.fParams!!.height
        }
        if (view != null) {
            if ((videoSize[0]) != 0 && (videoSize[1]) != 0) {
                val params = view.layoutParams as FrameLayout.LayoutParams
                // Focusable tiles inset the video by VIEW_MARGIN on each side; the single full
                // tile gets none. The left margin is then set to VIEW_MARGIN in both cases.
                val margin = if (focuseable) VIEW_MARGIN else 0
                params.setMargins(margin, margin, margin, margin)
                castBean.layout!!.isFocusable = focuseable
                castBean.fParams!!.leftMargin = leftMargan
                params.leftMargin = VIEW_MARGIN
                // For example, a 1920x1080 video in a 960x1080 tile fits to 960x540, and with
                // margin m the view becomes 960-2m by 540-2m.
                params.width = videoSize[0] - margin * 2
                params.height = videoSize[1] - margin * 2
                SinkLog.i(TAG, "reSizeVideoView key: ${castBean.castInfo!!.key}, params.width:${params.width}  -- height: ${params.height}" +
                        ",castBean.layout!!.isFocusable:${castBean.layout!!.isFocusable}")
                view.requestLayout()
            }
        }
    }

    /**
     * 调整界面大小
     */
    private fun resize() {
        // The layout depends on the tile count: one fills the screen, two split it left and right,
        // three or four fill quarters by index, with the bottom-right left empty for three.
        when (mCastBean.size) {
            1 -> {
                setCastViewSize(VIEW_TYPE_1, mCastBean[0])
                mCastBean[0].fParams!!.gravity = LEFT_TOP
                reSizeVideoView(mCastBean[0], false)
                // With one tile its tag is set to true, so setVolume keeps it audible though it is
                // not focusable.
                mCastBean[0].layout!!.tag = true
            }
            2 -> {
                setCastViewSize(VIEW_TYPE_2, mCastBean[0])
                mCastBean[0].fParams!!.gravity = LEFT_TOP
                reSizeVideoView(mCastBean[0], true)
                setCastViewSize(VIEW_TYPE_2, mCastBean[1])
                mCastBean[1].fParams!!.gravity = RIGHT_TOP
                reSizeVideoView(mCastBean[1], true)
            }
            3, 4 -> {
                setCastViewSize(VIEW_TYPE_4, mCastBean[0])
                mCastBean[0].fParams!!.gravity = LEFT_TOP
                reSizeVideoView(mCastBean[0], true)
                setCastViewSize(VIEW_TYPE_4, mCastBean[1])
                mCastBean[1].fParams!!.gravity = RIGHT_TOP
                reSizeVideoView(mCastBean[1], true)
                setCastViewSize(VIEW_TYPE_4, mCastBean[2])
                mCastBean[2].fParams!!.gravity = LEFT_BOTTOM
                reSizeVideoView(mCastBean[2], true)
                if (mCastBean.size == 4) {
                    setCastViewSize(VIEW_TYPE_4, mCastBean[3])
                    mCastBean[3].fParams!!.gravity = RIGHT_BOTTOM
                    reSizeVideoView(mCastBean[3], true)
                }
            }
        }
        mContenView!!.requestLayout()
        // Any full-screen state ends here, since every tile is sized back to the grid.
        hasFullScreen = false
    }

    /**
     * convert video size
     */
    private fun convertVideoSize(videoWidth: Int, videoHeight: Int, parentWidth: Int, parentHeight: Int): IntArray {
        SinkLog.i(TAG, "convertVideoSize videoWidth: $videoWidth  -- videoHeight: $videoHeight === " +
                "parentWidth: $parentWidth -- parentHeight： $parentHeight")
        // Zero is returned only when both sizes are non-positive, and reSizeVideoView then leaves
        // the view unchanged.
        if (videoWidth <= 0 && videoHeight <= 0) {
            return intArrayOf(0, 0)
        }

        val playerWidth: Int
        val playerHeight: Int

        val screenWidth: Int
        val screenHeight: Int
        // Both branches leave screenWidth equal to parentWidth and screenHeight equal to
        // parentHeight.
        if (parentWidth >= parentHeight) {
            screenWidth = maxOf(parentWidth, parentHeight)
            screenHeight = minOf(parentWidth, parentHeight)
        } else {
            screenWidth = minOf(parentWidth, parentHeight)
            screenHeight = maxOf(parentWidth, parentHeight)
        }
        // VideoWidth:VideoHeight = ScreenWidth : PlayerHeight or VideoWidth:VideoHeight = PlayerWidth:ScreenHeight
        if ((1f * videoWidth / videoHeight) < (1f * screenWidth / screenHeight)) {
            playerWidth = (screenHeight * (1f * videoWidth / videoHeight)).toInt()
            playerHeight = screenHeight
        } else {
            playerWidth = screenWidth
            playerHeight = (screenWidth / (1f * videoWidth / videoHeight)).toInt()
        }
        SinkLog.i(TAG, "DISPLAY_MODE_ORIGINAL: width $playerWidth" + "  height = " + playerHeight)
        return intArrayOf(playerWidth, playerHeight)
    }

    /**
     * load cast content by castInfo
     */
    private fun loadCastByBean(castBean: CastBean) {
        // The mimeType picks the loader: 101 is audio, 102 is a video surface and 103 is a photo;
        // other values load nothing.
        when (castBean.castInfo!!.mimeType) {
            101 -> loadAudio(castBean.castInfo!!, castBean.layout!!)
            102 -> loadVideo(castBean.castInfo!!, castBean.layout!!)
            103 -> loadPhoto(castBean.castInfo!!, castBean.layout!!)
        }
    }

    /**
     * load video surface
     */
    private fun loadVideo(castInfo: CastInfo, container: FrameLayout) {
        SinkLog.i(TAG, "loadVideo create surface")
        // Clearing the container first means a reload in the same tile replaces the earlier
        // VideoView and does not stack a second one.
        container.removeAllViews()
        val videoView = VideoView(this)
        // The tag is how reSizeVideoView finds this view later.
        videoView.tag = "video"
        val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        container.addView(videoView, lp)
        videoView.setSurfaceListener(object : ISurfaceListener {
            override fun onSurfaceCreated(surface: Surface) {
                SinkLog.i(TAG, "onSurfaceCreated ")
                // castType 1 loads a video and 2 loads a mirror onto the new surface; any other
                // castType gets no loader call.
                when (castInfo.castType) {
                    1 -> {
                        loadVideo(castInfo, surface, container!!)
                    }
                    2 -> {
                        loadMirror(castInfo, surface, container!!)
                    }
                }
            }

            override fun surfaceChanged(format: Int, width: Int, height: Int) {
                SinkLog.i(TAG, "surfaceChanged ")
            }

            override fun surfaceDestroyed() {
                SinkLog.i(TAG, "surfaceDestroyed ")
            }
        })
        videoView.setDataSource(castInfo)
    }

    /**
     * load mirror cast content
     */
    private fun loadMirror(castInfo: CastInfo, surface: Surface, container: FrameLayout) {
        SinkLog.i(TAG, "loadMirror key:" + castInfo.key)
        if (mMultipleLoader == null) {
            SinkLog.i(TAG, "loadMirror mMultipleLoader:" + mMultipleLoader)
            return
        }
        // The loader receives the cast key, this activity, the surface and the tile container for
        // the mirror stream.
        mMultipleLoader!!.loadMirror(castInfo.key, this, surface, container)
    }

    /**
     * load cast content
     */
    private fun loadVideo(castInfo: CastInfo, surface: Surface, container: FrameLayout) {
        SinkLog.i(TAG, "loadVideo")
        if (mMultipleLoader == null) {
            SinkLog.i(TAG, "loadVideo mMultipleLoader:" + mMultipleLoader)
            return
        }
        // Same handoff as loadMirror, but through the loader's video entry point.
        mMultipleLoader!!.loadVideo(castInfo.key, this, surface, container)
    }

    /**
     * load audio
     */
    private fun loadAudio(castInfo: CastInfo, container: FrameLayout) {
        SinkLog.i(TAG, "loadAudio")
        if (mMultipleLoader == null) {
            SinkLog.i(TAG, "loadAudio mMultipleLoader:" + mMultipleLoader)
            return
        }
        // Audio needs no surface; the loader gets only the key, the activity and the tile.
        mMultipleLoader!!.loadAudio(castInfo.key, this, container)
    }

    /**
     * load photo
     */
    private fun loadPhoto(castInfo: CastInfo, container: FrameLayout) {
        SinkLog.i(TAG, "loadPhoto")
        if (mMultipleLoader == null) {
            SinkLog.i(TAG, "loadPhoto mMultipleLoader:" + mMultipleLoader)
            return
        }
        // Photos are likewise handed to the loader with the tile as their container.
        mMultipleLoader!!.loadPhoto(castInfo.key, this, container)
    }

    /**
     * start cast
     */
    private fun play(key: String) {
        SinkLog.i(TAG, "play")
        if (mMultipleActiveControl != null) {
            // Starts the cast for this key through the active control; nothing happens when no
            // control is set.
            mMultipleActiveControl!!.start(key)
        }
    }

    /**
     * stop cast
     */
    private fun stop(key: String) {
        SinkLog.i(TAG, "stop...")
        if (mMultipleActiveControl != null) {
            SinkLog.i(TAG, "stop true...")
            // Stops the cast with this key; the second argument is passed as true on every call in
            // this activity.
            mMultipleActiveControl!!.stop(key, true)
        }
    }

    /**
     * stop all cast
     */
    private fun stopAllInfo() {
        // Each cast is stopped before its tile is detached, and the list is emptied only after the
        // loop so the iteration is not disturbed.
        for (bean in mCastBean) {
            val key = bean.castInfo!!.key
            stop(key)
            bean.layout!!.removeAllViews()
            mContenView!!.removeView(bean.layout)
            SinkLog.i(TAG, "stopAllInfo key:" + bean.castInfo!!.key)
        }
        mCastBean.removeAll(mCastBean)
    }

    /**
     * set cast volume
     */
    private fun setVolume() {
        for (i in 0 until mCastBean.size) {
            // The focused tile, the one whose tag is true, plays at volume 1 and every other tile
            // is set to 0, so only one cast is heard at a time.
            if (mCastBean[i].layout?.tag.toString().toBoolean()) {
                setVolume(mCastBean[i].castInfo!!.key, 1f)
            } else {
                setVolume(mCastBean[i].castInfo!!.key, 0f)
            }
        }
    }

    /**
     * set cast volume by key
     * you can set the cast volume by the cast key
     */
    private fun setVolume(key: String, volume: Float) {
        // The current volume is read only for the log line; the new value is set whatever it was.
        val currentVolume = getVolume(key)
        SinkLog.i(TAG, "setVolume currentVolume:"
                + currentVolume + " -- setVolume volume: " + volume + " -- key: " + key)
        if (mMultipleActiveControl != null) {
            mMultipleActiveControl!!.setPlayerVolume(key, volume)
        }
    }

    /**
     * get cast volume
     * get cast volume by cast key
     */
    private fun getVolume(key: String): Float {
        // Without an active control the volume is reported as 1.
        return if (mMultipleActiveControl != null) {
            mMultipleActiveControl!!.getPlayerVolume(key)
        } else 1f
    }
}
