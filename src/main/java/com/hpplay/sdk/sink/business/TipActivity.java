/*
 * Hosts a delegate `IActivity` and forwards nearly every `Activity` callback to it, so the
 * delegate's code can drive a real framework activity. Callbacks that return a boolean ask the
 * delegate first and fall back to the superclass only when the delegate returns false or is
 * absent. Void callbacks run the superclass first and then notify the delegate. Callbacks that
 * return an object prefer a non-null (or, for text, non-empty) delegate result and otherwise use
 * the superclass. `onCreate` binds the delegate to this instance before anything else runs.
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
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.hpplay.sdk.sink.util.SinkLog;

import app.util.AppUtils;

import java.util.HashMap;

/**
 * With no delegate present, every override here falls back to the plain `Activity` behaviour, so
 * the activity still starts and runs, only without custom logic.
 */
public class TipActivity extends Activity {
    /**
     * Used as the log tag both for `AppUtils.logTip` and for the direct `SinkLog` call in
     * `onCreate`.
     */
    private static final String TAG = "TipActivity";
    /**
     * Read once in onCreate from ZenlerenManager. Later changes to the manager's field do not reach
     * this instance. A recreated activity reads the field again.
     */
    private IActivity iActivity;

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        AppUtils.logTip("dispatchGenericMotionEvent: ", this, TAG);
        // `&&` binds tighter than `||`, so this reads as (delegate present and delegate handled
        // it) or super's result. If the delegate returns true, super is never called. If it
        // returns false or is null, super decides, for example delegate false with super true
        // gives true.
        return iActivity != null && iActivity.dispatchGenericMotionEvent(motionEvent) || super.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppUtils.logTip("dispatchKeyEvent: ", this, TAG);
        // When the delegate consumes a key here, `Activity`'s default dispatch does not run. That
        // default is what routes keys to the window's views and then to `onKeyDown` and `onKeyUp`,
        // so those overrides below are not reached for that event.
        return iActivity != null && iActivity.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        AppUtils.logTip("dispatchKeyShortcutEvent: ", this, TAG);
        return iActivity != null && iActivity.dispatchKeyShortcutEvent(event) || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        AppUtils.logTip("dispatchPopulateAccessibilityEvent: ", this, TAG);
        return iActivity != null && iActivity.dispatchPopulateAccessibilityEvent(event) || super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppUtils.logTip("dispatchTouchEvent: ", this, TAG);
        // The default `Activity.dispatchTouchEvent` calls `onUserInteraction` on `ACTION_DOWN` and
        // falls through to `onTouchEvent`. A delegate returning true here skips both for that
        // touch.
        return iActivity != null && iActivity.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        AppUtils.logTip("dispatchTrackballEvent: ", this, TAG);
        return iActivity != null && iActivity.dispatchTrackballEvent(ev) || super.dispatchTrackballEvent(ev);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        AppUtils.logTip("onActionModeFinished: ", this, TAG);
        // In the void callbacks the superclass runs first, so framework state is already updated
        // when the delegate is notified. Several of these, such as the lifecycle ones, throw if
        // super is not called, so super must stay in place.
        super.onActionModeFinished(mode);
        if (iActivity != null) {
            iActivity.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        AppUtils.logTip("onActionModeStarted: ", this, TAG);
        super.onActionModeStarted(mode);
        if (iActivity != null) {
            iActivity.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logTip("onActivityResult: ", this, TAG);
        // The delegate sees every result, including request codes started by framework code. It
        // gets the same `data`, which may be null when the started activity set no result intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (iActivity != null) {
            iActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        AppUtils.logTip("onApplyThemeResource: ", this, TAG);
        super.onApplyThemeResource(theme, resid, first);
        if (iActivity != null) {
            iActivity.onApplyThemeResource(theme, resid, first);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        AppUtils.logTip("onAttachFragment: ", this, TAG);
        super.onAttachFragment(fragment);
        if (iActivity != null) {
            iActivity.onAttachFragment(fragment);
        }
    }

    @Override
    public void onAttachedToWindow() {
        AppUtils.logTip("onAttachedToWindow: ", this, TAG);
        super.onAttachedToWindow();
        if (iActivity != null) {
            iActivity.onAttachedToWindow();
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.logTip("onBackPressed: ", this, TAG);
        // The default back handling, such as finishing the activity or popping the fragment back
        // stack, has already happened when the delegate is told. The delegate cannot cancel it
        // from here.
        super.onBackPressed();
        if (iActivity != null) {
            iActivity.onBackPressed();
        }
    }

    @Override
    public void onChildTitleChanged(Activity childActivity, CharSequence title) {
        AppUtils.logTip("onChildTitleChanged: ", this, TAG);
        super.onChildTitleChanged(childActivity, title);
        if (iActivity != null) {
            iActivity.onChildTitleChanged(childActivity, title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppUtils.logTip("onConfigurationChanged: ", this, TAG);
        super.onConfigurationChanged(newConfig);
        if (iActivity != null) {
            iActivity.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onContentChanged() {
        AppUtils.logTip("onContentChanged: ", this, TAG);
        super.onContentChanged();
        if (iActivity != null) {
            iActivity.onContentChanged();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AppUtils.logTip("onContextItemSelected: ", this, TAG);
        // Context-menu selections reach here through `onMenuItemSelected`'s default path. That
        // path is skipped if the delegate already consumed the item there.
        return iActivity != null && iActivity.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        AppUtils.logTip("onContextMenuClosed: ", this, TAG);
        super.onContextMenuClosed(menu);
        if (iActivity != null) {
            iActivity.onContextMenuClosed(menu);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logged through `SinkLog.i` directly, unlike the other callbacks, which log through
        // `AppUtils.logTip`.
        SinkLog.i(TAG, "onCreate: " + this);
        // A null field in the manager leaves this activity without a delegate, and every override
        // below then falls back to super.
        iActivity = ZenlerenManager.getInstance().iTipActivity;
        if (iActivity != null) {
            // `setActivity` runs before `super.onCreate` so the delegate already holds this host
            // when super fires nested callbacks. An example is `onAttachFragment` for fragments
            // restored from `savedInstanceState`.
            iActivity.setActivity(this);
        }
        // Must be called, or the framework throws `SuperNotCalledException`. It also restores
        // framework and fragment state before the delegate's own `onCreate`.
        super.onCreate(savedInstanceState);
        if (iActivity != null) {
            // Runs after super, so the delegate can safely call `setContentView` and other window
            // methods.
            iActivity.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AppUtils.logTip("onCreateContextMenu: ", this, TAG);
        super.onCreateContextMenu(menu, v, menuInfo);
        if (iActivity != null) {
            iActivity.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public CharSequence onCreateDescription() {
        AppUtils.logTip("onCreateDescription: ", this, TAG);
        if (iActivity != null) {
            CharSequence description = iActivity.onCreateDescription();
            // `TextUtils.isEmpty` treats both null and "" as no answer, so a delegate returning ""
            // still gets super's description.
            if (!TextUtils.isEmpty(description)) {
                return description;
            }
        }
        return super.onCreateDescription();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.logTip("onCreateOptionsMenu: ", this, TAG);
        // True makes the framework show the options menu. A delegate returning true skips
        // `super.onCreateOptionsMenu`, so any items super would add are not added.
        return iActivity != null && iActivity.onCreateOptionsMenu(menu) || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        AppUtils.logTip("onCreatePanelMenu: ", this, TAG);
        return iActivity != null && iActivity.onCreatePanelMenu(featureId, menu) || super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        AppUtils.logTip("onCreatePanelView: ", this, TAG);
        if (iActivity != null) {
            View view = iActivity.onCreatePanelView(featureId);
            // A null panel view from the delegate lets `Activity` build its default one.
            if (view != null) {
                return view;
            }
        }
        return super.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        AppUtils.logTip("onCreateThumbnail: ", this, TAG);
        return iActivity != null && iActivity.onCreateThumbnail(outBitmap, canvas) || super.onCreateThumbnail(outBitmap, canvas);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The label `"onCreateView2"` tells this four-argument `LayoutInflater` factory overload
        // apart from the three-argument one, which logs `"onCreateView1"`.
        AppUtils.logTip("onCreateView2: ", this, TAG);
        if (iActivity != null) {
            View view = iActivity.onCreateView(parent, name, context, attrs);
            // Called for each tag the inflater creates with this activity as factory. Returning
            // null lets the inflater create the view normally, so the delegate only needs to
            // answer for tags it wants to replace.
            if (view != null) {
                return view;
            }
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        AppUtils.logTip("onCreateView1: ", this, TAG);
        if (iActivity != null) {
            View view = iActivity.onCreateView(name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        AppUtils.logTip("onDestroy: ", this, TAG);
        // The delegate is told after `Activity` has finished its own teardown. The `iActivity`
        // field still points at the delegate afterwards, and a new instance reads the manager
        // again in `onCreate`.
        super.onDestroy();
        if (iActivity != null) {
            iActivity.onDestroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppUtils.logTip("onDetachedFromWindow: ", this, TAG);
        super.onDetachedFromWindow();
        if (iActivity != null) {
            iActivity.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        AppUtils.logTip("onGenericMotionEvent: ", this, TAG);
        return iActivity != null && iActivity.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppUtils.logTip("onKeyDown: ", this, TAG);
        // These `onKey*` overrides are only reached through `Activity`'s default key dispatch,
        // meaning the delegate's `dispatchKeyEvent` returned false. A delegate true here skips
        // super's default key handling, such as `KEYCODE_BACK` leading to `onBackPressed`.
        return iActivity != null && iActivity.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        AppUtils.logTip("onKeyLongPress: ", this, TAG);
        return iActivity != null && iActivity.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        AppUtils.logTip("onKeyMultiple: ", this, TAG);
        // `repeatCount` is passed through unchanged to both the delegate and super.
        return iActivity != null && iActivity.onKeyMultiple(keyCode, repeatCount, event) || super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        AppUtils.logTip("onKeyShortcut: ", this, TAG);
        return iActivity != null && iActivity.onKeyShortcut(keyCode, event) || super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AppUtils.logTip("onKeyUp: ", this, TAG);
        return iActivity != null && iActivity.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        AppUtils.logTip("onLowMemory: ", this, TAG);
        super.onLowMemory();
        if (iActivity != null) {
            iActivity.onLowMemory();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        AppUtils.logTip("onMenuItemSelected: ", this, TAG);
        // `super.onMenuItemSelected` routes options items to `onOptionsItemSelected` and context
        // items to `onContextItemSelected`. When the delegate returns true, neither override here
        // is reached for that item.
        return iActivity != null && iActivity.onMenuItemSelected(featureId, item) || super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        AppUtils.logTip("onMenuOpened: ", this, TAG);
        return iActivity != null && iActivity.onMenuOpened(featureId, menu) || super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AppUtils.logTip("onNewIntent: ", this, TAG);
        // `super.onNewIntent` does not replace the activity's intent, so `getIntent()` still
        // returns the launch intent unless `setIntent` is called.
        super.onNewIntent(intent);
        if (iActivity != null) {
            iActivity.onNewIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppUtils.logTip("onOptionsItemSelected: ", this, TAG);
        return iActivity != null && iActivity.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        AppUtils.logTip("onOptionsMenuClosed: ", this, TAG);
        super.onOptionsMenuClosed(menu);
        if (iActivity != null) {
            iActivity.onOptionsMenuClosed(menu);
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        AppUtils.logTip("onPanelClosed: ", this, TAG);
        super.onPanelClosed(featureId, menu);
        if (iActivity != null) {
            iActivity.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public void onPause() {
        AppUtils.logTip("onPause: ", this, TAG);
        // Super first, then the delegate, so the delegate sees an already paused framework state.
        // The same order holds for `onStop` and `onDestroy`.
        super.onPause();
        if (iActivity != null) {
            iActivity.onPause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        AppUtils.logTip("onPostCreate: ", this, TAG);
        super.onPostCreate(savedInstanceState);
        if (iActivity != null) {
            iActivity.onPostCreate(savedInstanceState);
        }
    }

    @Override
    public void onPostResume() {
        AppUtils.logTip("onPostResume: ", this, TAG);
        super.onPostResume();
        if (iActivity != null) {
            iActivity.onPostResume();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppUtils.logTip("onPrepareOptionsMenu: ", this, TAG);
        return iActivity != null && iActivity.onPrepareOptionsMenu(menu) || super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        AppUtils.logTip("onPreparePanel: ", this, TAG);
        // The default `onPreparePanel` calls `onPrepareOptionsMenu` for the options panel. A
        // delegate returning true skips that path and keeps the panel shown.
        return iActivity != null && iActivity.onPreparePanel(featureId, view, menu) || super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onRestart() {
        AppUtils.logTip("onRestart: ", this, TAG);
        super.onRestart();
        if (iActivity != null) {
            iActivity.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AppUtils.logTip("onRestoreInstanceState: ", this, TAG);
        // Super restores the view hierarchy state first, so the delegate's reads of views see
        // restored values.
        super.onRestoreInstanceState(savedInstanceState);
        if (iActivity != null) {
            iActivity.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        AppUtils.logTip("onResume: ", this, TAG);
        super.onResume();
        if (iActivity != null) {
            iActivity.onResume();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        AppUtils.logTip("onRetainNonConfigurationInstance: ", this, TAG);
        if (iActivity != null) {
            // A non-null map is handed to the framework as the retained object across
            // configuration-change recreation. The next instance can read it back through
            // `getLastNonConfigurationInstance()`. Null falls back to super.
            HashMap<String, Object> retain = iActivity.onRetainNonConfigurationChildInstances();
            if (retain != null) {
                return retain;
            }
        }
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppUtils.logTip("onSaveInstanceState: ", this, TAG);
        // Super writes the view hierarchy state into `outState` first. The delegate writes
        // afterwards, so a key it reuses overwrites the framework's value for that key.
        super.onSaveInstanceState(outState);
        if (iActivity != null) {
            iActivity.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onSearchRequested() {
        AppUtils.logTip("onSearchRequested: ", this, TAG);
        // Returning true tells the framework a search was started. A delegate true skips the
        // default search UI.
        return iActivity != null && iActivity.onSearchRequested() || super.onSearchRequested();
    }

    @Override
    public void onStart() {
        AppUtils.logTip("onStart: ", this, TAG);
        super.onStart();
        if (iActivity != null) {
            iActivity.onStart();
        }
    }

    @Override
    public void onStop() {
        AppUtils.logTip("onStop: ", this, TAG);
        super.onStop();
        if (iActivity != null) {
            iActivity.onStop();
        }
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        AppUtils.logTip("onTitleChanged: ", this, TAG);
        super.onTitleChanged(title, color);
        if (iActivity != null) {
            iActivity.onTitleChanged(title, color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppUtils.logTip("onTouchEvent: ", this, TAG);
        // Reached only when no view in the window consumed the touch, and only through the default
        // `dispatchTouchEvent` path.
        return iActivity != null && iActivity.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        AppUtils.logTip("onTrackballEvent: ", this, TAG);
        return iActivity != null && iActivity.onTrackballEvent(event) || super.onTrackballEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        AppUtils.logTip("onTrimMemory: ", this, TAG);
        // `level` is the framework's trim level, forwarded unchanged after `Activity` has handled
        // it.
        super.onTrimMemory(level);
        if (iActivity != null) {
            iActivity.onTrimMemory(level);
        }
    }

    @Override
    public void onUserInteraction() {
        AppUtils.logTip("onUserInteraction: ", this, TAG);
        // Called by `Activity`'s default dispatch of touch, key and trackball events. It does not
        // fire for events the delegate consumed in the `dispatch*` overrides above.
        super.onUserInteraction();
        if (iActivity != null) {
            iActivity.onUserInteraction();
        }
    }

    @Override
    public void onUserLeaveHint() {
        AppUtils.logTip("onUserLeaveHint: ", this, TAG);
        super.onUserLeaveHint();
        if (iActivity != null) {
            iActivity.onUserLeaveHint();
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        AppUtils.logTip("onWindowAttributesChanged: ", this, TAG);
        super.onWindowAttributesChanged(params);
        if (iActivity != null) {
            iActivity.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppUtils.logTip("onWindowFocusChanged: ", this, TAG);
        // `hasFocus` is forwarded as received. Focus can change many times between `onResume` and
        // `onPause`, so the delegate sees every change.
        super.onWindowFocusChanged(hasFocus);
        if (iActivity != null) {
            iActivity.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void setContentView(View view) {
        AppUtils.logTip("setContentView: ", this, TAG);
        // Only this `View` overload is overridden. The layout-resource and `LayoutParams`
        // overloads reach `Activity` without the delegate being notified, and the delegate learns
        // of the new content after the window already holds it.
        super.setContentView(view);
        if (iActivity != null) {
            iActivity.setContentView(view);
        }
    }
}
