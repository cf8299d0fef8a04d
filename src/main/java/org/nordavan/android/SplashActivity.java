/*
 * Plays a bundled video full-screen on a SurfaceView, then opens MainActivity. Creating the
 * surface starts asynchronous preparation, and playback begins once the player is prepared.
 * Completion, a player error, a touch or any exception during setup all lead to proceedToGame,
 * which frees the player, launches the next activity and finishes. The proceeded flag makes that
 * hand-off run at most once.
 */
package org.nordavan.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class SplashActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    private boolean proceeded = false;

    private void proceedToGame() {
        // Later triggers, such as completion after a skip by touch, return here, so MainActivity
        // is started only once.
        if (proceeded) return;
        proceeded = true;
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } finally {
                    // Release sits in finally so the player is still freed when stop throws, for
                    // example when it was never prepared.
                    mediaPlayer.release();
                }
            }
        } catch (Throwable ignored) {
        }
        // Cleared so that surfaceDestroyed, which can run after finish, does not release the same
        // player a second time.
        mediaPlayer = null;

        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable ignored) {
        }
        // Runs even when the launch failed, so the splash never stays on screen.
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        proceedToGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            SurfaceView surfaceView = new SurfaceView(this);
            setContentView(surfaceView);
            surfaceView.getHolder().addCallback(this);
        } catch (Throwable ignored) {
            proceedToGame();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        proceedToGame();
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        try {
            player.start();
        } catch (Throwable ignored) {
            proceedToGame();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        proceedToGame();
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            AssetFileDescriptor afd = getAssets().openFd("asphalt4.mp4");
            MediaPlayer player = new MediaPlayer();
            player.setDisplay(holder);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            // Only kept once fully set up, so a failed setup is not stopped in proceedToGame
            mediaPlayer = player;
            // Preparing asynchronously keeps the UI thread free; onPrepared starts playback.
            player.prepareAsync();
        } catch (Throwable ignored) {
            proceedToGame();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface frees the player without proceeding, so a recreated surface builds a
        // new player and the video plays from the start.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }
}
