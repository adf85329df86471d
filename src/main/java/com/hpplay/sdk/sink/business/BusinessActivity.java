/*
 * Turns a plain Activity into a shell whose lifecycle, input, menu and window callbacks are
 * forwarded to one IActivity delegate, read in onCreate from ZenlerenManager. Apart from onCreate,
 * void callbacks run the Activity implementation first and then notify the delegate. Boolean
 * callbacks ask the delegate first and reach the Activity implementation only when the delegate
 * returns false. View, text and object results come from the delegate unless it returns null or
 * empty. The delegate records which instance it is bound to, and onStop and onDestroy use that to
 * keep an older instance from tearing down state that a newer instance now owns.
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
 * 将 Activity 的生命周期及事件回调代理给 IActivity 实现
 */

public class BusinessActivity extends Activity {
    private static final String TAG = "BusinessActivity";
    /**
     * Taken from the ZenlerenManager singleton in onCreate, so every instance of this activity
     * shares the same delegate. When it is null, every callback falls back to the plain Activity
     * behaviour.
     */
    private IActivity iActivity;

    /**
     * Returns the instance the delegate is currently bound to. This can be a different
     * BusinessActivity when a newer one has been created, or null after onDestroy has unbound it.
     */
    private Activity getActivity() {
        if (iActivity != null) {
            return iActivity.getActivity();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SinkLog.i(TAG, "onCreate: " + this);
        // Read freshly on each creation, so an instance created after the manager's delegate
        // changes picks up the new one.
        iActivity = ZenlerenManager.getInstance().iActivity;
        if (iActivity != null) {
            // Binding happens before super.onCreate so that any callback the framework raises
            // during its own onCreate, such as onAttachFragment for restored fragments, reaches a
            // delegate that already holds this instance.
            iActivity.setActivity(this);
            super.onCreate(savedInstanceState);
            if (iActivity != null) {
                // The delegate's onCreate runs after the framework has set up the window and
                // restored state, so it can call setContentView and read the saved bundle.
                iActivity.onCreate(savedInstanceState);
            }
        } else {
            // super.onCreate is still required on this path, because Activity rejects an onCreate
            // that skips it, even when the instance finishes at once.
            super.onCreate(savedInstanceState);
            SinkLog.w(TAG, "onCreate iAcitivity is not loaded, so it needs to be finished.");
            finish();
        }

    }

    /**
     * Short-circuit rule used by all boolean callbacks. When the delegate returns true, the event
     * counts as consumed and super is never called. When it returns false, or there is no
     * delegate, the default Activity handling runs and its result is returned.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        AppUtils.logActivity("dispatchGenericMotionEvent: ", this, TAG);
        return (iActivity != null && iActivity.dispatchGenericMotionEvent(motionEvent))
                || super.dispatchGenericMotionEvent(motionEvent);
    }

    /**
     * Consuming here also hides the key from the rest of this activity. For example, if the
     * delegate returns true for a BACK key, super.dispatchKeyEvent is skipped, so onKeyDown,
     * onKeyUp and onBackPressed below are never called for it.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return (iActivity != null && iActivity.dispatchKeyEvent(keyEvent))
                || super.dispatchKeyEvent(keyEvent);
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return (iActivity != null && iActivity.dispatchKeyShortcutEvent(keyEvent))
                || super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        AppUtils.logActivity("dispatchPopulateAccessibilityEvent: ", this, TAG);
        return (iActivity != null && iActivity.dispatchPopulateAccessibilityEvent(accessibilityEvent))
                || super.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    /**
     * When the delegate consumes a touch here, super.dispatchTouchEvent is skipped. That means the
     * Activity's own onUserInteraction and onTouchEvent are not triggered for that event either.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return (iActivity != null && iActivity.dispatchTouchEvent(motionEvent))
                || super.dispatchTouchEvent(motionEvent);
    }

    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        AppUtils.logActivity("dispatchTrackballEvent: ", this, TAG);
        return (iActivity != null && iActivity.dispatchTrackballEvent(motionEvent))
                || super.dispatchTrackballEvent(motionEvent);
    }

    /**
     * Super runs before the delegate, as in the other void callbacks, so the delegate sees the
     * framework's state after it has reacted.
     */
    public void onActionModeFinished(ActionMode actionMode) {
        AppUtils.logActivity("onActionModeFinished: ", this, TAG);
        super.onActionModeFinished(actionMode);
        if (iActivity != null) {
            iActivity.onActionModeFinished(actionMode);
        }
    }

    public void onActionModeStarted(ActionMode actionMode) {
        AppUtils.logActivity("onActionModeStarted: ", this, TAG);
        super.onActionModeStarted(actionMode);
        if (iActivity != null) {
            iActivity.onActionModeStarted(actionMode);
        }
    }

    public void onActivityResult(int i, int i1, Intent intent) {
        AppUtils.logActivity("onActivityResult: ", this, TAG);
        super.onActivityResult(i, i1, intent);
        if (iActivity != null) {
            iActivity.onActivityResult(i, i1, intent);
        }
    }

    public void onApplyThemeResource(Resources.Theme theme, int i, boolean b) {
        AppUtils.logActivity("onApplyThemeResource: ", this, TAG);
        super.onApplyThemeResource(theme, i, b);
        if (iActivity != null) {
            iActivity.onApplyThemeResource(theme, i, b);
        }
    }

    /**
     * A failure inside the framework's fragment attach is logged and swallowed, so the delegate is
     * still told about the fragment.
     */
    public void onAttachFragment(Fragment fragment) {
        AppUtils.logActivity("onAttachFragment: ", this, TAG);
        try {
            super.onAttachFragment(fragment);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        if (iActivity != null) {
            iActivity.onAttachFragment(fragment);
        }
    }

    @Override
    public void onAttachedToWindow() {
        AppUtils.logActivity("onAttachedToWindow: ", this, TAG);
        super.onAttachedToWindow();
        if (iActivity != null) {
            iActivity.onAttachedToWindow();
        }
    }

    /**
     * The default Activity handling runs first and, by default, pops the fragment back stack or
     * finishes the activity. The delegate therefore cannot prevent the back action here.
     * Intercepting it has to happen in dispatchKeyEvent or onKeyDown.
     */
    public void onBackPressed() {
        AppUtils.logActivity("onBackPressed: ", this, TAG);
        super.onBackPressed();
        if (iActivity != null) {
            iActivity.onBackPressed();
        }
    }

    public void onChildTitleChanged(Activity activity, CharSequence charSequence) {
        AppUtils.logActivity("onChildTitleChanged: ", this, TAG);
        super.onChildTitleChanged(activity, charSequence);
        if (iActivity != null) {
            iActivity.onChildTitleChanged(activity, charSequence);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        AppUtils.logActivity("onConfigurationChanged: ", this, TAG);
        super.onConfigurationChanged(configuration);
        if (iActivity != null) {
            iActivity.onConfigurationChanged(configuration);
        }
    }

    /**
     * Not logged, unlike most callbacks, and is also invoked when the delegate's onCreate sets the
     * content view.
     */
    public void onContentChanged() {
        super.onContentChanged();
        if (iActivity != null) {
            iActivity.onContentChanged();
        }
    }

    /**
     * Follows the delegate-first short-circuit rule. A false from the delegate lets Activity
     * dispatch the item its usual way.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        AppUtils.logActivity("onContextItemSelected: ", this, TAG);
        return (iActivity != null && iActivity.onContextItemSelected(menuItem))
                || super.onContextItemSelected(menuItem);
    }

    public void onContextMenuClosed(Menu menu) {
        AppUtils.logActivity("onContextMenuClosed: ", this, TAG);
        super.onContextMenuClosed(menu);
        if (iActivity != null) {
            iActivity.onContextMenuClosed(menu);
        }
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        AppUtils.logActivity("onCreateContextMenu: ", this, TAG);
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        if (iActivity != null) {
            iActivity.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        }
    }

    /**
     * The delegate's text is used only when it is neither null nor empty. For example, "" falls
     * through to super.onCreateDescription().
     */
    public CharSequence onCreateDescription() {
        AppUtils.logActivity("onCreateDescription: ", this, TAG);
        if (iActivity != null) {
            CharSequence charSequence = iActivity.onCreateDescription();
            if (!TextUtils.isEmpty(charSequence)) {
                return charSequence;
            }
        }
        return super.onCreateDescription();
    }

    /**
     * A true from the delegate is returned directly and skips the Activity's own menu creation.
     * That also skips whatever the framework would add to the menu in super.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.logActivity("onCreateOptionsMenu: ", this, TAG);
        return (iActivity != null && iActivity.onCreateOptionsMenu(menu))
                || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onCreatePanelMenu(int i, Menu menu) {
        AppUtils.logActivity("onCreatePanelMenu: ", this, TAG);
        return (iActivity != null && iActivity.onCreatePanelMenu(i, menu))
                || super.onCreatePanelMenu(i, menu);
    }

    /**
     * A null view from the delegate means "no custom panel", and the framework's choice is used
     * instead.
     */
    public View onCreatePanelView(int i) {
        AppUtils.logActivity("onCreatePanelView: ", this, TAG);
        if (iActivity != null) {
            View view = iActivity.onCreatePanelView(i);
            if (view != null) {
                return view;
            }
        }
        return super.onCreatePanelView(i);
    }

    public boolean onCreateThumbnail(Bitmap bitmap, Canvas canvas) {
        AppUtils.logActivity("onCreateThumbnail: ", this, TAG);
        return (iActivity != null && iActivity.onCreateThumbnail(bitmap, canvas))
                || super.onCreateThumbnail(bitmap, canvas);
    }

    /**
     * Called during layout inflation for each tag. Returning null from the delegate leaves the tag
     * to the default inflation path through super.
     */
    public View onCreateView(View view, String s, Context context, AttributeSet attributeSet) {
        if (iActivity != null) {
            View superView = iActivity.onCreateView(view, s, context, attributeSet);
            if (superView != null) {
                return superView;
            }
        }
        return super.onCreateView(view, s, context, attributeSet);
    }

    public View onCreateView(String s, Context context, AttributeSet attributeSet) {
        if (iActivity != null) {
            View view = iActivity.onCreateView(s, context, attributeSet);
            if (view != null) {
                return view;
            }
        }
        return super.onCreateView(s, context, attributeSet);
    }

    /**
     * Super runs before the guard, so the framework teardown of this instance always happens. Only
     * the delegate's teardown is conditional.
     */
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // Skips the delegate when it is bound to another instance. For example, instance A is
        // replaced by B, and B.onCreate binds the delegate to B. A's later onDestroy then sees B
        // here and returns, leaving B's state alone. If the delegate is already unbound (null),
        // teardown still proceeds.
        if (activity != null && activity != this) {
            SinkLog.i(TAG, "onDestroy ignore " + this + " / " + activity);
            return;
        }
        AppUtils.logActivity("onDestroy: ", this, TAG);
        if (iActivity != null) {
            iActivity.onDestroy();
            // Unbinds the delegate, so getActivity() returns null until the next onCreate binds a
            // new instance.
            iActivity.setActivity(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppUtils.logActivity("onDetachedFromWindow: ", this, TAG);
        super.onDetachedFromWindow();
        if (iActivity != null) {
            iActivity.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // Reached only when the generic motion event was not consumed earlier in the dispatch
        // chain.
        return (iActivity != null && iActivity.onGenericMotionEvent(motionEvent))
                || super.onGenericMotionEvent(motionEvent);
    }

    /**
     * Only called when dispatchKeyEvent did not let the delegate consume the key first.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        AppUtils.logActivity("onKeyDown: ", this, TAG);
        return (iActivity != null && iActivity.onKeyDown(i, keyEvent))
                || super.onKeyDown(i, keyEvent);
    }

    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        AppUtils.logActivity("onKeyLongPress: ", this, TAG);
        return (iActivity != null && iActivity.onKeyLongPress(i, keyEvent))
                || super.onKeyLongPress(i, keyEvent);
    }

    public boolean onKeyMultiple(int i, int i1, KeyEvent keyEvent) {
        AppUtils.logActivity("onKeyMultiple: ", this, TAG);
        return (iActivity != null && iActivity.onKeyMultiple(i, i1, keyEvent))
                || super.onKeyMultiple(i, i1, keyEvent);
    }

    public boolean onKeyShortcut(int i, KeyEvent keyEvent) {
        AppUtils.logActivity("onKeyShortcut: ", this, TAG);
        return (iActivity != null && iActivity.onKeyShortcut(i, keyEvent))
                || super.onKeyShortcut(i, keyEvent);
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        AppUtils.logActivity("onKeyUp: ", this, TAG);
        return (iActivity != null && iActivity.onKeyUp(i, keyEvent))
                || super.onKeyUp(i, keyEvent);
    }

    public void onLowMemory() {
        AppUtils.logActivity("onLowMemory: ", this, TAG);
        super.onLowMemory();
        if (iActivity != null) {
            iActivity.onLowMemory();
        }
    }

    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        AppUtils.logActivity("onMenuItemSelected: ", this, TAG);
        return (iActivity != null && iActivity.onMenuItemSelected(i, menuItem))
                || super.onMenuItemSelected(i, menuItem);
    }

    public boolean onMenuOpened(int i, Menu menu) {
        AppUtils.logActivity("onMenuOpened: ", this, TAG);
        return (iActivity != null && iActivity.onMenuOpened(i, menu))
                || super.onMenuOpened(i, menu);
    }

    /**
     * Delivered to an existing instance instead of a new onCreate, so the delegate stays bound to
     * this activity and just receives the new intent.
     */
    public void onNewIntent(Intent intent) {
        AppUtils.logActivity("onNewIntent: ", this, TAG);
        super.onNewIntent(intent);
        if (iActivity != null) {
            iActivity.onNewIntent(intent);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        AppUtils.logActivity("onOptionsItemSelected: ", this, TAG);
        return (iActivity != null && iActivity.onOptionsItemSelected(menuItem))
                || super.onOptionsItemSelected(menuItem);
    }

    public void onOptionsMenuClosed(Menu menu) {
        AppUtils.logActivity("onOptionsMenuClosed: ", this, TAG);
        super.onOptionsMenuClosed(menu);
        if (iActivity != null) {
            iActivity.onOptionsMenuClosed(menu);
        }
    }

    public void onPanelClosed(int i, Menu menu) {
        AppUtils.logActivity("onPanelClosed: ", this, TAG);
        super.onPanelClosed(i, menu);
        if (iActivity != null) {
            iActivity.onPanelClosed(i, menu);
        }
    }

    @Override
    public void onPause() {
        AppUtils.logActivity("onPause: ", this, TAG);
        super.onPause();
        if (iActivity != null) {
            iActivity.onPause();
        }
    }

    /**
     * Forwarded without logging, after the framework updates its own picture-in-picture state.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (iActivity != null) {
            iActivity.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    /**
     * Runs after onStart and onRestoreInstanceState, giving the delegate a hook once all
     * creation-time restoration is done.
     */
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (iActivity != null) {
            iActivity.onPostCreate(bundle);
        }
    }

    public void onPostResume() {
        super.onPostResume();
        if (iActivity != null) {
            iActivity.onPostResume();
        }
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        AppUtils.logActivity("onPrepareOptionsMenu: ", this, TAG);
        return (iActivity != null && iActivity.onPrepareOptionsMenu(menu))
                || super.onPrepareOptionsMenu(menu);
    }

    public boolean onPreparePanel(int i, View view, Menu menu) {
        AppUtils.logActivity("onPreparePanel: ", this, TAG);
        return (iActivity != null && iActivity.onPreparePanel(i, view, menu))
                || super.onPreparePanel(i, view, menu);
    }

    public void onRestart() {
        AppUtils.logActivity("onRestart: ", this, TAG);
        super.onRestart();
        if (iActivity != null) {
            iActivity.onRestart();
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        AppUtils.logActivity("onRestoreInstanceState: ", this, TAG);
        super.onRestoreInstanceState(bundle);
        if (iActivity != null) {
            iActivity.onRestoreInstanceState(bundle);
        }
    }

    public void onResume() {
        AppUtils.logActivity("onResume: ", this, TAG);
        super.onResume();
        if (iActivity != null) {
            iActivity.onResume();
        }
    }

    /**
     * The delegate's map, when non-null, becomes the single object the framework keeps across a
     * configuration change. A null map falls back to whatever super returns.
     */
    public Object onRetainNonConfigurationInstance() {
        AppUtils.logActivity("onRetainNonConfigurationInstance: ", this, TAG);
        if (iActivity != null) {
            HashMap<String, Object> objs = iActivity.onRetainNonConfigurationChildInstances();
            if (objs != null) {
                return objs;
            }
        }
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Super writes the view hierarchy state into the bundle first. The delegate then adds its own
     * entries to the same bundle, and onRestoreInstanceState reads them back in the same order.
     */
    public void onSaveInstanceState(Bundle bundle) {
        AppUtils.logActivity("onSaveInstanceState: ", this, TAG);
        super.onSaveInstanceState(bundle);
        if (iActivity != null) {
            iActivity.onSaveInstanceState(bundle);
        }
    }

    public boolean onSearchRequested() {
        AppUtils.logActivity("onSearchRequested: ", this, TAG);
        return (iActivity != null && iActivity.onSearchRequested())
                || super.onSearchRequested();
    }

    public void onStart() {
        AppUtils.logActivity("onStart: ", this, TAG);
        super.onStart();
        if (iActivity != null) {
            iActivity.onStart();
        }
    }

    /**
     * Uses the same bound-instance guard as onDestroy. This matters here because, when a new
     * instance B replaces A, the framework usually stops A only after B has been created and
     * bound. Without the guard, A's onStop would stop the delegate while it serves B.
     */
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null && activity != this) {
            SinkLog.i(TAG, "onStop ignore " + this + " / " + activity);
            return;
        }
        if (iActivity != null) {
            iActivity.onStop();
        }
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (iActivity != null) {
            iActivity.onTitleChanged(title, color);
        }
    }

    /**
     * Only reached when no view consumed the touch and the delegate did not consume it in
     * dispatchTouchEvent.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return (iActivity != null && iActivity.onTouchEvent(motionEvent))
                || super.onTouchEvent(motionEvent);
    }

    public boolean onTrackballEvent(MotionEvent motionEvent) {
        return (iActivity != null && iActivity.onTrackballEvent(motionEvent))
                || super.onTrackballEvent(motionEvent);
    }

    /**
     * The level is passed through unchanged, so the delegate can apply its own threshold to the
     * same value the framework received.
     */
    @Override
    public void onTrimMemory(int level) {
        AppUtils.logActivity("onTrimMemory: ", this, TAG);
        super.onTrimMemory(level);
        if (iActivity != null) {
            iActivity.onTrimMemory(level);
        }
    }

    /**
     * Also triggered by the framework's touch and key dispatch. A delegate that consumes events at
     * the dispatch level suppresses those calls.
     */
    public void onUserInteraction() {
        AppUtils.logActivity("onUserInteraction: ", this, TAG);
        super.onUserInteraction();
        if (iActivity != null) {
            iActivity.onUserInteraction();
        }
    }

    /**
     * Called when the user navigates away, before onPause, giving the delegate a chance to react
     * to a user-initiated leave.
     */
    public void onUserLeaveHint() {
        AppUtils.logActivity("onUserLeaveHint: ", this, TAG);
        super.onUserLeaveHint();
        if (iActivity != null) {
            iActivity.onUserLeaveHint();
        }
    }

    /**
     * Can be called before onCreate binds the delegate, for example while the window is being set
     * up. The null check keeps that path safe.
     */
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        super.onWindowAttributesChanged(layoutParams);
        if (iActivity != null) {
            iActivity.onWindowAttributesChanged(layoutParams);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        AppUtils.logActivity("onWindowFocusChanged: ", this, TAG);
        super.onWindowFocusChanged(hasFocus);
        if (iActivity != null) {
            iActivity.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Only the View overload forwards to the delegate. Calls that pass a layout resource go
     * straight to Activity and are not reported to it.
     */
    public void setContentView(View view) {
        AppUtils.logActivity("setContentView: ", this, TAG);
        super.setContentView(view);
        if (iActivity != null) {
            iActivity.setContentView(view);
        }
    }
}
