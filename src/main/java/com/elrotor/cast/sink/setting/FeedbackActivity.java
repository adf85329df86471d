/*
 * Shows a grid of problem items for casting and mirroring. A tap on an item leads to a contact
 * dialog and then a log upload tagged with that problem. onCreate loads the layout and wires every
 * item to the same click, focus and hover handlers, and onResume sizes every view through
 * DynamicScreenUtil. A tap passes the item's tag to createContactDialog, whose two buttons share
 * one FeedbackSubmitListener built with this activity, the tag and the contact field. reportLog
 * fills an UploadLogBean and hands it to ZenlerenHelper with an UploadLogCallback on this
 * activity, and the public fields isSubmitting, haveCommitted and contactDialog are the state
 * shared between these steps and those outside classes.
 */
package com.elrotor.cast.sink.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hpplay.sdk.sink.api.UploadLogBean;
import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.utils.DialogFactory;
import com.elrotor.cast.sink.utils.DynamicScreenUtil;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.ToastUtil;
import com.elrotor.cast.sink.utils.Utils;

import app.cast.setting.option.FeedbackSubmitListener;
import app.cast.setting.option.UploadLogCallback;

/**
 * Feedback screen on which each item is a problem type. Choosing one opens a contact dialog, then
 * uploads logs through ZenlerenHelper with that problem and the optional contact.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnHoverListener {

    /**
     * Log tag for the single Logger.i call in reportLog, so upload attempts from this screen can
     * be picked out of the log by name.
     */
    private static final String TAG = "FeedbackActivity";
    /**
     * Set only by a "200" upload result. Once set, further taps are refused for the life of this
     * activity.
     */
    public boolean haveCommitted;
    /**
     * Null until the first item tap builds a dialog. It is public, so code outside this class can
     * read or dismiss it, as onStop does here.
     */
    public Dialog contactDialog;
    /**
     * True from the start of reportLog until the upload callback runs. While true, taps are
     * refused.
     */
    public boolean isSubmitting;

    /**
     * Every id must exist in activity_feedback, or findViewById returns null and initView throws.
     * The first eight are casting items and the rest are mirroring items. resizeUI lists the same
     * views one by one, so a new item needs an entry in both places.
     */
    private int[] mItemIds = new int[]{R.id.feedback_action_tv, R.id.feedback_no_screen_tv,
            R.id.feedback_play_failed_tv, R.id.feedback_play_exit_tv, R.id.feedback_screen_scale_tv, R.id.feedback_loading_failed_tv,
            R.id.feedback_av_async_tv, R.id.feedback_question_others_tv,

            R.id.feedback_mirror_no_screen_tv,
            R.id.feedback_mirror_play_exit_tv, R.id.feedback_mirror_truddy_tv, R.id.feedback_mirror_caton_tv,
            R.id.feedback_mirror_av_async_tv, R.id.feedback_mirror_screen_scale_tv, R.id.feedback_mirror_landscape_failed_tv,
            R.id.feedback_mirror_question_others_tv
    };

    /**
     * The layout is set before initView because initView looks up every item by id inside
     * activity_feedback and would get null before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initView runs once per creation, while sizing waits for onResume, which comes later in
        // the lifecycle, so the items are wired before they are first resized.
        initView();
    }

    @Override
    protected void initView() {
        // Each item gets the same background and the same three listeners. Focus, hover and click
        // therefore behave alike on all items.
        for (int itemId : mItemIds) {
            // Every id is looked up and treated the same way, so the order of mItemIds has no
            // effect on this loop.
            View view = findViewById(itemId);
            // SpecialUtil.getItemDrawable is called inside the loop, once per item, so each item
            // asks for its own background.
            view.setBackgroundDrawable(SpecialUtil.getItemDrawable());
            // Passing this for all three listeners means one activity method per event serves all
            // sixteen items, and onClick tells them apart only through the view's tag.
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
            view.setOnHoverListener(this);
        }

        TextView uidMacTv = findViewById(R.id.uid_mac_tv);
    }

    @Override
    public void onClick(View v) {
        // The in-flight check comes first, so a tap during upload gets the "ignored" message
        // rather than the "already submitted" one.
        if (isSubmitting) {
            // Nothing else happens on this path: no dialog is built and no field changes, so a
            // later tap goes through once isSubmitting is false again.
            ToastUtil.show(R.string.feedback_submit_ignore);
            return;
        }
        if (haveCommitted) {
            // haveCommitted is never cleared in this class, so once this branch is reached it is
            // reached on every later tap of this activity instance.
            ToastUtil.show(R.string.feedback_submitted_sucess_cannot_submit_again);
            return;
        }
        // The tapped item's tag is the problem description sent with the logs. A tag that is not a
        // String throws ClassCastException here.
        String et = (String) v.getTag();
        createContactDialog(et);
    }

    /**
     * Each call inflates a new dialog and replaces contactDialog. The button handler and onStop
     * act on whichever dialog was built last.
     */
    private void createContactDialog(final String et) {
        // Inflating with a null parent means the root's layout width and height in
        // dialog_contact_input are not applied as layout params, and the window size set below
        // decides the dialog's extent instead.
        View contentView = View.inflate(this, R.layout.dialog_contact_input, null);
        contactDialog = DialogFactory.createCustomDialog(this, contentView);
        // Stretching the window to MATCH_PARENT makes the dialog cover the whole screen.
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView contactTitleTv = contentView.findViewById(R.id.feedback_contact_title_tv);
        // The field itself goes to the listener rather than its text, because nothing has been
        // typed yet when the dialog is built.
        final EditText contactEt = contentView.findViewById(R.id.dialog_contact_edit_txt);
        contactEt.setBackgroundDrawable(SpecialUtil.getEditDrawable());

        // Both buttons share this single listener instance, so any difference between skipping and
        // confirming has to come from the listener checking which view was clicked.
        View.OnClickListener onClick = new FeedbackSubmitListener(this, et, contactEt);

        View skipTv = contentView.findViewById(R.id.dialog_contact_jump);
        skipTv.setOnClickListener(onClick);
        // Each button asks SpecialUtil for its own drawable, the same way the items do in
        // initView.
        skipTv.setBackgroundDrawable(SpecialUtil.getBtnDrawable());
        View sureTv = contentView.findViewById(R.id.dialog_contact_ok);
        sureTv.setOnClickListener(onClick);
        sureTv.setBackgroundDrawable(SpecialUtil.getBtnDrawable());
        // The dialog is shown only after both buttons have their listener, so no press can reach a
        // button that has none.
        contactDialog.show();
    }

    /**
     * et is the problem text and contact the contact string. Only et is turned into a non-null
     * value below, and contact goes into the bean as given, whether empty or null.
     */
    public void reportLog(String et, String contact) {
        // Set before the upload starts so that repeat taps are blocked at once. Only the callback
        // clears it, so if no callback arrives, taps stay blocked.
        isSubmitting = true;
        // The contact is logged as given, so a null contact shows in the log as the word null.
        Logger.i(TAG, "reportLog contact:" + contact);
        // The tip toast appears as soon as the upload is started, before any result is known.
        ToastUtil.show(R.string.feedback_submit_tip);
        // A new bean is built for each call, so no field carries over from an earlier attempt.
        UploadLogBean uploadLogBean = new UploadLogBean();

        // The callback is built with this activity, so the result handler can reach this
        // activity's public fields.
        uploadLogBean.uploadLogCallback = new UploadLogCallback(this);
        // String concatenation keeps this non-null. A null tag becomes the text "null".
        uploadLogBean.errorCode = "" + et; // 问题描述
        // Unlike errorCode, telephone is not concatenated, so a null contact stays null in the
        // bean.
        uploadLogBean.telephone = contact;  // 联系方式
        // Every upload from this screen sets this to true, and this class never sends false.
        uploadLogBean.isDrive = true;
        // Every field is filled before the bean is handed to the helper as the last step, and
        // nothing here reads a result from the call.
        ZenlerenHelper.getInstance().performUploadLog(uploadLogBean);
    }

    /**
     * Resizes every view on the screen through DynamicScreenUtil.resetSize. -1 and -2 are the
     * values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. The other numbers are passed
     * as given. The views come from activity_feedback, so this must run after setContentView.
     */
    private void resizeUI() {
        // The root container is full size in both directions, with padding on the left, right and
        // bottom, while paddingTop is left at the SizeBean default.
        DynamicScreenUtil.SizeBean containerViewBean = new DynamicScreenUtil.SizeBean();
        containerViewBean.view = findViewById(R.id.layout_container_view);
        containerViewBean.width = -1;
        containerViewBean.height = -1;
        // Equal left and right padding of 234 keeps the content area symmetric, and the bottom
        // gets 168.
        containerViewBean.paddingLeft = 234;
        containerViewBean.paddingRight = 234;
        containerViewBean.paddingBottom = 168;
        DynamicScreenUtil.resetSize(containerViewBean);

        final DynamicScreenUtil.SizeBean tvFeedbackTitleBean = new DynamicScreenUtil.SizeBean();
        tvFeedbackTitleBean.view = findViewById(R.id.tv_feedback_title);
        tvFeedbackTitleBean.width = -2;
        tvFeedbackTitleBean.height = -2;
        // Title, tip and log address stack with top margins 135, 66 and 30 and text sizes 48, 34
        // and 34, so the tip and the address share one text size.
        tvFeedbackTitleBean.marginTop = 135;
        tvFeedbackTitleBean.textSize = 48;
        DynamicScreenUtil.resetSize(tvFeedbackTitleBean);

        final DynamicScreenUtil.SizeBean tvFeedbackTipBean = new DynamicScreenUtil.SizeBean();
        tvFeedbackTipBean.view = findViewById(R.id.tv_feedback_tip);
        tvFeedbackTipBean.width = -2;
        tvFeedbackTipBean.height = -2;
        tvFeedbackTipBean.marginTop = 66;
        tvFeedbackTipBean.textSize = 34;
        DynamicScreenUtil.resetSize(tvFeedbackTipBean);

        final DynamicScreenUtil.SizeBean logAddressBean = new DynamicScreenUtil.SizeBean();
        logAddressBean.view = findViewById(R.id.log_address);
        logAddressBean.width = -2;
        logAddressBean.height = -2;
        logAddressBean.marginTop = 30;
        logAddressBean.textSize = 34;
        DynamicScreenUtil.resetSize(logAddressBean);


        final DynamicScreenUtil.SizeBean tvSelectLabelBean = new DynamicScreenUtil.SizeBean();
        tvSelectLabelBean.view = findViewById(R.id.tv_select_label);
        tvSelectLabelBean.width = -2;
        tvSelectLabelBean.height = -2;
        // The select label, at text size 44, and its tip, at 32, follow with top margins 59 and
        // 20.
        tvSelectLabelBean.marginTop = 59;
        tvSelectLabelBean.textSize = 44;
        DynamicScreenUtil.resetSize(tvSelectLabelBean);

        final DynamicScreenUtil.SizeBean tvSelectSelectTipBean = new DynamicScreenUtil.SizeBean();
        tvSelectSelectTipBean.view = findViewById(R.id.tv_select_select_tip);
        tvSelectSelectTipBean.width = -2;
        tvSelectSelectTipBean.height = -2;
        tvSelectSelectTipBean.marginTop = 20;
        tvSelectSelectTipBean.textSize = 32;
        DynamicScreenUtil.resetSize(tvSelectSelectTipBean);


        final DynamicScreenUtil.SizeBean tvLabelVideoCastingBean = new DynamicScreenUtil.SizeBean();
        tvLabelVideoCastingBean.view = findViewById(R.id.tv_label_video_casting);
        tvLabelVideoCastingBean.width = -2;
        tvLabelVideoCastingBean.height = -2;
        // The casting label gets a top margin of 36, and the mirroring label below gets 54 with
        // the same text size of 32, which leaves a larger gap before the second section.
        tvLabelVideoCastingBean.marginTop = 36;
        tvLabelVideoCastingBean.textSize = 32;
        DynamicScreenUtil.resetSize(tvLabelVideoCastingBean);


        // The four row containers share one size: full width, height 90, top margin 30.
        DynamicScreenUtil.SizeBean lineContainer1Bean = new DynamicScreenUtil.SizeBean();
        lineContainer1Bean.view = findViewById(R.id.layout_line_container1);
        lineContainer1Bean.width = -1;
        // A row height of 90 matches the height of 90 given to each item further down.
        lineContainer1Bean.height = 90;
        lineContainer1Bean.marginTop = 30;
        DynamicScreenUtil.resetSize(lineContainer1Bean);

        DynamicScreenUtil.SizeBean lineContainer2Bean = new DynamicScreenUtil.SizeBean();
        lineContainer2Bean.view = findViewById(R.id.layout_line_container2);
        lineContainer2Bean.width = -1;
        lineContainer2Bean.height = 90;
        lineContainer2Bean.marginTop = 30;
        DynamicScreenUtil.resetSize(lineContainer2Bean);

        DynamicScreenUtil.SizeBean lineContainer3Bean = new DynamicScreenUtil.SizeBean();
        lineContainer3Bean.view = findViewById(R.id.layout_line_container3);
        lineContainer3Bean.width = -1;
        lineContainer3Bean.height = 90;
        lineContainer3Bean.marginTop = 30;
        DynamicScreenUtil.resetSize(lineContainer3Bean);

        DynamicScreenUtil.SizeBean lineContainer4Bean = new DynamicScreenUtil.SizeBean();
        lineContainer4Bean.view = findViewById(R.id.layout_line_container4);
        lineContainer4Bean.width = -1;
        lineContainer4Bean.height = 90;
        lineContainer4Bean.marginTop = 30;
        DynamicScreenUtil.resetSize(lineContainer4Bean);


        // All sixteen item views get width 0, height 90 and text size 25. This matches the ids in
        // mItemIds.
        DynamicScreenUtil.SizeBean feedbackActionTvBean = new DynamicScreenUtil.SizeBean();
        feedbackActionTvBean.view = findViewById(R.id.feedback_action_tv);
        // Width 0 is passed as a literal size, not -1 or -2, so how wide each item ends up is left
        // to how its parent row divides space.
        feedbackActionTvBean.width = 0;
        feedbackActionTvBean.height = 90;
        // Item text at 25 is the smallest size set on this screen, while labels range from 32 to
        // 48.
        feedbackActionTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackActionTvBean);


        DynamicScreenUtil.SizeBean feedbackNoScreenTvBean = new DynamicScreenUtil.SizeBean();
        feedbackNoScreenTvBean.view = findViewById(R.id.feedback_no_screen_tv);
        feedbackNoScreenTvBean.width = 0;
        feedbackNoScreenTvBean.height = 90;
        feedbackNoScreenTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackNoScreenTvBean);

        DynamicScreenUtil.SizeBean feedbackPlayFailedTvBean = new DynamicScreenUtil.SizeBean();
        feedbackPlayFailedTvBean.view = findViewById(R.id.feedback_play_failed_tv);
        feedbackPlayFailedTvBean.width = 0;
        feedbackPlayFailedTvBean.height = 90;
        feedbackPlayFailedTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackPlayFailedTvBean);

        DynamicScreenUtil.SizeBean feedbackPlayExitTvBean = new DynamicScreenUtil.SizeBean();
        feedbackPlayExitTvBean.view = findViewById(R.id.feedback_play_exit_tv);
        feedbackPlayExitTvBean.width = 0;
        feedbackPlayExitTvBean.height = 90;
        feedbackPlayExitTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackPlayExitTvBean);

        DynamicScreenUtil.SizeBean feedbackScreenScaleTvBean = new DynamicScreenUtil.SizeBean();
        feedbackScreenScaleTvBean.view = findViewById(R.id.feedback_screen_scale_tv);
        feedbackScreenScaleTvBean.width = 0;
        feedbackScreenScaleTvBean.height = 90;
        feedbackScreenScaleTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackScreenScaleTvBean);

        DynamicScreenUtil.SizeBean feedbackLoadingFailedTvBean = new DynamicScreenUtil.SizeBean();
        feedbackLoadingFailedTvBean.view = findViewById(R.id.feedback_loading_failed_tv);
        feedbackLoadingFailedTvBean.width = 0;
        feedbackLoadingFailedTvBean.height = 90;
        feedbackLoadingFailedTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackLoadingFailedTvBean);

        DynamicScreenUtil.SizeBean feedbackAvAsyncTvBean = new DynamicScreenUtil.SizeBean();
        feedbackAvAsyncTvBean.view = findViewById(R.id.feedback_av_async_tv);
        feedbackAvAsyncTvBean.width = 0;
        feedbackAvAsyncTvBean.height = 90;
        feedbackAvAsyncTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackAvAsyncTvBean);

        DynamicScreenUtil.SizeBean feedbackQuestionOthersTvBean = new DynamicScreenUtil.SizeBean();
        feedbackQuestionOthersTvBean.view = findViewById(R.id.feedback_question_others_tv);
        feedbackQuestionOthersTvBean.width = 0;
        feedbackQuestionOthersTvBean.height = 90;
        feedbackQuestionOthersTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackQuestionOthersTvBean);


        // The mirroring items start here and repeat the casting items' values exactly, with only
        // the ids differing.
        DynamicScreenUtil.SizeBean feedbackMirrorNoScreenTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorNoScreenTvBean.view = findViewById(R.id.feedback_mirror_no_screen_tv);
        feedbackMirrorNoScreenTvBean.width = 0;
        feedbackMirrorNoScreenTvBean.height = 90;
        feedbackMirrorNoScreenTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorNoScreenTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorPlayExitTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorPlayExitTvBean.view = findViewById(R.id.feedback_mirror_play_exit_tv);
        feedbackMirrorPlayExitTvBean.width = 0;
        feedbackMirrorPlayExitTvBean.height = 90;
        feedbackMirrorPlayExitTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorPlayExitTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorTruddyTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorTruddyTvBean.view = findViewById(R.id.feedback_mirror_truddy_tv);
        feedbackMirrorTruddyTvBean.width = 0;
        feedbackMirrorTruddyTvBean.height = 90;
        feedbackMirrorTruddyTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorTruddyTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorCatonTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorCatonTvBean.view = findViewById(R.id.feedback_mirror_caton_tv);
        feedbackMirrorCatonTvBean.width = 0;
        feedbackMirrorCatonTvBean.height = 90;
        feedbackMirrorCatonTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorCatonTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorAvAsyncTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorAvAsyncTvBean.view = findViewById(R.id.feedback_mirror_av_async_tv);
        feedbackMirrorAvAsyncTvBean.width = 0;
        feedbackMirrorAvAsyncTvBean.height = 90;
        feedbackMirrorAvAsyncTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorAvAsyncTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorScreenScaleTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorScreenScaleTvBean.view = findViewById(R.id.feedback_mirror_screen_scale_tv);
        feedbackMirrorScreenScaleTvBean.width = 0;
        feedbackMirrorScreenScaleTvBean.height = 90;
        feedbackMirrorScreenScaleTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorScreenScaleTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorLandscapeFailedTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorLandscapeFailedTvBean.view = findViewById(R.id.feedback_mirror_landscape_failed_tv);
        feedbackMirrorLandscapeFailedTvBean.width = 0;
        feedbackMirrorLandscapeFailedTvBean.height = 90;
        feedbackMirrorLandscapeFailedTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorLandscapeFailedTvBean);

        DynamicScreenUtil.SizeBean feedbackMirrorQuestionOthersTvBean = new DynamicScreenUtil.SizeBean();
        feedbackMirrorQuestionOthersTvBean.view = findViewById(R.id.feedback_mirror_question_others_tv);
        feedbackMirrorQuestionOthersTvBean.width = 0;
        feedbackMirrorQuestionOthersTvBean.height = 90;
        feedbackMirrorQuestionOthersTvBean.textSize = 25;
        DynamicScreenUtil.resetSize(feedbackMirrorQuestionOthersTvBean);


        // Twelve spacers between items, each with width 26 and wrapped height.
        DynamicScreenUtil.SizeBean viewSpace1Bean = new DynamicScreenUtil.SizeBean();
        // The counts agree with four items and three gaps per row: 4 rows × 3 gaps = 12 spacers
        // and 4 rows × 4 items = 16 item ids.
        viewSpace1Bean.view = findViewById(R.id.view_space1);
        // If a row holds three spacers of 26, it spends 3 × 26 = 78 units on gaps before the items
        // share the rest.
        viewSpace1Bean.width = 26;
        viewSpace1Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace1Bean);

        DynamicScreenUtil.SizeBean viewSpace2Bean = new DynamicScreenUtil.SizeBean();
        viewSpace2Bean.view = findViewById(R.id.view_space2);
        viewSpace2Bean.width = 26;
        viewSpace2Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace2Bean);


        DynamicScreenUtil.SizeBean viewSpace3Bean = new DynamicScreenUtil.SizeBean();
        viewSpace3Bean.view = findViewById(R.id.view_space3);
        viewSpace3Bean.width = 26;
        viewSpace3Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace3Bean);

        DynamicScreenUtil.SizeBean viewSpace4Bean = new DynamicScreenUtil.SizeBean();
        viewSpace4Bean.view = findViewById(R.id.view_space4);
        viewSpace4Bean.width = 26;
        viewSpace4Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace4Bean);

        DynamicScreenUtil.SizeBean viewSpace5Bean = new DynamicScreenUtil.SizeBean();
        viewSpace5Bean.view = findViewById(R.id.view_space5);
        viewSpace5Bean.width = 26;
        viewSpace5Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace5Bean);

        DynamicScreenUtil.SizeBean viewSpace6Bean = new DynamicScreenUtil.SizeBean();
        viewSpace6Bean.view = findViewById(R.id.view_space6);
        viewSpace6Bean.width = 26;
        viewSpace6Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace6Bean);

        DynamicScreenUtil.SizeBean viewSpace7Bean = new DynamicScreenUtil.SizeBean();
        viewSpace7Bean.view = findViewById(R.id.view_space7);
        viewSpace7Bean.width = 26;
        viewSpace7Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace7Bean);

        DynamicScreenUtil.SizeBean viewSpace8Bean = new DynamicScreenUtil.SizeBean();
        viewSpace8Bean.view = findViewById(R.id.view_space8);
        viewSpace8Bean.width = 26;
        viewSpace8Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace8Bean);

        DynamicScreenUtil.SizeBean viewSpace9Bean = new DynamicScreenUtil.SizeBean();
        viewSpace9Bean.view = findViewById(R.id.view_space9);
        viewSpace9Bean.width = 26;
        viewSpace9Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace9Bean);

        DynamicScreenUtil.SizeBean viewSpace10Bean = new DynamicScreenUtil.SizeBean();
        viewSpace10Bean.view = findViewById(R.id.view_space10);
        viewSpace10Bean.width = 26;
        viewSpace10Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace10Bean);


        DynamicScreenUtil.SizeBean viewSpace11Bean = new DynamicScreenUtil.SizeBean();
        viewSpace11Bean.view = findViewById(R.id.view_space11);
        viewSpace11Bean.width = 26;
        viewSpace11Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace11Bean);

        DynamicScreenUtil.SizeBean viewSpace12Bean = new DynamicScreenUtil.SizeBean();
        viewSpace12Bean.view = findViewById(R.id.view_space12);
        viewSpace12Bean.width = 26;
        viewSpace12Bean.height = -2;
        DynamicScreenUtil.resetSize(viewSpace12Bean);


        final DynamicScreenUtil.SizeBean tvLabelVideoMirroringBean = new DynamicScreenUtil.SizeBean();
        tvLabelVideoMirroringBean.view = findViewById(R.id.tv_label_video_mirroring);
        tvLabelVideoMirroringBean.width = -2;
        tvLabelVideoMirroringBean.height = -2;
        tvLabelVideoMirroringBean.marginTop = 54;
        tvLabelVideoMirroringBean.textSize = 32;
        DynamicScreenUtil.resetSize(tvLabelVideoMirroringBean);


        DynamicScreenUtil.SizeBean uidMacBean = new DynamicScreenUtil.SizeBean();
        // uid_mac_tv is sized here even though initView only looks it up and sets no text on it.
        // It shares the mirroring label's margin of 54 and the select label's text size of 44.
        uidMacBean.view = findViewById(R.id.uid_mac_tv);
        uidMacBean.width = -2;
        uidMacBean.height = -2;
        uidMacBean.marginTop = 54;
        uidMacBean.textSize = 44;
        DynamicScreenUtil.resetSize(uidMacBean);

    }

    /**
     * resizeUI runs on every resume, not only once after onCreate. Sizes are set again each time
     * the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        // The base class's resume work runs first, and only then are the views resized.
        super.onResume();
        resizeUI();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused item grows by 3% and returns to normal size when focus leaves.
        final float s = 1.03f;
        // For example, an item 300 units wide is drawn at 309 while focused, and losing focus
        // passes exactly 1f rather than a reverse factor.
        Utils.scaleView(v, hasFocus ? s : 1f);
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Hover entry moves focus to the item, so a pointer gets the same scaling as focus
        // navigation.
        if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER){
            v.requestFocus();
        }

        // Returning false leaves the hover event unconsumed, so the view's default hover handling
        // still runs.
        return false;
    }

    @Override
    protected void onStop() {
        // The base class's stop work runs before the dialog check below.
        super.onStop();
        // Dismissing here keeps the dialog from staying up over a stopped activity. The next tap
        // builds a new one.
        if (contactDialog != null && contactDialog.isShowing()) {
            // The reference is kept after dismissal, because contactDialog is not set to null, so
            // a later check finds a dismissed dialog rather than none.
            contactDialog.dismiss();
        }
    }

}
