/*
 * Base activity that turns on window hardware acceleration except on a fixed list of device model
 * and SDK pairs, and filters key events before normal dispatch. The TV input key is swallowed, and
 * an exception during key dispatch is logged and reported as unhandled. The other lifecycle
 * overrides only call the superclass.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.ui.res.Logger;

/**
 * 功能描述：所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.info("BaseActivity", "lelife: " + this + ": onCreate()...");
    int sdk = Build.VERSION.SDK_INT;
    String model = Build.MODEL;
    // True unless the model (compared ignoring case) and SDK level match one of six listed pairs;
    // for example model M330 on SDK 19 gives false, and the window flags stay untouched.
    boolean isHardwareAccelerated = !(("ChangHong Android TV".equalsIgnoreCase(model) && sdk == 22)
            || ("BAOFENG_TV AML_T866".equalsIgnoreCase(model) && sdk == 19)
            || ("B860AV2.1".equalsIgnoreCase(model) && sdk == 19)
            || ("M321".equalsIgnoreCase(model) && sdk == 19)
            || ("M330".equalsIgnoreCase(model) && sdk == 19)
            || ("M330-10".equalsIgnoreCase(model) && sdk == 19));
    if (isHardwareAccelerated) {
      Logger.info("BaseActivity", "isHardwareAccelerated: " + true);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public boolean dispatchKeyEvent(KeyEvent event) {
    //屏蔽信号源键
    if (event.getKeyCode() == KeyEvent.KEYCODE_TV_INPUT) {
      return true;
    }
    try {
      // If the superclass throws, the exception is logged and the method returns false, as if the
      // event was not handled.
      return super.dispatchKeyEvent(event);
    } catch (Exception e) {
      Logger.warnException("BaseActivity", e);
    }
    return false;
  }


  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onRestart() {
    super.onRestart();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
  }
}
