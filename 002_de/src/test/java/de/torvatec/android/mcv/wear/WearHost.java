package de.torvatec.android.mcv.wear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.mcv.wear.navigation.NavigationHandler;
import de.torvatec.android.mcv.wear.storage.ObjectDatabase;
import de.torvatec.mcv.wear.common.VehicleInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the watch's system for the wear app in Robolectric: creates the service the app starts and binds it to its
 * screens, launches the activity the manifest names as launcher; and, when asked, the phone's node on the data layer.
 */
public class WearHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<? extends Service> service;
    /** The messages the phone received from the watch. */
    public final List<AbstractMessage> atPhone = new ArrayList<>();
    private final Map<Class<?>, AbstractMessage[]> answers = new HashMap<>();
    private GoogleApiClient phone;

    /** The car the phone reports: a BEV at 80 %, locked, one window open. */
    static final String CAR = "{\"usingMetric\":true,\"vehicle\":{\"vin\":\"WBY1Z21000V000001\",\"driveTrain\":\"BEV\","
            + "\"colorCode\":\"B85\",\"climateNow\":\"ACTIVATED\",\"lightFlash\":\"ACTIVATED\",\"sendPoi\":\"ACTIVATED\"},"
            + "\"vehicleStatus\":{\"chargingLevelHv\":80,\"remainingRangeElectric\":120,\"mileage\":12345,"
            + "\"connectionStatus\":\"DISCONNECTED\",\"chargingStatus\":\"INVALID\",\"updateTime\":\"2016-05-01T10:00:00+0200\","
            + "\"doorLockState\":\"SECURED\",\"doorDriverFront\":\"CLOSED\",\"doorDriverRear\":\"CLOSED\",\"doorPassengerFront\":\"CLOSED\","
            + "\"doorPassengerRear\":\"CLOSED\",\"windowDriverFront\":\"CLOSED\",\"windowDriverRear\":\"CLOSED\",\"windowPassengerFront\":"
            + "\"CLOSED\",\"windowPassengerRear\":\"OPEN\",\"trunk\":\"CLOSED\",\"parkingLight\":\"OFF\",\"positionLight\":\"OFF\"}}";

    public static VehicleInfo car() {
        return new Gson().fromJson(CAR, VehicleInfo.class);
    }

    public WearHost() throws Exception {
        // frames come as the clock goes on, as on a device: an endless animation (a charging car) doesn't hold the looper
        ShadowChoreographer.setPaused(true);
        // a fresh process: no singletons of an earlier run in this JVM
        NavigationHandler.instance = null;
        Field db = ObjectDatabase.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null);
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.get().onBind(started));
        idle();
    }

    public Activity launch() throws Exception {
        return launchController().get();
    }

    /** Launches as {@link #launch}, for a test that goes on to close the screen as the system does. */
    public ActivityController<? extends Activity> launchController() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the app asked for last, from the given activity or else from its application. */
    public Activity next(Activity from) throws Exception {
        return start(from != null ? shadowOf(from).getNextStartedActivity() : shadowOf(app).getNextStartedActivity()).get();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return activity;
    }

    /** Connects the phone's node; it answers the requests given to {@link #answer}. */
    public void connectPhone() {
        phone = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        phone.connect();
        Wearable.MessageApi.addListener(phone, new MessageApi.MessageListener() {
            public void onMessageReceived(MessageEvent event) {
                AbstractMessage message = AbstractMessage.getMessage(event.getPath(), event.getData());
                atPhone.add(message);
                for (AbstractMessage answer : answers.getOrDefault(message == null ? null : message.getClass(), new AbstractMessage[0])) {
                    sendFromPhone(answer);
                }
            }
        });
        idle();
    }

    public void answer(Class<? extends AbstractMessage> request, AbstractMessage... responses) {
        answers.put(request, responses);
    }

    public void sendFromPhone(AbstractMessage message) {
        for (Node node : Wearable.NodeApi.getConnectedNodes(phone).await().getNodes()) {
            Wearable.MessageApi.sendMessage(phone, node.getId(), message.getPath(), message.toByteArray());
        }
    }

    public void putFromPhone(PutDataMapRequest request) {
        Wearable.DataApi.putDataItem(phone, request.asPutDataRequest());
    }

    public void phoneLeaves() {
        phone.disconnect();
        idle();
    }

    public void stop() {
        service.destroy();
        if (phone != null) {
            phone.disconnect();
        }
        idle();
    }

    /** Runs the main thread for a few frames: what is due, and the layout and drawing it asks for. */
    public static void idle() {
        idleFor(3 * ShadowChoreographer.getFrameDelay().toMillis());
    }

    /** Runs the main thread for a while, frame by frame as the device does (an animation may go on for ever). */
    public static void idleFor(long millis) {
        for (long t = 0; t < millis; t += ShadowChoreographer.getFrameDelay().toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** The texts a user sees on the screen, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Lays out the screen's content at its size, draws it and writes it as PNG. */
    public static void snapshot(Activity activity, File png) throws Exception {
        View content = activity.findViewById(android.R.id.content);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        content.draw(canvas);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
