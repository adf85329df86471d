/*
 * Repeats the overridable callbacks of an Android Activity, so an object outside the Activity
 * subclass can supply a screen's behaviour while the Activity only forwards to it. Each method
 * keeps the framework's own meaning and timing, and the lifecycle ones arrive in the framework's
 * order, onCreate through onDestroy. The return values and outgoing Bundles carry the same weight
 * as in Activity.
 */
package com.hpplay.sdk.sink.bpi;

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
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashMap;

/**
 * The module side of an Activity shell (BusinessActivity, TipActivity): the shell binds itself
 * with setActivity and hands on each framework callback. A boolean result of true means the
 * event was handled; a null View or description means "use the framework's".
 */
public interface IActivity {

    /**
     * Pairs with getActivity, which gives module code the shell's Activity for windows, resources
     * and finishing.
     */
    void setActivity(Activity activity);

    Activity getActivity();

    void setContentView(View view);

    boolean dispatchGenericMotionEvent(MotionEvent event);

    /**
     * In the framework this runs before onKeyDown and onKeyUp, so it is the earliest place to take
     * a key.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchKeyShortcutEvent(KeyEvent event);

    boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

    /**
     * Likewise the first stop for touch events, ahead of onTouchEvent.
     */
    boolean dispatchTouchEvent(MotionEvent event);

    boolean dispatchTrackballEvent(MotionEvent event);

    void onActionModeFinished(ActionMode mode);

    void onActionModeStarted(ActionMode mode);

    /**
     * Delivers the result of an activity started through the shell, matched by requestCode.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onApplyThemeResource(Resources.Theme theme, int resid, boolean first);

    void onAttachFragment(Fragment fragment);

    void onAttachedToWindow();

    void onBackPressed();

    void onChildTitleChanged(Activity childActivity, CharSequence title);

    void onConfigurationChanged(Configuration newConfig);

    void onContentChanged();

    boolean onContextItemSelected(MenuItem item);

    void onContextMenuClosed(Menu menu);

    /**
     * savedInstanceState is null on a fresh start and holds what onSaveInstanceState wrote when
     * the shell is re-created.
     */
    void onCreate(Bundle savedInstanceState);

    void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

    CharSequence onCreateDescription();

    boolean onCreateOptionsMenu(Menu menu);

    boolean onCreatePanelMenu(int featureId, Menu menu);

    View onCreatePanelView(int featureId);

    boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas);

    /**
     * Lets the module create its own view for a layout tag, with parent being the view it is
     * inflated into.
     */
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    View onCreateView(String name, Context context, AttributeSet attrs);

    void onDestroy();

    void onDetachedFromWindow();

    boolean onGenericMotionEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    boolean onKeyShortcut(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onLowMemory();

    boolean onMenuItemSelected(int featureId, MenuItem item);

    boolean onMenuOpened(int featureId, Menu menu);

    void onNewIntent(Intent intent);

    boolean onOptionsItemSelected(MenuItem item);

    void onOptionsMenuClosed(Menu menu);

    void onPanelClosed(int featureId, Menu menu);

    void onPause();

    /**
     * Called when the shell enters or leaves picture-in-picture, and newConfig is the
     * configuration after the switch.
     */
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void onPostCreate(Bundle savedInstanceState);

    void onPostResume();

    boolean onPrepareOptionsMenu(Menu menu);

    boolean onPreparePanel(int featureId, View view, Menu menu);

    void onRestart();

    /**
     * Called after onStart only when saved state exists, with the same Bundle that onCreate got.
     */
    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    /**
     * A non-null map becomes the object retained across a configuration change.
     */
    HashMap<String, Object> onRetainNonConfigurationChildInstances();

    /**
     * Whatever must survive the shell being destroyed and re-created goes into outState here.
     */
    void onSaveInstanceState(Bundle outState);

    boolean onSearchRequested();

    void onStart();

    void onStop();

    void onTitleChanged(CharSequence title, int color);

    boolean onTouchEvent(MotionEvent event);

    boolean onTrackballEvent(MotionEvent event);

    /**
     * level is one of the ComponentCallbacks2 TRIM_MEMORY constants.
     */
    void onTrimMemory(int level);

    void onUserInteraction();

    /**
     * Comes before onPause when the user leaves by choice, such as the home key, but not for an
     * interruption like an incoming call.
     */
    void onUserLeaveHint();

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    /**
     * Reports when the shell's window gains or loses focus, for example while a dialog covers it.
     */
    void onWindowFocusChanged(boolean hasFocus);
}
