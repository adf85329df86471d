/*
 * Wraps one private SharedPreferences file named "config-easy", which is opened from the
 * application instance, and shares it as one process-wide object. A Kotlin lazy holder in
 * SYNCHRONIZED mode builds that object through PreferencesInitializer on the first getInstance
 * call. The application instance must therefore exist before that first call. Settings reads and
 * writes its keys through the prefs field.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotor.cast.sink.EasyApplication;

import app.ui.res.Logger;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class Preferences {

    public static final Lazy instance;

    // Companion holder; left unassigned, all access goes through static methods.
    public static final Preferences companion = null;
    public SharedPreferences prefs;

    static {
        instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, PreferencesInitializer.INSTANCE);
    }

    // Used by the lazy initializer.
    public Preferences(DefaultConstructorMarker marker) {
        this();
    }

    public static final Preferences getInstance() {
        return (Preferences) instance.getValue();
    }

    public Preferences() {
        SharedPreferences sharedPreferences =  EasyApplication.Companion.getInstance().getSharedPreferences("config-easy", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "EasyApplication.getInsta\u2026y\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    public final void setDeviceName(String name) {
        if (name != null) {
            // apply() saves to disk in the background, but the new value is visible at once to the
            // next getString on the same object.
            prefs.edit().putString("easy_name", name).apply();
            Logger.info("Preference", "setDeviceName " + name);
            return;
        }
        Intrinsics.checkNotNullParameter(name, "name");
        throw null;
    }
}
