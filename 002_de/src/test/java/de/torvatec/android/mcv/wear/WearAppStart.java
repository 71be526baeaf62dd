package de.torvatec.android.mcv.wear;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the wear app as a new user would, with no phone connected yet: prints the texts of the launcher screen and
 * writes a picture of it to target/wear-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class WearAppStart {

    @Test
    public void start() throws Exception {
        WearHost host = new WearHost();
        Activity home = host.launch();
        // Five seconds of frames, so that delayed work and animations settle before the texts and
        // the picture are taken.
        WearHost.idleFor(5000);
        System.out.println("Wear app screen " + home.getClass().getSimpleName() + ":");
        for (String text : WearHost.texts(home.findViewById(android.R.id.content))) {
            System.out.println("  " + text);
        }
        // The path is relative to the working directory the tests run in.
        File png = new File("target/wear-start.png");
        WearHost.snapshot(home, png);
        System.out.println("Picture: " + png.getAbsolutePath());
        // Destroys the service and disconnects, so that no work from this start runs into a later
        // test in the same JVM.
        host.stop();
    }
}
