package com.elrotor.cast.sink.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewRootImpl;
import android.view.Window;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowViewRootImpl;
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
    /** The window that has the input focus (told through onWindowFocusChanged). */
    private Window focused;

    /**
     * Each host gets its own receiver port, so that test JVMs running side by side do not meet;
     * the start sets the setting first.
     */
    public Host() {
        // A TV has no touch screen: its windows are not in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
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
            busy |= focus();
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

    /**
     * As the window system does, creates the surfaces of the SurfaceViews the open activities show:
     * each view's holder then carries a real Surface (Robolectric's own holder has none).
     */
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
            ShadowSurfaceView shadow = Shadow.extract(view);
            Surface surface = new Surface(new SurfaceTexture(0));
            ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return surface;
                }
            };
            for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks()) {
                holder.addCallback(callback);
            }
            try {
                Field field = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
                field.setAccessible(true);
                field.set(shadow, holder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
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
            Activity open = running(cls, app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
            if (open != null) {
                return newIntent(open, intent);
            }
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
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The open activity that the manifest's launch mode gives a new intent to: a singleTop one on
     * top, a singleTask one anywhere in the task; null when a new one starts.
     */
    private Activity running(Class<? extends Activity> cls, int launchMode) {
        Activity top = top();
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            return cls.isInstance(top) ? top : null;
        }
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            for (Activity activity : activities) {
                if (cls.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * As the activity manager does for an activity that is already open: finishes the activities
     * above it, pauses it when it is in front, hands it the intent (onNewIntent) and brings it to
     * the front.
     */
    private Activity newIntent(Activity open, Intent intent) {
        for (Activity activity : activities.subList(activities.indexOf(open) + 1, activities.size())) {
            activity.finish();
        }
        ActivityController<? extends Activity> controller = screens.get(open);
        if (stopped.contains(open)) {
            controller.newIntent(intent);
        } else {
            controller.pause().newIntent(intent).resume();
        }
        closeFinished();
        return open;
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

    /**
     * The window in front, which the remote's keys go to: the newest dialog showing over the top
     * activity (or over none), else the top activity.
     */
    public Window front() {
        Activity top = top();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && (owner == top || !(owner instanceof Activity))) {
                return dialog.getWindow();
            }
        }
        return top == null ? null : top.getWindow();
    }

    /**
     * As the window manager does, gives the input focus to the window in front and tells both
     * windows (onWindowFocusChanged) when it moves. True when it moved.
     */
    private boolean focus() {
        Window front = front();
        if (front == focused) {
            return false;
        }
        for (Window window : new Window[]{focused, front}) {
            ViewRootImpl root = window == null ? null : window.getDecorView().getViewRootImpl();
            if (root != null) {
                ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(window == front);
            }
        }
        focused = front;
        return true;
    }

    /**
     * A key of the TV remote, pressed and let go in the window in front; the app then settles. The
     * key goes through the window's input handling as on Android (so an arrow key the screen
     * leaves unhandled moves the focus).
     */
    public void key(int keyCode) {
        settle();
        Window front = front();
        if (front == null) {
            return;
        }
        ViewRootImpl root = front.getDecorView().getViewRootImpl();
        long now = SystemClock.uptimeMillis();
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        idle();
        root.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        settle();
    }

    /**
     * What a person does with the remote to choose a view of the window in front: moves the focus
     * to it with the arrows, then presses OK.
     */
    public void ok(View view) {
        focus(view);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Moves the focus of the window in front to the view with the remote's arrows. */
    public void focus(View view) {
        for (int i = 0; !view.hasFocus(); i++) {
            View focus = front().getDecorView().findFocus();
            if (i == 30) {
                throw new IllegalStateException("the arrows do not reach " + view + "; focus on " + focus);
            }
            int[] at = new int[2];
            int[] to = new int[2];
            if (focus != null) {
                focus.getLocationOnScreen(at);
                view.getLocationOnScreen(to);
            }
            boolean inside = false;
            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                inside |= parent == focus;
            }
            key(focus == null || inside || to[1] >= at[1] + focus.getHeight() ? KeyEvent.KEYCODE_DPAD_DOWN
                    : to[1] + view.getHeight() <= at[1] ? KeyEvent.KEYCODE_DPAD_UP
                    : to[0] > at[0] ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        }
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

        /** The window last shown, and what it showed: its texts and the focused view. */
        private static Window lastWindow;
        private static String last;

        static void show(Activity activity) {
            show(activity.getWindow());
        }

        /**
         * Shows the window (an activity's or a dialog's) when it is another than last shown, or,
         * with content, when it shows another thing.
         */
        public static void showChanged(Window window, boolean content) {
            if (window != null && (window != lastWindow || content && !state(window).equals(last))) {
                show(window);
            }
        }

        private static String state(Window window) {
            View focus = window.getDecorView().findFocus();
            return System.identityHashCode(window) + " " + texts(window.getDecorView()) + " " + System.identityHashCode(focus);
        }

        public static void show(Window window) {
            if (folder == null) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            lastWindow = window;
            last = state(window);
            String name = window.getCallback().getClass().getName();
            System.out.println("== screen " + name);
            for (String text : texts(window.getDecorView())) {
                System.out.println("   " + text);
            }
            View focus = window.getDecorView().findFocus();
            if (focus != null) {
                System.out.println("   focus: " + focus.getClass().getSimpleName() + " " + texts(focus));
            }
            File png = new File(folder, String.format("%02d-%s.png", ++count, name.substring(name.lastIndexOf('.') + 1)));
            shoot(window.getDecorView(), png);
            System.out.println("   screenshot: " + png);
        }

        /** The first view of that type in the view's tree, or null. */
        public static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** The shown view of that type and text, or null. */
        public static <T extends TextView> T find(View view, Class<T> type, String text) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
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
