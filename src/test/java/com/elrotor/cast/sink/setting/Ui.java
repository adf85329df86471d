package com.elrotor.cast.sink.setting;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What a user does on the settings screens: opens a menu row, reads a screen, clicks a text. */
final class Ui {

    private Ui() {
    }

    /** Opens the main screen's menu (MENU key) and clicks the row with that title. */
    static Activity menuRow(Host host, Activity main, int title) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.settle();
        ListView rows = main.findViewById(R.id.lvOption);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).equals(title)) {
                rows.getAdapter().getView(i, null, rows).performClick();
                host.settle();
                return host.top();
            }
        }
        throw new AssertionError("no menu row " + main.getString(title));
    }

    static List<String> texts(Activity activity) {
        return Host.Screens.texts(activity.getWindow().getDecorView());
    }

    /** Clicks the clickable view around the shown text, then lets the app carry on. */
    static void click(Host host, Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app until the condition holds (its own threads answer in their time). */
    static void await(Host host, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            host.settle();
        }
    }
}
