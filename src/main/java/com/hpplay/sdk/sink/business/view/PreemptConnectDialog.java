/*
 * Builds a dim full-screen overlay whose bottom bar shows a source image, the sender's name, a
 * countdown tip and a random four-digit code, followed by an allow and a reject button, each of
 * which can open a hidden vertical submenu placed above it. Clicks go through DialogClickListener,
 * which reports actions to the PreemptCallback, and DialogFocusListener recolors buttons through
 * setButtonState. handleKeyEvent, fed by the host, hands remote keys to a handler for whichever
 * button has focus; the handler moves focus within the bar or a submenu and closes submenus on
 * BACK. setPreemptBean should run before setCountdown, since the tip depends on whether a name was
 * set.
 */
package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.preempt.PreemptSaver;
import com.hpplay.sdk.sink.preempt.bean.PreemptBean;
import com.hpplay.sdk.sink.preempt.bean.PreemptIdentity;
import com.hpplay.sdk.sink.preempt.bean.PreemptRecord;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.imageproxy.ImageLoader2;

import java.security.SecureRandom;
import java.util.Random;

/*
抢占连接弹窗
 */
public class PreemptConnectDialog extends RelativeLayout {

    private final String logTag = "PT_PreemptConnectDialog";
    private Context context;

    //按钮颜色，焦点/非焦点/灰色
    private final int STATE_FOCUSED = 1;
    /**
     * The three state values must stay equal to the literals 1, 2 and 3 that DialogFocusListener
     * passes, because setButtonState switches on them.
     */
    private final int STATE_NORMAL = 2;
    private final int STATE_DISABLED = 3;
    private final int normalTextColor = Color.parseColor("#3e3e3e");
    /**
     * One drawable instance serves as the background of both submenus.
     */
    private Drawable whiteBackground;
    /**
     * The six buttons are package visible so the click and focus listeners can compare against
     * them and query their focus.
     */
    Button allowButton;
    Button allowOnceButton;
    Button allowWhiteButton;
    Button rejectButton;
    Button rejectOnceButton;
    Button blackRejectButton;

    private final int noneId = -1;
    private final int noneIndex = -1;
    private View allowPanel;
    /**
     * Width of every submenu button, also used by showAllowPanel and showRejectPanel to center a
     * submenu over its main button; assigned in buildLayout before either submenu is built.
     */
    private int buttonWidth;
    private View rejectPanel;
    /**
     * Stays null until setCallback; until then the click listener drops every action.
     */
    PreemptCallback callback;
    private TextView nameText;
    /**
     * Starts empty and receives four digits in addCodeView, which buildLayout calls once.
     */
    private String verificationCode = "";

    private TextView tipText;
    private Drawable focusedBackground;
    private Drawable normalBackground;
    private Drawable disabledBackground;
    /**
     * Starts true and is recomputed by setPreemptBean; the click listener opens a submenu only
     * while it is true.
     */
    boolean validId = true; //是否有有效ID
    /**
     * Extra factor on top of DisplayUtil scaling for most sizes, e.g. a 5-unit corner radius
     * becomes scaleInt(5) * 1.2; the main buttons and the code digits are sized without it.
     */
    private double scale = 1.2;
    /**
     * Fixed at construction; when it is 100, the allow button reports a one-time allow instead of
     * opening its submenu.
     */
    int connectType;

    /**
     * Builds the whole view tree immediately, so every button field is non-null before the
     * listeners or handleKeyEvent can touch it.
     */
    public PreemptConnectDialog(Context context, int connectType) {
        super(context);
        SinkLog.i(logTag, "PreemptConnectDialog " + connectType);
        this.context = context;
        this.connectType = connectType;
        buildLayout();
    }

    /**
     * Creation order matters: buttonWidth is set before the submenus are built, and each submenu
     * must exist before its visibility and layout are set and before the state and listener setup
     * at the end.
     */
    public void buildLayout() {
        this.setBackgroundColor(Color.parseColor("#80000000"));

        //初始化按钮背景
        whiteBackground = DrawableUtil.createRoundDrawable((int) (DisplayUtil.scaleInt(5) * scale), Color.parseColor("#FFFFFF"));
        focusedBackground = DrawableUtil.createRoundDrawable((int) (DisplayUtil.scaleInt(5) * scale), Color.parseColor("#2C83FE"));
        normalBackground = DrawableUtil.createRoundDrawable((int) (DisplayUtil.scaleInt(5) * scale), Color.parseColor("#FFFFFF"));
        disabledBackground = DrawableUtil.createRoundDrawable((int) (DisplayUtil.scaleInt(5) * scale), Color.parseColor("#9B9B9B"));

        LinearLayout linearLayout = new LinearLayout(context);
        // Card background with corners of scaleInt(14) * scale and a stroke (int) (2 * 1.2) = 2
        // pixels wide.
        Drawable linearBackground = DrawableUtil.createStrokeRoundDrawable((int) (DisplayUtil.scaleInt(14) * scale), Color.parseColor("#ccffffff"),
                (int) (2 * scale), Color.parseColor("#1a000000"));
        DisplayUtil.setBackground(linearLayout, linearBackground);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bar is centered horizontally and lifted scaleInt(116) from the bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = DisplayUtil.scaleInt(116);
        this.addView(linearLayout, params);

        //投送设备信息栏
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                DisplayUtil.scaleDouble(44 * scale), DisplayUtil.scaleDouble(78 * scale));
        imageParams.leftMargin = DisplayUtil.scaleDouble(44 * scale);
        linearLayout.addView(imageView, imageParams);
        ImageLoader2.with(context).load(Resource.getImageUrl("source")).into(imageView);
        LinearLayout linear1 = new LinearLayout(context);
        linear1.setOrientation(LinearLayout.VERTICAL);
        linear1.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params1 = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = DisplayUtil.scaleDouble(27 * scale);
        linearLayout.addView(linear1, params1);
        nameText = new TextView(context);
        nameText.setTextColor(Color.parseColor("#4a4a4a"));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(25 * scale));
        // Inside the vertical column the order is name, tip, then the code row added by
        // addCodeView.
        linear1.addView(nameText, new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tipText = new TextView(context);
        tipText.setTextColor(Color.parseColor("#4a4a4a"));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(25 * scale));
        LinearLayout.LayoutParams linearLayoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linear1.addView(tipText, linearLayoutParams);
        addCodeView(linear1);

        //按钮部分
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#979797"));
        LinearLayout.LayoutParams viewLayoutParams = new
                LinearLayout.LayoutParams((int) (1 * scale), DisplayUtil.scaleDouble(134 * scale));
        viewLayoutParams.leftMargin = DisplayUtil.scaleDouble(50 * scale);
        linearLayout.addView(view, viewLayoutParams);

        allowButton = new Button(context);
        allowButton.setId(DisplayUtil.generateViewId());
        allowButton.setText(Resource.getString("allow"));
        allowButton.setTextColor(Color.parseColor("#ffffff"));
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(36.0));
        allowButton.setIncludeFontPadding(false);
        allowButton.setPadding(0, 0, 0, 0);
        // clickListener is already assigned here because field initializers run before the
        // constructor body calls buildLayout.
        allowButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DisplayUtil.scaleDouble(174.0), DisplayUtil.scaleDouble(69.0));
        params4.leftMargin = DisplayUtil.scaleInt(34);
        linearLayout.addView(allowButton, params4);

        rejectButton = new Button(context);
        rejectButton.setId(DisplayUtil.generateViewId());
        // Read once at build time here, whereas DialogClickListener rereads it on every click.
        int rejectType = ConfigStore.getInt(101);
        // For values 3 and 4 the button gets the refuse text, and the click listener reports a
        // one-time reject instead of opening the submenu.
        if (rejectType == 3 || rejectType == 4) {
            rejectButton.setText(Resource.getString("refuse"));
        } else {
            rejectButton.setText(Resource.getString("reject"));
        }
        rejectButton.setTextColor(Color.parseColor("#ffffff"));
        rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(36.0));
        rejectButton.setIncludeFontPadding(false);
        rejectButton.setPadding(0, 0, 0, 0);
        rejectButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams params5 =
                new LinearLayout.LayoutParams(DisplayUtil.scaleDouble(174.0), DisplayUtil.scaleDouble(69.0));
        params5.leftMargin = DisplayUtil.scaleInt(22);
        params5.rightMargin = DisplayUtil.scaleInt(34);
        linearLayout.addView(rejectButton, params5);

        // Both submenus read this when sizing their buttons, so it must be set first; with scale
        // 1.2 it is scaleDouble(199.2).
        buttonWidth = DisplayUtil.scaleDouble(166 * scale);
        buildAllowPanel();
        // Submenus start hidden and share the same bottom offset; their horizontal position is set
        // only when shown, by setX in showAllowPanel or showRejectPanel.
        allowPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params6 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params6.bottomMargin = DisplayUtil.scaleDouble(206 * scale);
        this.addView(allowPanel, params6);

        buildRejectPanel();
        rejectPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params7 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params7.bottomMargin = DisplayUtil.scaleDouble(206 * scale);
        this.addView(rejectPanel, params7);

        // All six buttons start with the normal look; the focus listeners attached afterwards take
        // over recoloring.
        setButtonState(allowButton, STATE_NORMAL);
        setButtonState(allowOnceButton, STATE_NORMAL);
        setButtonState(allowWhiteButton, STATE_NORMAL);
        setButtonState(rejectButton, STATE_NORMAL);
        setButtonState(rejectOnceButton, STATE_NORMAL);
        setButtonState(blackRejectButton, STATE_NORMAL);
        allowButton.setOnFocusChangeListener(focusListener);
        allowOnceButton.setOnFocusChangeListener(focusListener);
        allowWhiteButton.setOnFocusChangeListener(focusListener);
        rejectButton.setOnFocusChangeListener(focusListener);
        rejectOnceButton.setOnFocusChangeListener(focusListener);
        blackRejectButton.setOnFocusChangeListener(focusListener);

    }

    /**
     * Adds a row with a caption and the verification code under the tip text, fixed at
     * scaleInt(48) high.
     */
    private void addCodeView(ViewGroup parent) {
        LinearLayout codeLayout = new LinearLayout(context);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(codeLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.scaleInt(48)));
        TextView codeTip = new TextView(context);
        codeTip.setText(Resource.getString("harass_code_tip"));
        codeTip.setTextColor(Color.parseColor("#4a4a4a"));
        codeTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(25 * scale));
        LinearLayout.LayoutParams linearLayoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeLayout.addView(codeTip, linearLayoutParams);

        TextView code = new TextView(context);
        code.setTextColor(Color.parseColor("#17181A"));
        code.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleInt(36));
        // Each pass appends one digit from 0 to 9 to the string, so leading zeros survive; e.g.
        // draws 0, 7, 3, 1 give 0371.
        Random random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            verificationCode += random.nextInt(10);
        }
        code.setText(verificationCode);
        LinearLayout.LayoutParams linearLayoutParams1 = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams1.leftMargin = DisplayUtil.scaleInt(4);
        linearLayoutParams1.gravity = Gravity.CENTER_VERTICAL;
        codeLayout.addView(code, linearLayoutParams1);
        SinkLog.i(logTag, "initCodeView,end");
    }

    /**
     * Returns the same four digits shown in the code row.
     */
    public String getCode() {
        return verificationCode;
    }


    /**
     * Both listener fields are initialized before the constructor body runs, which is why
     * buildLayout can attach them.
     */
    DialogClickListener clickListener = new DialogClickListener(this);

    DialogFocusListener focusListener = new DialogFocusListener(this);

    /**
     * Builds the allow submenu as a white vertical stack of the once and whitelist buttons and
     * stores it in allowPanel for buildLayout to place.
     */
    private void buildAllowPanel() {
        LinearLayout allowView = new LinearLayout(context);
        allowView.setOrientation(LinearLayout.VERTICAL);
        DisplayUtil.setBackground(allowView, whiteBackground);
        //一次允许按钮
        allowOnceButton = new Button(context);
        allowOnceButton.setText(Resource.getString("allow_once"));
        allowOnceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(22 * scale));
        allowOnceButton.setIncludeFontPadding(false);
        allowOnceButton.setPadding(0, 0, 0, 0);
        allowOnceButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams onceParams = new LinearLayout.LayoutParams(
                DisplayUtil.scaleDouble(166 * scale), DisplayUtil.scaleDouble(40 * scale));
        allowView.addView(allowOnceButton, onceParams);

        //加入白名单按钮
        allowWhiteButton = new Button(context);
        allowWhiteButton.setText(Resource.getString("allow_white"));
        allowWhiteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(22 * scale));
        allowWhiteButton.setIncludeFontPadding(false);
        allowWhiteButton.setPadding(0, 0, 0, 0);
        allowWhiteButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams whiteParams = new LinearLayout.LayoutParams(buttonWidth, DisplayUtil.scaleDouble(40 * scale));
        allowView.addView(allowWhiteButton, whiteParams);
        allowPanel = allowView;
    }

    /**
     * Builds the reject submenu the same way, stacking the once and blacklist buttons in that
     * order.
     */
    private void buildRejectPanel() {
        LinearLayout rejectView = new LinearLayout(context);
        rejectView.setOrientation(LinearLayout.VERTICAL);
        DisplayUtil.setBackground(rejectView, whiteBackground);
        rejectOnceButton = new Button(context);
        rejectOnceButton.setText(Resource.getString("reject_once"));
        rejectOnceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(22 * scale));
        rejectOnceButton.setIncludeFontPadding(false);
        rejectOnceButton.setPadding(0, 0, 0, 0);
        rejectOnceButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams onceParams = new LinearLayout.LayoutParams(buttonWidth, DisplayUtil.scaleDouble(40 * scale));
        rejectView.addView(rejectOnceButton, onceParams);

        blackRejectButton = new Button(context);
        blackRejectButton.setText(Resource.getString("black_reject"));
        blackRejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleDouble(22 * scale));
        blackRejectButton.setIncludeFontPadding(false);
        blackRejectButton.setPadding(0, 0, 0, 0);
        blackRejectButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams blackParams = new LinearLayout.LayoutParams(buttonWidth, DisplayUtil.scaleDouble(40 * scale));
        rejectView.addView(blackRejectButton, blackParams);
        rejectPanel = rejectView;
    }

    /**
     * Setting the state explicitly keeps the button blue even when requestFocus triggers no focus
     * change, for instance when the button already holds focus.
     */
    public void requestAllowFocus() {
        if (allowButton != null) {
            allowButton.requestFocus();
            setButtonState(allowButton, STATE_FOCUSED);
        }
    }

    public void setCallback(PreemptCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the dialog from the bean: picks the once-button label, shows a name and recomputes
     * validId. A null bean is logged and changes nothing.
     */
    public void setPreemptBean(PreemptBean bean) {
        if (bean == null) {
            SinkLog.w(logTag, "setPreemptBean invalid input");
            return;
        }
        // Switches on the bean's connectType, not the field set at construction; other values keep
        // the current label.
        switch (bean.connectType) {
            case 101:
                allowOnceButton.setText(Resource.getString("all_interim"));
                break;
            case 100:
                allowOnceButton.setText(Resource.getString("allow_once"));
                break;
        }
        if (nameText != null) {
            // The cast requires the bean to be a PreemptIdentity; the stored record supplies a
            // fallback name.
            PreemptRecord record = PreemptSaver.getInstance(context).getRecord((PreemptIdentity) bean);
            nameText.setText(getValidName(bean, record));
        }

        validId = false;
        // Either a uid or a device id is enough; with neither, the click listener skips both
        // submenus and reports one-time actions.
        if (!TextUtils.isEmpty(bean.uid) || !TextUtils.isEmpty(bean.getDeviceId())) {
            validId = true;
        } else {
            SinkLog.w(logTag, "setPreemptBean has no valid id, " + bean);
        }
    }

    /**
     * Picks the first available name: the bean's own, then the stored record's, then a generic
     * label by device type; e.g. no names and deviceType 101 give the ios_phone string. Returns
     * null when all fail, which makes setCountdown hide the name line.
     */
    private String getValidName(PreemptBean bean, PreemptRecord record) {
        if (bean == null) {
            return null;
        }
        if (!TextUtils.isEmpty(bean.name)) {
            SinkLog.i(logTag, "getValidName input: " + bean.name);
            return bean.name;
        }
        if (record != null && !TextUtils.isEmpty(record.name)) {
            SinkLog.i(logTag, "getValidName cache: " + record.name);
            return record.name;
        }

        SinkLog.i(logTag, "getValidName type:" + bean.deviceType);
        switch (bean.deviceType) {
            case 100:
                return Resource.getString("android_phone");
            case 101:
                return Resource.getString("ios_phone");
            case 102:
                return Resource.getString("mac_cp");
            case 103:
                return Resource.getString("pc_cp");
            default:
                SinkLog.w(logTag, "getValidName there has no valid name");
                return null;
        }
    }

    /**
     * Rebuilds the tip with the remaining time by replacing __TIME__ in the ask_connect text; e.g.
     * time 10 turns each __TIME__ into 10.
     */
    public void setCountdown(int time) {
        if (tipText != null) {
            String text = Resource.getString("ask_connect");
            // With no name set, the name line is hidden and the common_connect text is put in
            // front of the tip.
            if (nameText.getText() == null || TextUtils.isEmpty(nameText.getText())) {
                nameText.setVisibility(GONE);
                text = Resource.getString("common_connect") + text;
            }

            if (!TextUtils.isEmpty(text)) {
                tipText.setText(text.replace("__TIME__", "" + time));
            }
        }
    }

    /**
     * A null button is ignored, and an unknown state leaves the button unchanged.
     */
    void setButtonState(Button button, int state) {
        if (button == null) {
            return;
        }
        switch (state) {
            case STATE_FOCUSED:
                DisplayUtil.setBackground(button, focusedBackground);
                button.setTextColor(Color.WHITE);
                break;
            case STATE_NORMAL:
                DisplayUtil.setBackground(button, normalBackground);
                button.setTextColor(normalTextColor);
                break;
            case STATE_DISABLED:
                DisplayUtil.setBackground(button, disabledBackground);
                button.setTextColor(Color.WHITE);
                break;
        }

    }

    /**
     * Shows the allow submenu and hides the other, so at most one is open, then moves focus into
     * it, which makes the focus listener gray the allow button.
     */
    final void showAllowPanel() {
        allowPanel.setVisibility(VISIBLE);
        rejectPanel.setVisibility(GONE);
        // Centers the submenu over the allow button: the button's x inside the bar plus the bar's
        // x, minus half the width difference. E.g. a button at 34 in a bar at 400, with width 174
        // and buttonWidth 200, gives 434 - 13 = 421. This needs a laid-out button, since getWidth
        // is 0 before layout.
        allowPanel.setX(allowButton.getX() + ((View) allowButton.getParent()).getX() -
                (buttonWidth - allowButton.getWidth()) / 2);
        allowOnceButton.requestFocus();
    }

    private void hideAllowPanel() {
        allowPanel.setVisibility(GONE);
    }

    private boolean isAllowPanelShowing() {
        return allowPanel.getVisibility() == VISIBLE;
    }

    /**
     * Mirror of showAllowPanel for the reject submenu, focusing the reject-once button.
     */
    final void showRejectPanel() {
        rejectPanel.setVisibility(VISIBLE);
        allowPanel.setVisibility(GONE);
        rejectPanel.setX(rejectButton.getX() + ((View) rejectButton.getParent()).getX() -
                (buttonWidth - rejectButton.getWidth()) / 2);
        rejectOnceButton.requestFocus();
    }

    private void hideRejectPanel() {
        rejectPanel.setVisibility(GONE);
    }

    private boolean isRejectPanelShowing() {
        return rejectPanel.getVisibility() == VISIBLE;
    }

    /**
     * Hands the key to the handler of whichever button has focus and returns whether it was
     * consumed; returns false when none of the six has focus.
     */
    public boolean handleKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (allowButton.hasFocus()) {
            return handleAllowKey(keyCode, action);
        } else if (allowOnceButton.hasFocus()) {
            return handleAllowOnceKey(keyCode, action);
        } else if (allowWhiteButton.hasFocus()) {
            return handleWhiteKey(keyCode, action);
        } else if (rejectButton.hasFocus()) {
            return handleRejectKey(keyCode, action);
        } else if (rejectOnceButton.hasFocus()) {
            return handleRejectOnceKey(keyCode, action);
        } else if (blackRejectButton.hasFocus()) {
            return handleBlackKey(keyCode, action);
        }
        return false;
    }

    /**
     * All handlers follow one pattern: focus moves only on ACTION_UP, while the down event of the
     * same key is still consumed; other D-pad directions are swallowed so focus cannot leave the
     * bar or submenu; unlisted keys, including BACK here, return false for the caller. From allow,
     * only RIGHT acts, moving to reject.
     */
    private boolean handleAllowKey(int keyCode, int action) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_UP) {
                    rejectButton.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            default:
                return false;
        }
        return true;
    }

    private boolean handleAllowOnceKey(int keyCode, int action) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;

            // BACK closes the submenu and returns focus to the allow button, which the focus
            // listener recolors.
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    hideAllowPanel();
                    allowButton.requestFocus();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    allowWhiteButton.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Whitelist is the lower allow-submenu button: UP returns to allow-once and BACK closes the
     * submenu.
     */
    private boolean handleWhiteKey(int keyCode, int action) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_UP) {
                    allowOnceButton.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;

            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    hideAllowPanel();
                    allowButton.requestFocus();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * From reject, only LEFT acts, moving back to allow.
     */
    private boolean handleRejectKey(int keyCode, int action) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_UP) {
                    allowButton.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reject-once is the upper submenu button: DOWN reaches the blacklist button and BACK closes
     * the submenu onto the reject button.
     */
    private boolean handleRejectOnceKey(int keyCode, int action) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;

            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    hideRejectPanel();
                    rejectButton.requestFocus();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    blackRejectButton.requestFocus();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Blacklist is the lower reject-submenu button: UP returns to reject-once and BACK closes the
     * submenu.
     */
    private boolean handleBlackKey(int keyCode, int action) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    hideRejectPanel();
                    rejectButton.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_UP) {
                    rejectOnceButton.requestFocus();
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
