/*
 * Checks with Robolectric that the launcher screen plays an intro and then starts MainActivity
 * exactly once, whether the intro runs to its end, is skipped by a touch or fails to play. setUp
 * makes every player report a 3000 ms intro. Start.launch opens the screen with its surface, and
 * Start.play moves the main looper's clock forward.
 */
package org.nordavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit builds a new instance for each test, so the error that one test schedules on this
     * intro never reaches another test.
     */
    private final ShadowMediaPlayer.MediaInfo intro = new ShadowMediaPlayer.MediaInfo(Start.INTRO_MS, 0);

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> intro);
    }

    private static void assertGameStartedOnce(Activity splash) {
        // Reading the next started activity takes it off the queue, so the null check that follows
        // proves the game was not started a second time.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void introThenGame() throws Exception {
        SplashActivity splash = (SplashActivity) Start.launch();
        // After 1000 ms the surface goes away and comes back. The game must then wait a full
        // INTRO_MS from the new surface: nothing has started at 1000 + 2999 ms, and the game
        // starts at 1000 + 3000 ms.
        Start.play(1000);
        splash.surfaceDestroyed(null);
        splash.surfaceCreated(null);
        Start.play(Start.INTRO_MS - 1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Start.play(1);
        assertGameStartedOnce(splash);
    }

    @Test
    public void touchSkipsIntroOnce() throws Exception {
        Activity splash = Start.launch();
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0);
        splash.dispatchTouchEvent(touch);
        assertGameStartedOnce(splash);
        // Neither a second touch nor the end of the intro may start the game again.
        splash.dispatchTouchEvent(touch);
        Start.play(Start.INTRO_MS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void videoThatCannotPlayLeadsToGame() throws Exception {
        intro.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Activity splash = Start.launch();
        Start.play(1000);
        assertGameStartedOnce(splash);

        // With no media info for any source, launching alone must still lead to the game.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        assertGameStartedOnce(Start.launch());
    }
}
