package com.elrotor.cast.sink.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotor.cast.cloud.CloudServer;
import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedLooper;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays Android's part for the app under Robolectric: grants the runtime permissions a user would,
 * launches the launcher activity, and carries out what the app asks of the system (creates the
 * services and activities it starts, hands bound services their binders), running the main looper
 * while the app's own threads work.
 */
public class Host {

    /** A TV screen: 1920x1080 at tvdpi. */
    public static final String TV = "w1440dp-h810dp-land-tvdpi";

    /** Services the app binds to; each gets its binder registered before the app binds it. */
    private static final String[] BOUND_SERVICES = {
            "com.hpplay.sdk.sink.business.DaemonService",
            "com.elrotor.cast.sink.service.AirPlayService",
            "com.elrotor.cast.sink.service.RemoteService",
            "com.hpplay.component.plugin.PluginProcessService",
    };

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, Boolean> created = new LinkedHashMap<>();
    public final List<Activity> activities = new ArrayList<>();
    /** Intents for other apps (no component of this app), such as the package installer's. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
    private final List<Activity> stopped = new ArrayList<>();
    private int bindings;
    private final Map<String, Integer> bindRecords = new LinkedHashMap<>();
    private final Set<View> surfaces = new HashSet<>();

    /**
     * Each host gets its own receiver port, so that test JVMs running side by side do not meet;
     * the start sets the setting first.
     */
    public Host() {
        // The Wi-Fi chip's last scan: nothing in range until a test puts networks there.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        if (System.getProperty("elrotor.receiver.port") == null) {
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                System.setProperty("elrotor.receiver.port", String.valueOf(free.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Host grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return this;
    }

    /**
     * Starts the cloud stand-in on this machine with that many background images in its folder,
     * and points the app's cloud settings at it.
     */
    public CloudServer cloud(File folder, int backgrounds) {
        try {
            CloudServer cloud = new CloudServer(folder);
            int[] colours = {Color.rgb(40, 70, 120), Color.rgb(120, 60, 40), Color.rgb(40, 110, 60)};
            for (int i = 0; i < backgrounds; i++) {
                Bitmap bitmap = Bitmap.createBitmap(192, 108, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(colours[i % colours.length]);
                try (FileOutputStream png = new FileOutputStream(new File(folder, "backgrounds/" + i + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
            }
            System.setProperty("elrotor.cloud.domain", cloud.url());
            System.setProperty("elrotor.upload.url", cloud.url() + "/sink/log/upload");
            return cloud;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher activity as the launcher does, then runs what it sets off. */
    public Activity launch() {
        for (String name : BOUND_SERVICES) {
            IBinder binder = controller(name).get().onBind(new Intent().setClassName(app, name));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(app, name), new ComponentName(app, name), binder);
        }
        Activity main = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return main;
    }

    /** The SDK core that module loading put in place, once its server has started. */
    public ZenlerenCastImpl core() {
        ZenlerenCastImpl core = (ZenlerenCastImpl) ZenlerenManager.getInstance().iBPI;
        for (int i = 0; i < 100 && ((ServerInfo) core.getOption(IAPI.OPTION_SERVERINFO)).serviceStatus != 1; i++) {
            settle();
        }
        return core;
    }

    /** Runs the main looper and the app's requests until nothing new happens for a while. */
    public void settle() {
        int quiet = 0;
        while (quiet < 5) {
            boolean busy = idle();
            busy |= pump();
            busy |= createSurfaces();
            quiet = busy ? 0 : quiet + 1;
            sleep(40);
        }
    }

    /**
     * Runs what is due on the main looper; true when anything ran. As on Android, a service the app
     * binds is created before its connection hears of it.
     */
    public boolean idle() {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        boolean ran = false;
        while (true) {
            noteBindings();
            if (main.isIdle()) {
                return ran;
            }
            main.runOneTask();
            ran = true;
        }
    }

    /**
     * Robolectric records each bindService as a started service too: those records are skipped, so
     * that only real starts reach onStartCommand, and the bound service is created.
     */
    private void noteBindings() {
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        for (; bindings < bound.size(); bindings++) {
            ComponentName component = boundComponent(bound.get(bindings));
            if (component != null) {
                String name = component.getClassName();
                bindRecords.merge(name, 1, Integer::sum);
                if (services.containsKey(name)) {
                    service(name);
                }
            }
        }
    }

    /** Carries out the services and activities the app has started since the last call. */
    public boolean pump() {
        boolean did = false;
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        noteBindings();
        while ((intent = shadow.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Integer binds = bindRecords.get(name);
            if (binds != null && binds > 0) {
                bindRecords.put(name, binds - 1);
                continue;
            }
            service(name).onStartCommand(intent, 0, 1);
            noteBindings();
            did = true;
        }
        did |= closeFinished();
        while ((intent = shadow.getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                outside.add(intent);
            } else {
                start(intent);
            }
            did = true;
        }
        return did;
    }

    private static ComponentName boundComponent(ServiceConnection connection) {
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Field field = ShadowInstrumentation.class.getDeclaredField("serviceConnectionDataForServiceConnection");
            field.setAccessible(true);
            Object data = ((Map<?, ?>) field.get(instrumentation)).get(connection);
            return data == null ? null : (ComponentName) data.getClass().getField("componentNameForBindService").get(data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives Robolectric's MediaPlayer a cast source: media of that duration (ms), or, for a
     * negative duration, a source that cannot be opened.
     */
    public void media(String url, int durationMs) {
        DataSource source = DataSource.toDataSource(url);
        if (durationMs < 0) {
            ShadowMediaPlayer.addException(source, new IOException("cannot open " + url));
        } else {
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        }
    }

    /** As the window system does, creates the surfaces of the SurfaceViews the open activities show. */
    private boolean createSurfaces() {
        boolean did = false;
        for (Activity activity : activities) {
            if (!activity.isDestroyed()) {
                did |= createSurfaces(activity.getWindow().getDecorView());
            }
        }
        return did;
    }

    private boolean createSurfaces(View view) {
        boolean did = false;
        if (view instanceof SurfaceView && view.isAttachedToWindow() && surfaces.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            did = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                did |= createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
        return did;
    }

    /** Lets delayed main-looper work (timers, retries) come due. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> controller(String className) {
        ServiceController<? extends Service> controller = services.get(className);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(className, controller);
        }
        return controller;
    }

    /** The app's service of that class, created on first use. */
    public Service service(String className) {
        ServiceController<? extends Service> controller = controller(className);
        if (created.put(className, true) == null) {
            controller.create();
        }
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity below = top();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (below != null) {
                screens.get(below).pause();
            }
            Activity activity = controller.setup().get();
            if (below != null) {
                screens.get(below).stop();
                stopped.add(below);
            }
            screens.put(activity, controller);
            activities.add(activity);
            Screens.show(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As the activity manager does: destroys the activities that finished and brings the one now
     * on top back to the front (onRestart, onStart, onResume). True when anything changed.
     */
    private boolean closeFinished() {
        boolean did = false;
        for (Activity activity : activities) {
            if (activity.isFinishing() && !activity.isDestroyed() && screens.containsKey(activity)) {
                ActivityController<? extends Activity> controller = screens.remove(activity);
                if (!stopped.remove(activity)) {
                    controller.pause().stop();
                }
                controller.destroy();
                did = true;
            }
        }
        Activity top = top();
        if (top != null && stopped.remove(top)) {
            screens.get(top).restart().resume();
            did = true;
        }
        return did;
    }

    /** The newest activity that is still open. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        return cls.isInstance(top) ? cls.cast(top) : null;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What a screen shows: its text, and a screenshot when a folder is set. */
    public static class Screens {
        public static File folder;
        private static int count;

        static void show(Activity activity) {
            if (folder == null) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== screen " + activity.getClass().getName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            File png = new File(folder, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
            shoot(activity.getWindow().getDecorView(), png);
            System.out.println("   screenshot: " + png);
        }

        public static List<String> texts(View view) {
            List<String> out = new ArrayList<>();
            collect(view, out);
            return out;
        }

        private static void collect(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), out);
                }
            }
        }

        public static void shoot(View view, File png) {
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                System.out.println("   screenshot failed: " + e);
            }
        }
    }
}
