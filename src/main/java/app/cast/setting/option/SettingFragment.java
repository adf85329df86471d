/*
 * Builds and drives a TV-style settings screen: a vertical list of six text items inside a scroll
 * view, navigated by focus, hover and click. initView must run before initData, because initData
 * fills contentLayout, which initView looks up. Each item view's id is its list index, and the
 * focus handler uses that index to decide whether to scroll the list up or down by one row.
 * Clicking an item compares the view's tag with item titles and opens DeviceActivity with a
 * numeric "type" extra, or opens FeedbackActivity. Choosing the device-name item also registers
 * this fragment with ZenlerenHelper, so server start and error callbacks refresh the coloured
 * device-name line.
 */
package app.cast.setting.option;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DeviceActivity;
import com.elrotor.cast.sink.setting.FeedbackActivity;
import com.elrotor.cast.sink.widget.AlphaScrollView;

import app.ui.BaseFragment;
import app.settings.Settings;
import app.ui.res.ButtonDrawables;
import app.ui.res.Dimens;
import app.ui.res.Logger;
import app.ui.res.ScreenScaler;
import app.ui.res.Utils;
import app.zenleren.helper.ZenlerenHelper;
import app.zenleren.helper.ServerStateListener;
import app.ui.setting.item.SettingItem;
import app.cast.core.ui.setting.view.SettingItemView;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment implements ServerStateListener,
        View.OnFocusChangeListener, View.OnHoverListener, View.OnClickListener,
        AlphaScrollView.ScrollListener, View.OnKeyListener {

    /**
     * Height of the spacer view placed between rows; it is also part of the one-row scroll step in
     * onFocusChange.
     */
    public static final int DIVIDER_HEIGHT = Dimens.dividerHeight;

    public static final int ITEM_HEIGHT = Dimens.itemHeight;

    public AlphaScrollView scrollView;

    public LinearLayout contentLayout;

    /**
     * Index of the item that last gained focus; starts at 0 and tells onFocusChange which way
     * focus moved.
     */
    public int lastFocusId;

    /**
     * Description view of the device-name row; set in initData and rewritten by updateDefineName.
     */
    public TextView defineNameText;

    /**
     * Image hidden while the last row has focus and shown for any other row.
     */
    public ImageView bottomImage;

    /**
     * Rebuilt on every initData call; list position equals the id given to each row's view.
     */
    public List<SettingItem> items = new ArrayList<>();

    /**
     * Status label of the AirPlay helper row; onResume sets it to opened or closed from Settings.
     */
    public TextView helperStatusText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData() {
        if (items != null) {
            items.clear();
        }
        SettingItem item = new SettingItem();
        item.title = getString(R.string.setting_video_player);
        item.des = getString(R.string.setting_video_player_des);
        item.type = SettingItemView.ItemViewType.TYPE_TEXT;
        item.layoutType = SettingItemView.ItemLayoutType.TYPE_TEXT_VERTICAL;
        item.divider_height = DIVIDER_HEIGHT;
        item.backgroup = ButtonDrawables.createButtonBackground();
        items.add(item);

        item = new SettingItem();
        item.title = getString(R.string.setting_airplay_helper);
        item.des = getString(R.string.setting_airplay_helper_des);
        // Only this row starts with a status text; onResume overwrites it from
        // Settings.iphoneCast.
        item.status = Utils.getStringRes(R.string.item_is_opened);
        item.type = SettingItemView.ItemViewType.TYPE_TEXT;
        item.layoutType = SettingItemView.ItemLayoutType.TYPE_TEXT_VERTICAL;
        item.divider_height = DIVIDER_HEIGHT;
        item.backgroup = ButtonDrawables.createButtonBackground();
        items.add(item);

        item = new SettingItem();
        item.title = getString(R.string.setting_video_play_model);
        item.des = getString(R.string.setting_video_play_model_des);
        item.type = SettingItemView.ItemViewType.TYPE_TEXT;
        item.layoutType = SettingItemView.ItemLayoutType.TYPE_TEXT_VERTICAL;
        item.divider_height = DIVIDER_HEIGHT;
        item.backgroup = ButtonDrawables.createButtonBackground();
        items.add(item);

        item = new SettingItem();
        item.title = getString(R.string.setting_define_name);
        item.des = getString(R.string.setting_define_name_des);
        item.type = SettingItemView.ItemViewType.TYPE_TEXT;
        item.layoutType = SettingItemView.ItemLayoutType.TYPE_TEXT_VERTICAL;
        item.divider_height = DIVIDER_HEIGHT;
        item.backgroup = ButtonDrawables.createButtonBackground();
        items.add(item);

        item = new SettingItem();
        item.title = getString(R.string.setting_restore_default_setting);
        item.des = getString(R.string.setting_restore_default_setting_des);
        item.type = SettingItemView.ItemViewType.TYPE_TEXT;
        item.layoutType = SettingItemView.ItemLayoutType.TYPE_TEXT_VERTICAL;
        item.divider_height = DIVIDER_HEIGHT;
        item.backgroup = ButtonDrawables.createButtonBackground();
        items.add(item);

        item = new SettingItem();
        // No description is set, so this row keeps SettingItem's default empty string.
        item.title = getString(R.string.feedback);
        item.type = SettingItemView.ItemViewType.TYPE_TEXT;
        item.layoutType = SettingItemView.ItemLayoutType.TYPE_TEXT_VERTICAL;
        item.divider_height = DIVIDER_HEIGHT;
        item.backgroup = ButtonDrawables.createButtonBackground();
        items.add(item);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        // One params object is shared by every row: width is item width plus padding, height is
        // one row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Dimens.itemWidth + Dimens.itemPadding, ITEM_HEIGHT);
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < items.size(); i++) {
            SettingItem settingItem = items.get(i);
            SettingItemView itemView = new SettingItemView(getContext(), settingItem);
            // The id is the list index (0 to 5), which onFocusChange compares with lastFocusId and
            // with items.size() - 1.
            itemView.setId(i);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnHoverListener(this);
            contentLayout.addView(itemView, params);
            // A divider follows each row except the last, and only when the row's divider height
            // is positive.
            if (settingItem.divider_height > 0 && i < items.size() - 1) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, settingItem.divider_height);
                View divider = new View(getContext());
                contentLayout.addView(divider, p);
            }

            // Rows are matched by title text, so the two lookups below depend on titles staying
            // unique.
            if (settingItem.title.equals(getString(R.string.setting_define_name))) {
                defineNameText = itemView.getDesView();
                // Runs once defineNameText is set, because updateDefineName writes into that view.
                updateDefineName();
            }

            if (i == items.size() - 1) {
                // Only the last row gets the key listener; onKey returns false, so the key still
                // gets its default handling.
                itemView.setOnKeyListener(this);
            }

            if (settingItem.title.equals(getString(R.string.setting_airplay_helper))) {
                helperStatusText = itemView.getmStatusText();
            }
        }
    }

    @Override
    public void initView() {
        scrollView = (AlphaScrollView)getView().findViewById(R.id.content_sv);
        scrollView.setOnScrollListener(this);
        contentLayout = (LinearLayout) getView().findViewById(R.id.content_ll);
        bottomImage = (ImageView) getView().findViewById(R.id.bottom_iv);
        View backView = getView().findViewById(R.id.back_layout);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.back_layout) {
            // Finishes the host activity only when it exists and is not already finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        } else {
            String tag = String.valueOf(view.getTag());
            if (tag.equals(getString(R.string.setting_video_player))) {
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 10);
                getActivity().startActivity(intent);
            } else if (tag.equals(getString(R.string.setting_airplay_helper))) {
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 13);
                getActivity().startActivity(intent);
            } else if (tag.equals(getString(R.string.setting_video_play_model))) {
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 16);
                getActivity().startActivity(intent);
            } else if (tag.equals(getString(R.string.setting_define_name))) {
                // Registers before opening the screen, under the same string key that onDestroy
                // removes, so later server callbacks refresh the name.
                ZenlerenHelper.getInstance().addListener(hashCode() + "", this);
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
            } else if (tag.equals(getString(R.string.setting_restore_default_setting))) {
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 7);
                getActivity().startActivity(intent);
            } else if (tag.equals("域名修改")) {
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 12);
                getActivity().startActivity(intent);
            } else if (tag.equals(getString(R.string.version_update))) {
                intent = new Intent();
                intent.setClass(getActivity(), DeviceActivity.class);
                intent.putExtra("type", 8);
                startActivity(intent);
            } else if (tag.equals(getString(R.string.feedback))) {
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            view.requestFocus();
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int pos = lastFocusId;
            int index = view.getId();
            Logger.info("SettingFragment", view.getY() + " -- " + (view.getY() - scrollView.getScrollY()));
            // An equal index also takes the else branch, so the first focus on row 0 (lastFocusId
            // 0) is treated as upward movement.
            if (index > pos) {
                if (view.getY() - scrollView.getScrollY() > Dimens.scrollTrigger) {
                    scrollView.startScrollAnimation(0, Dimens.itemHeight + Dimens.dividerHeight, 250);
                }
            } else {
                // Scrolls back when the row lies within one row height of the top of the visible
                // area.
                if (view.getY() - scrollView.getScrollY() < Dimens.itemHeight) {
                    scrollView.startScrollAnimation(0, -(Dimens.itemHeight + Dimens.dividerHeight), 250);
                }
            }

            if (index == items.size() - 1) {
                bottomImage.setVisibility(View.GONE);
            } else {
                bottomImage.setVisibility(View.VISIBLE);
            }

            // Updated only on focus gain, so the next comparison uses the row focused most
            // recently.
            lastFocusId = view.getId();
        }
        // Enlarges the focused row by 3% and returns a row that loses focus to normal size.
        Utils.scaleView(view, hasFocus ? 1.03F : 1.0F);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenScaler.ScaledLayout scaledLayout = new ScreenScaler.ScaledLayout();
        scaledLayout.view = getView().findViewById(R.id.back_layout);
        scaledLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.marginLeft = 40;
        scaledLayout.marginTop = 115;

        scaledLayout = AppUtils.copyAndReset(scaledLayout);
        scaledLayout.view = getView().findViewById(R.id.img_back_arrow);
        scaledLayout.width = 36;
        scaledLayout.height = 36;

        scaledLayout = AppUtils.copyAndReset(scaledLayout);
        scaledLayout.view = getView().findViewById(R.id.tv_back_label);
        scaledLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.marginLeft = 66;
        scaledLayout.textSize = 48;

        scaledLayout = AppUtils.copyAndReset(scaledLayout);
        scaledLayout.view = getView().findViewById(R.id.layout_item_container);
        scaledLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.height = 724;
        scaledLayout.marginTop = 91;


        scaledLayout = AppUtils.copyAndReset(scaledLayout);
        scaledLayout.view = getView().findViewById(R.id.content_sv);
        scaledLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.height = 692;

        scaledLayout = AppUtils.copyAndReset(scaledLayout);
        scaledLayout.view = getView().findViewById(R.id.content_ll);
        scaledLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        scaledLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
        scaledLayout.paddingLeft = 40;
        scaledLayout.paddingRight = 40;

        scaledLayout = AppUtils.copyAndReset(scaledLayout);
        scaledLayout.view = getView().findViewById(R.id.bottom_iv);
        scaledLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        scaledLayout.height = 330;

        ScreenScaler.scaleLayout(scaledLayout);
        // Refreshes the helper status on every resume, so a change made in the opened screen shows
        // on return; 1 means opened, any other value closed.
        helperStatusText.setText(Utils.getStringRes(Settings.getInstance().iphoneCast == 1 ? R.string.item_is_opened : R.string.item_is_closed));
        helperStatusText.requestLayout();
    }

    @Override
    public void onServerStart() {
        updateDefineName();
    }

    @Override
    public void onServerError() {
        updateDefineName();
    }

    @Override
    public void onServerStop() {
    }

    @Override
    public void onDestroy() {
        // Uses the same key string as addListener in onClick, built from this fragment's hashCode.
        ZenlerenHelper.getInstance().listeners.remove("" + hashCode());
        super.onDestroy();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
    }

    /**
     * Writes the description prefix followed by the device name, then colours the prefix white and
     * the name blue. Needs defineNameText to be set already.
     */
    public final void updateDefineName() {
        String name = Settings.getInstance().getDeviceName();
        defineNameText.setText(getString(R.string.setting_define_name_des) + name);

        // Holds (text, colour) pairs; the loop below steps through them two at a time.
        Object[] obj = {getString(R.string.setting_define_name_des), getResources().getColor(R.color.white), name, Utils.getAppContext().getResources().getColor(R.color.blue)};
        String s = defineNameText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        for (int i = 0, len = obj.length; i < len; i += 2) {
            // Finds the first occurrence, so a name that also appears inside the prefix is
            // coloured there. Example: a 6-character prefix and the name "TV" give spans 0–6 and
            // 6–8.
            int start = s.indexOf(String.valueOf(obj[i]));
            int end = start + String.valueOf(obj[i]).length();
            style.setSpan(new ForegroundColorSpan((int) obj[i + 1]), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        defineNameText.setText(style);
        defineNameText.requestLayout();
    }
}
