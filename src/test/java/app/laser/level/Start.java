/*
 * Launches the app's launcher activity, or the class named by the launcher system property, under
 * Robolectric on a 360x640dp xhdpi screen. It then advances the main looper 3.5 s so a timed
 * splash can start its successor, and builds that successor if one was started. Finally it renders
 * the visible decor view into an ARGB bitmap and writes it as a PNG under target. Native graphics
 * mode is what lets the draw produce real pixels.
 */
package app.laser.level;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does (README: mvn test -Dtest=Start [-Dlauncher=class]), lets the
 * splash hand on, prints the screen that shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The property overrides the lookup; without it the first MAIN/LAUNCHER match for this
        // package is used, and get(0) throws if none is declared.
        String name = System.getProperty("launcher", RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // 3500 ms is the splash delay the splash test checks; with less, getNextStartedActivity
        // would still be null here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // Building with next rather than a bare class keeps the started intent's extras
            // available to the new activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // The decor view was laid out by setup(), so its width and height follow the configured
        // qualifiers.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: target/screen.png");
    }
}
