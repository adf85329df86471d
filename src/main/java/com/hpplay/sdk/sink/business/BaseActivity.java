/*
 * Supplies an empty default for every IActivity callback, so a screen delegate overrides only the
 * callbacks it needs, and keeps the Activity bound to it in one field. The only helper with logic
 * is updateScreenSize, which reads the pixel size of the display a view is on and hands it to
 * DisplayUtil. None of the defaults calls the framework, so a delegate built on this class alone
 * changes none of the shell's behaviour.
 */
package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.hpplay.sdk.sink.bpi.IActivity;
import com.hpplay.sdk.sink.util.DisplayUtil;

import java.util.HashMap;

/**
 * Delegate base of the activity shells: every callback does nothing, and every question answers
 * "not handled" (false or null), so the shell falls back to the plain Activity behaviour.
 */
public class BaseActivity implements IActivity {
    /**
     * Set through setActivity and null until then, so getActivity gives null to anyone who asks
     * before the binding.
     */
    private Activity activity;

    @Override
    public void setActivity(Activity activity) {
        // Replaces any earlier binding, and passing null leaves getActivity returning null.
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Takes the screen size from the display the view is shown on, for DisplayUtil's scaling.
     */
    protected void updateScreenSize(View view) {
        // A null view is ignored, and the screen size DisplayUtil already holds stays as it was.
        if (view == null) {
            return;
        }
        // The metrics come from the view's own resources, so they follow the display and
        // orientation it is shown in: a 1920 by 1080 panel in landscape gives widthPixels 1920 and
        // heightPixels 1080, and the two swap in portrait.
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        DisplayUtil.setScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Ignores the view, so a delegate has to override this to learn what the shell shows.
     */
    @Override
    public void setContentView(View view) {
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // false reports the key as not consumed, and an override that returns true takes the key
        // before any onKeyDown or onKeyUp sees it.
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // false reports the touch as not consumed, and this runs ahead of onTouchEvent, just as
        // dispatchKeyEvent runs ahead of the key callbacks.
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onChildTitleChanged(Activity childActivity, CharSequence title) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // In framework terms false lets normal context menu processing go on.
        return false;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public CharSequence onCreateDescription() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In framework terms false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return null;
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        // false: nothing was drawn into outBitmap, so no custom thumbnail is offered.
        return false;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false for every key code, so even back and menu keys are left to the shell.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In framework terms false keeps the options menu from being displayed.
        return false;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public HashMap<String, Object> onRetainNonConfigurationChildInstances() {
        // Nothing is kept across a configuration change, and onSaveInstanceState stores nothing
        // either.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onSearchRequested() {
        // false: no search was started.
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed end here unhandled.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onUserInteraction() {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    /**
     * Focus changes are ignored, so a delegate that reacts to losing focus must override this.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
