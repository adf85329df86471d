/*
 * Factory that the Settings lazy holder runs once to build its shared instance.
 */
package app.settings;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SettingsInitializer extends Lambda<Settings> implements Function0<Settings> {
    public static final SettingsInitializer INSTANCE = new SettingsInitializer();

    public SettingsInitializer() {super(0);}

    /**
     * Each call constructs a new Settings, rereading the stored preferences.
     */
    @Override
    public Settings invoke() {return new Settings(null);}
}
