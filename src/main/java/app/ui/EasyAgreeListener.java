/*
 * Button listener that records agreement by saving true under easy_agree_protocol in the shared
 * preferences; the single shared instance keeps no state.
 */
package app.ui;

import android.view.View;

import app.settings.Preferences;

/**
 * 功能描述：直接同意用户协议
 */
public final class EasyAgreeListener implements AgreementDialogFragment.OnGoOnClickListener {

  public static final EasyAgreeListener instance = new EasyAgreeListener();

  @Override
  public final void onClick(View view) {
    Preferences.getInstance().prefs.edit().putBoolean("easy_agree_protocol", true).apply();
  }
}
