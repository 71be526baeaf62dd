package de.torvatec.android.mcv;

import android.app.Activity;

import de.torvatec.android.mcv.presenter.hero.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the phone app as a new user would, against the stand-in backend: prints the texts of the launcher screen
 * and of the screen it hands on to; logs in, prints the hero screen's texts and writes its picture to
 * target/phone-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @Test
    public void start() throws Exception {
        // The backend first, so its properties are set before the app starts.
        PhoneApp.backend();
        PhoneApp phone = new PhoneApp();
        Activity launcher = phone.launch();
        print(phone, launcher);
        // The launcher hands on to another screen; wait until it has left LoadingActivity.
        phone.runUntil(() -> !(phone.current() instanceof LoadingActivity));
        phone.settle();
        print(phone, phone.current());
        phone.signIn();
        phone.settle();
        print(phone, phone.current());
        // The picture needs the native graphics mode declared on this class.
        System.out.println("Picture: " + phone.picture("phone-start.png"));
        // Stops the app's screens and services so none is left running after the test.
        phone.stop();
    }

    private static void print(PhoneApp phone, Activity screen) {
        System.out.println("Phone app screen " + screen.getClass().getSimpleName() + ":");
        for (String text : phone.texts()) {
            System.out.println("  " + text);
        }
    }
}
