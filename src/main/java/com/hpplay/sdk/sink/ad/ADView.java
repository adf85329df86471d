/*
 * Hosts an ad inside this layout by fetching an IADControl from the SDK through ZenlerenManager,
 * configuring it with a cast key and this view, and asking it to load. Ad start and stop events
 * come back through internalCallback, which forwards them to whatever callback setADStatusCallback
 * last stored. Set the callback before calling load so that failures are reported. Release drops
 * the control, so a later attach or load fetches a new one.
 */
package com.hpplay.sdk.sink.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.util.SinkLog;

public class ADView extends RelativeLayout {
    private final String tag = "AD_ADView";
    private Context context;
    /**
     * Holds the key from the latest load; configAdControl refuses to run while it is null or
     * empty.
     */
    private String castKey;
    /**
     * Fetched lazily from the SDK and kept until release; it stays null while the SDK is not ready
     * or returns something that is not an IADControl.
     */
    private IADControl adControl;
    private IADStatusCallback adStatusCallback;

    public ADView(Context context) {
        this(context, null);
    }

    public ADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initAdControl();
    }

    /**
     * Returns false only when no control exists yet and the SDK handle is missing; otherwise the
     * result follows internalCallback, so a still-null control is left for configAdControl to
     * reject.
     */
    private boolean initAdControl() {
        if (adControl == null) {
            if (ZenlerenManager.getInstance().iBPI == null) {
                SinkLog.w(tag, "initADControl SDK not init complete");
                return false;
            }
            SinkLog.i(tag, "initADControl get new one");
            Object result = ZenlerenManager.getInstance().iBPI.getOption(393253);
            if (result != null && result instanceof IADControl) {
                adControl = (IADControl) result;
            }
        }
        SinkLog.w(tag, "initADControl " + adControl);
        return internalCallback != null;
    }

    private boolean configAdControl() {
        if (adControl == null) {
            SinkLog.w(tag, "config null adControl");
            return false;
        }
        if (TextUtils.isEmpty(castKey)) {
            SinkLog.w(tag, "config null castKey");
            return false;
        }
        // Registers internalCallback rather than the caller's callback, so the caller can swap
        // callbacks later without reconfiguring the control.
        adControl.config(castKey, context, this);
        adControl.setADStatusCallback(internalCallback);
        return true;
    }

    private boolean requestLoadAd() {
        SinkLog.i(tag, "loadAD " + adControl);
        if (null != adControl) {
            adControl.loadAD();
            return true;
        }
        return false;
    }

    /**
     * Reports a failed load through the same onStop path used when an ad ends; nothing is sent if
     * no callback is set.
     */
    private void reportLoadFailed() {
        ADBean adBean = new ADBean(-1);
        adBean.adPos = 1;
        SinkLog.i(tag, "loadADFailed callback: " + adStatusCallback);
        if (null != adStatusCallback) {
            adStatusCallback.onStop(adBean);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        SinkLog.i(tag, "dispatchKeyEvent " + event.getKeyCode() + " " + event.getAction());
        // The control sees keys first, and only keys it does not consume reach normal view
        // dispatch.
        if (null != adControl && adControl.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each step runs only if the previous one succeeded, and any failure falls through to
     * reportLoadFailed. A successful loadAD request returns early and leaves the outcome to the
     * control's callbacks.
     */
    public void load(String castKey) {
        SinkLog.i(tag, "load castKey: " + castKey);
        this.castKey = castKey;
        if (!initAdControl()) {
            SinkLog.w(tag, "load there has no valid ADControl");
        } else if (!configAdControl()) {
            SinkLog.w(tag, "load config failed");
        } else if (requestLoadAd()) {
            return;
        } else {
            SinkLog.w(tag, "load call loadAD failed");
        }
        reportLoadFailed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Retries fetching the control in case the SDK was not ready when the view was
        // constructed.
        initAdControl();
        SinkLog.i(tag, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SinkLog.i(tag, "onDetachedFromWindow");
    }

    public void release() {
        SinkLog.i(tag, "release " + adControl);
        if (null != adControl) {
            adControl.release();
        }
        adControl = null;
    }

    public void setADStatusCallback(IADStatusCallback adStatusCallback) {
        SinkLog.i(tag, "setADStatusCallback " + adStatusCallback);
        this.adStatusCallback = adStatusCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        SinkLog.i(tag, "setVisibility " + visibility);
    }

    /**
     * This field initializer runs before the constructor body, so it is already set when init
     * calls initAdControl. Each event reads adStatusCallback at delivery time.
     */
    private IADStatusCallback internalCallback = new IADStatusCallback() {

        @Override
        public void onStart(ADBean adBean) {
            SinkLog.i(tag, "onStart callback: " + adStatusCallback);
            if (null != adStatusCallback) {
                adStatusCallback.onStart(adBean);
            }
        }

        @Override
        public void onStop(ADBean adBean) {
            SinkLog.i(tag, "onStop callback: " + adStatusCallback);
            if (null != adStatusCallback) {
                adStatusCallback.onStop(adBean);
            }
        }
    };

}
