/*
 * Handles the two buttons of the feedback contact dialog. The skip button reports a log with an
 * empty message. The confirm button reports the typed text, but only when there is some. Both
 * dismiss the activity's contactDialog afterwards. Clicks from any other view change nothing.
 */
package app.cast.setting.option;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.ui.res.Logger;
import app.util.AppUtils;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.FeedbackActivity;
import com.elrotor.cast.sink.utils.ToastUtil;

/**
 * @description: 提交监听器
 */
public class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final String feedbackType;
    /**
     * May be null; confirm then behaves as if the field were empty.
     */
    public final EditText input;

    public FeedbackSubmitListener(FeedbackActivity activity, String feedbackType, EditText input) {
        this.activity = activity;
        this.feedbackType = feedbackType;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Logs the feedback type on every click, including clicks that are then ignored.
        Logger.info("FeedbackActivity", AppUtils.startBuilder("onClick et").append(feedbackType).toString());
        switch (v.getId()) {
            case R.id.dialog_contact_jump:
                activity.reportLog(feedbackType, "");
                break;
            case R.id.dialog_contact_ok:
                // A missing or empty field returns early with a toast, so the dialog stays open
                // for the user to type.
                if (input == null || TextUtils.isEmpty(input.getText())) {
                    ToastUtil.show(R.string.feedback_input_empty);
                    return;
                }
                activity.reportLog(feedbackType, input.getText().toString());
                break;
            // Unknown view ids return before the dismiss, leaving the dialog as it is.
            default:
                return;
        }
        // Reached only after one of the two report calls.
        activity.contactDialog.dismiss();
    }

}
