/*
 * Plays a phone's part for the tests. launch finds the package's launcher activity, runs it
 * through its lifecycle, hands its SurfaceView's callbacks a created surface, and runs the work
 * that is due. play moves the main looper's clock and runs whatever falls due in that time. start
 * prints the intro's state once a second.
 */
package org.nordavan.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

// The start: does a phone's part for the app, with Robolectric as its host.
@RunWith(RobolectricTestRunner.class)
public class Start {
    // Robolectric's player is told the intro's length.
    static final int INTRO_MS = 3000;

    // Starts the launcher activity with its surface, as a phone would.
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent, so the test follows the manifest rather than
        // naming the splash class.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The content view's first child must be a SurfaceView, or this cast fails.
        SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The fake holder never creates a surface by itself, so each registered callback is called
        // by hand.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        // Zero milliseconds still runs the tasks posted while the activity was set up.
        play(0);
        return activity;
    }

    static void play(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void start() throws Exception {
        // The array holds the shadow, since a lambda cannot assign a local variable.
        ShadowMediaPlayer[] intro = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> intro[0] = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(INTRO_MS, 0));
        Activity splash = launch();
        // Prints at 0, 1000, 2000 and 3000 ms. Reading a started activity removes it, so each
        // start appears only once.
        for (int ms = 0; ms <= INTRO_MS; ms += 1000, play(1000)) {
            System.out.println("at " + ms + " ms intro " + intro[0].getState() + ", splash finished " + splash.isFinishing()
                    + ", started " + shadowOf(splash).getNextStartedActivity());
        }
    }
}
