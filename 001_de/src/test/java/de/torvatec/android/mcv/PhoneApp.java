package de.torvatec.android.mcv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.robotoworks.mechanoid.ops.Ops;
import com.robotoworks.mechanoid.ops.o;

import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.ReachabilityCalculator;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.view.LoginViewPager;
import de.torvatec.android.mcv.presenter.settings.ChangeCarActivity;
import de.torvatec.android.mcv.presenter.settings.SettingsActivity;
import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.mcv.wearable.handlers.TileLoader;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Drives the host for the phone app as a device would: starts the activities and services the app starts, lets the
 * main thread and the background work run, and points the app at the stand-in backend (its environment settings).
 */
public class PhoneApp {
    /** the stand-in backend's key pin (stubs/src/main/resources/backend/README.txt) */
    public static final String PIN = "s1kD5ohw70rLHauZE9Wv4kR8KV1JE82kIRLLtEaU3Zo=";

    private static Backend backend;

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> resumed = new HashSet<>();
    private final Map<String, Service> services = new HashMap<>();
    private int startId;
    private Bitmap frame;

    public PhoneApp() {
        // frames come as the clock goes on, as on a device: an endless animation (a charging car) doesn't hold the looper
        ShadowChoreographer.setPaused(true);
        forgetSingletons("de/torvatec/android/remote/communication", "de/torvatec/android/remote/model/cache");
        ReachabilityCalculator.getInstance().resetHash(); // a fresh process has drawn no range spider yet
        SparseArray<Intent> pending = o.c(); // nor are the operations of an earlier app pending (the bridge is process-wide)
        for (int i = 0; i < pending.size(); i++) {
            Ops.a(pending.keyAt(i), 0);
        }
        AppStartup.forceLogout();
        bindable(McvWearableService.class);
    }

    /** The communications are process-wide singletons: a new app (each test has one) builds them anew on itself. */
    private static void forgetSingletons(String... packages) {
        for (String pkg : packages) {
            try (Stream<Path> files = Files.walk(Paths.get("target/classes", pkg))) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = Paths.get("target/classes").relativize(f).toString();
                    Class<?> c = load(name.substring(0, name.length() - 6).replace('/', '.'));
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == c) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A service the screens bind: created as the device would, its binder handed to whoever binds it. */
    private void bindable(Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        Service service = Robolectric.buildService(cls, intent).create().get();
        services.put(cls.getName(), service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /** A fresh stand-in backend for each test: what one test sends to it, another doesn't see. */
    public static synchronized Backend backend() throws IOException {
        if (backend != null) {
            backend.stop();
        }
        backend = Backend.start();
        System.setProperty("remote.backend.url", backend.getHttpBaseUrl());
        System.setProperty(TileLoader.TILE_URL_SETTING, backend.getHttpBaseUrl());
        System.setProperty(EnvironmentConfig.LOCAL_PORT, String.valueOf(backend.getPort()));
        System.setProperty(EnvironmentConfig.LOCAL_PIN, PIN);
        System.setProperty(EnvironmentConfig.LOCAL_REGION, "INT_ECE");
        return backend;
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    public Activity start(Intent intent) {
        if (current() != null && resumed.remove(top())) {
            top().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) load(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // its first frame: laid out
        running.add(controller);
        resumed.add(controller);
        return controller.get();
    }

    private ActivityController<? extends Activity> top() {
        return running.get(running.size() - 1);
    }

    /** Turns the device: the screen on top is made anew from its saved state, as the system does. */
    public Activity turn() {
        Bundle state = new Bundle();
        ActivityController<? extends Activity> old = running.remove(running.size() - 1);
        resumed.remove(old);
        old.saveInstanceState(state).pause().stop().destroy();
        ActivityController<? extends Activity> turned = Robolectric.buildActivity(old.get().getClass(), old.getIntent()).setup(state);
        running.add(turned);
        resumed.add(turned);
        settle();
        return current();
    }

    public Activity current() {
        return running.isEmpty() ? null : top().get();
    }

    /** Closes the app's screens, as when the user leaves it (once what the screens asked for has come) and the system ends it. */
    public void close() {
        settle();
        for (ActivityController<? extends Activity> c : running) {
            (resumed.remove(c) ? c.pause().stop() : c).destroy();
        }
        running.clear();
        AppStartup.forceLogout();
    }

    /** Ends the app: its screens and its services. */
    public void stop() {
        close();
        for (Service s : services.values()) {
            s.onDestroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run until {@code done} holds: main thread, started services, started activities. */
    public void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            step();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the app did not get there; on screen: " + texts());
        }
    }

    /** Lets the app run for a while (animations, hand-overs). */
    public void settle() {
        for (int i = 0; i < 30; i++) {
            step();
        }
    }

    private void step() {
        for (int i = 0; i < 3; i++) { // frames, as the device draws them
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        frame();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            Service s = services.get(name);
            if (s == null) {
                s = (Service) Robolectric.buildService(load(name).asSubclass(Service.class), service).create().get();
                services.put(name, s);
            }
            s.onStartCommand(service, 0, ++startId);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (c.get().isFinishing() && running.size() > 1) {
                running.remove(c);
                (resumed.remove(c) ? c.pause().stop() : c).destroy();
            }
        }
        if (!running.isEmpty() && !resumed.contains(top())) {
            top().restart().resume();
            resumed.add(top());
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws a frame of the screen, as the device does: scrolls and animations go on. */
    private void frame() {
        if (current() != null && !current().isFinishing()) {
            View decor = current().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                    frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                }
                decor.draw(new Canvas(frame));
            }
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = current().getComponentName();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The keypad's keys of a PIN, one by one. */
    public void typePin(String pin) {
        for (char c : pin.toCharArray()) {
            settle();
            click(app.getResources().getIdentifier("keypad_" + c, "id", app.getPackageName()));
        }
    }

    /** A new user logs in, takes the first car and creates PIN 1234: the hero screen. */
    public HeroActivity login() {
        launch();
        return signIn();
    }

    /** From the launcher's start: the stand-in's user logs in, takes the first car and creates PIN 1234. */
    public HeroActivity signIn() {
        runUntil(() -> current() instanceof LoginActivity);
        ((EditText) view(R.id.username)).setText(Backend.USER);
        ((EditText) view(R.id.password)).setText(Backend.PASSWORD);
        click(R.id.loginBtn);
        runUntil(() -> ((LoginViewPager) view(R.id.pager)).getCurrentItem() == 1 && view(R.id.carSelectedBtn).isShown());
        click(R.id.carSelectedBtn);
        runUntil(() -> ((LoginViewPager) view(R.id.pager)).getCurrentItem() == 2);
        typePin("1234");
        typePin("1234");
        runUntil(() -> current() instanceof HeroActivity);
        return (HeroActivity) current();
    }

    /** From the hero screen the user changes in the settings to the car at {@code index}: back in the settings. */
    public void changeCar(int index) {
        shadowOf(current()).clickMenuItem(R.id.action_settings);
        runUntil(() -> current() instanceof SettingsActivity && view(R.id.change_car).isEnabled());
        click(R.id.change_car);
        runUntil(() -> current() instanceof ChangeCarActivity && ((ViewPager) view(R.id.carGallery)).getAdapter() != null
                && ((ViewPager) view(R.id.carGallery)).getAdapter().getCount() > index);
        ((ViewPager) view(R.id.carGallery)).setCurrentItem(index);
        click(R.id.carSelectedBtn);
        runUntil(() -> current() instanceof SettingsActivity);
    }

    public <T extends View> T view(int id) {
        @SuppressWarnings("unchecked")
        T v = (T) current().findViewById(id);
        return v;
    }

    public void click(int id) {
        View v = view(id);
        if (v == null || !v.isShown()) {
            throw new AssertionError("no view " + id + " shown on " + current().getLocalClassName() + ": " + texts());
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows, top to bottom. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((EditText) v).getHint();
            }
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen's content into a PNG (needs @GraphicsMode(NATIVE)). */
    public File picture(String name) throws IOException {
        View content = current().findViewById(android.R.id.content);
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffffffff);
        content.draw(canvas);
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
