/*
 * Checks for a newer app build and, if one is offered, downloads and installs it while showing
 * progress. initData asks UpdateManager to check only when SpecialUtil allows it. The update
 * callback then swaps the checking layout for the result layout, showing either an update button
 * or an OK button. Pressing update passes the stored URL to checkApkFile and shows the progress
 * layout. The download callbacks then move the bar and either install the file or show an error,
 * and each outcome closes the activity. initView must run before any callback, because
 * showResultView dereferences those views with !!.
 */
package com.elrotor.cast.sink.setting.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.elrotor.cast.sink.R
import com.elrotor.cast.sink.setting.DownloadStatusListener
import com.elrotor.cast.sink.setting.UpdateStatusListener
import com.elrotor.cast.sink.setting.manager.UpdateManager
import com.elrotor.cast.sink.utils.DrawableUtils
import com.elrotor.cast.sink.utils.SpecialUtil
import com.elrotor.cast.sink.utils.ToastUtil

class UpdateActivity : BaseActivity(), UpdateStatusListener,
    DownloadStatusListener {
    private val TAG="UpdateActivity"
    /**
     * This is set only by update() when the URL is non-empty, and it is read when the update
     * button is pressed.
     */
    private var mUrl: String? = null
    private var checkingLL: LinearLayout? = null
    private var resultLL: LinearLayout? = null
    private var updatingLL: LinearLayout? = null
    private var mMsgTxt: TextView? = null
    private var mOKBtn: TextView? = null
    private var updateProgressbar: ProgressBar? = null


    override fun initView() {
        checkingLL = findViewById(R.id.update_checking_ll)
        resultLL = findViewById(R.id.update_result_ll)
        mMsgTxt = findViewById(R.id.update_result_msg)
        mOKBtn = findViewById(R.id.update_ok_btn)
        mOKBtn?.setBackgroundDrawable(DrawableUtils.getItemBlue(1))
        updatingLL = findViewById(R.id.updating_ll)
        updateProgressbar = findViewById(R.id.apk_update_progressbar)
        // A maximum of 100 lets onDownloadUpdate pass its percentage straight through.
        updateProgressbar?.setMax(100)
    }

    override fun initData() {
        if (SpecialUtil.setNeedUpdateForChannel()) {
            UpdateManager.getInstance().checkUpdate(this, false, this)
        } else {
            showResultView(false)
        }
    }

    private fun showResultView(isUpdate: Boolean) {
        checkingLL!!.setVisibility(View.GONE)
        resultLL!!.setVisibility(View.VISIBLE)
        // Focus goes to the button so that a remote can act on it without extra navigation.
        mOKBtn!!.requestFocus()
        if (isUpdate) {
            mMsgTxt!!.setText(R.string.find_new_apk_version)
            mOKBtn!!.setText(R.string.update)
            mOKBtn!!.setOnClickListener(View.OnClickListener {
                if (isCanUpdate()) {
                    UpdateManager.getInstance().checkApkFile(mUrl, this)
                    // The button is made unclickable so that a second press cannot start another
                    // download.
                    mOKBtn!!.setClickable(false)
                    resultLL!!.setVisibility(View.GONE)
                    updatingLL!!.setVisibility(View.VISIBLE)
                }
            })
        } else {
            mMsgTxt!!.setText(R.string.current_new_apk)
            mOKBtn!!.setText(R.string.ok)
            mOKBtn!!.setOnClickListener(View.OnClickListener { finish() })
        }
    }

    private fun isCanUpdate(): Boolean {
        return true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {}
    override fun update(url: String?) {
        // A null or empty URL shows the "already current" message instead.
        if (!TextUtils.isEmpty(url)) {
            mUrl = url
            showResultView(true)
        } else {
            showResultView(false)
        }
    }

    override fun updateFinish() {
        updateProgressbar!!.setProgress(100)
        finish()
    }

    override fun onDownloadFinish(path: String?) {
        // An empty path is treated as a failed download.
        if (TextUtils.isEmpty(path)) {
            onDownloadError()
        } else {
            if (isCanUpdate()) {
                UpdateManager.getInstance().chackAndInstall(path)
                updateProgressbar!!.progress = 100
                finish()
            }
        }
    }

    override fun onDownloadUpdate(
        url: String?,
        currentSize: Long,
        totalSize: Long
    ) {
        if (updateProgressbar != null) {
            // currentSize becomes a Float, so the division is not integer division; for example,
            // 2500000 of 10000000 gives 0.25, times 100, which is 25.
            val i = (currentSize.toFloat() / totalSize * 100).toInt()
            updateProgressbar!!.progress = i
        }
    }

    override fun onDownloadError() {
        // The error is shown and the activity closes without retrying.
        ToastUtil.show(R.string.download_error)
        finish()
    }

    override fun setLayoutID(): Int {
        return R.layout.activity_update
    }
}
