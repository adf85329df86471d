/*
 * Supplies the factory that the Preferences lazy holder calls once, on first access, to build the
 * shared Preferences through its marker constructor.
 */
package app.settings;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PreferencesInitializer extends Lambda<Preferences> implements Function0<Preferences>{

    public static final PreferencesInitializer INSTANCE = new PreferencesInitializer();

    public PreferencesInitializer() {super(0);}

    @Override
    public Preferences invoke() {return new Preferences(null);}
}
