package com.elrotor.cast.sink.setting;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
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

    /** Opens the main screen's menu (MENU key), goes down to the row with that title and presses OK. */
    static Activity menuRow(Host host, Activity main, int title) {
        host.key(KeyEvent.KEYCODE_MENU);
        ListView rows = main.findViewById(R.id.lvOption);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View focus = main.getWindow().getDecorView().findFocus();
            if (rows.getAdapter().getItem(rows.getPositionForView(focus)).equals(title)) {
                host.key(KeyEvent.KEYCODE_DPAD_CENTER);
                return host.top();
            }
            host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("no menu row " + main.getString(title));
    }

    static List<String> texts(Activity activity) {
        return Host.Screens.texts(activity.getWindow().getDecorView());
    }

    /**
     * Moves the focus with the remote's arrows to the focusable view around the shown text and
     * presses OK, then lets the app carry on.
     */
    static void click(Host host, Activity activity, String text) {
        View view = Host.Screens.find(activity.getWindow().getDecorView(), TextView.class, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        while (!view.isFocusable()) {
            view = (View) view.getParent();
        }
        host.ok(view);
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
