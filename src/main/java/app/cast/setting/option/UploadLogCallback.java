/*
 * Receives the result of a log upload and updates the FeedbackActivity's submit flags. It then
 * shows a toast that depends on the result code. It clears both flags first, so only a successful
 * result leaves haveCommitted set.
 */
package app.cast.setting.option;

import android.text.TextUtils;

import app.ui.res.Logger;

import com.hpplay.sdk.sink.api.IUploadLogCallback;
import com.hpplay.sdk.sink.api.UploadLogResult;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.FeedbackActivity;
import com.elrotor.cast.sink.utils.ToastUtil;

/**
 * @description: 日志上传回调
 */
public class UploadLogCallback implements IUploadLogCallback {
    public final FeedbackActivity activity;

    public UploadLogCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uploadLogStatus(UploadLogResult uploadLogResult) {
        String code = uploadLogResult.code;
        // Cleared before any branch, so the activity can submit again whatever the outcome.
        activity.isSubmitting = false;
        activity.haveCommitted = false;
        Logger.info("FeedbackActivity", "upload log callback msg: " + code);
        // A null or empty code counts as a failure and shows the local failure text rather than
        // the server message.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.feedback_submit_failed);
        } else if ("200".equals(code)) {
            // Only code "200" marks the feedback as committed.
            activity.haveCommitted = true;
            ToastUtil.show(uploadLogResult.msg);
        } else if ("201".equals(code) || "202".equals(code)) {
            ToastUtil.show(uploadLogResult.msg);
        } else {
            // Any other code shows the generic failure text.
            ToastUtil.show(R.string.feedback_submit_failed);
        }
    }
}
