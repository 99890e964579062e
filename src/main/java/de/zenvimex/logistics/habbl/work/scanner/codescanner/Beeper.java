/*
 * Signals a scan result with a short sound and a vibration pattern, choosing success or failure
 * variants. Each beep plays through a fresh MediaPlayer on the music stream that releases itself
 * when it finishes or fails. Sound and vibration start on, and each setter ANDs its argument with
 * the matching SharedPrefs option read at call time, so a preference that is off keeps the signal
 * off. setEnabled(false) suppresses both sound and vibration.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.IOException;

public class Beeper {

    /**
     * Only the application context is kept, so the beeper does not hold the activity; routing
     * volume keys to the music stream lets them change the beep volume.
     */
    public Beeper(Activity activity) {
        this.context = activity.getApplicationContext();

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private boolean scanSound = true;
    private boolean failureSound = true;
    private boolean vibrate = true;
    private boolean enabled = true;
    private boolean led = false;
    private final Context context;

    /**
     * Loads the raw resource by file descriptor, prepares synchronously and starts playback; on
     * IOException the player is released and null is returned, which beep ignores.
     */
    private MediaPlayer createPlayer(int raw) {
        MediaPlayer player = new MediaPlayer();

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.info(getClass(), "Failed to beep " + what + ", " + extra);
                mediaPlayer.stop();
                mediaPlayer.release();
                return true;
            }
        });

        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(raw);

            try {
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // The descriptor is closed once the data source is set, whether or not
                // setDataSource throws.
                file.close();
            }

            player.setVolume(0.8f, 0.8f);
            player.prepare();
            player.start();
            return player;
        } catch (IOException e) {
            player.release();
            return null;
        }
    }

    synchronized void beep(boolean success) {
        if (!enabled) {
            return;
        }
        // -1 means no sound; for example a failure with failureSound off still vibrates but plays
        // nothing.
        int sound = -1;

        if(success && scanSound) {
            sound = R.raw.scan;
        } else if (!success && failureSound) {
            sound = R.raw.beep_failure;
        }

        if (sound != -1) {
            this.createPlayer(sound);
            // no error - just no sound if that fails
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
            // pattern is given in milliseconds
            if (success) {
                long[] pattern = {0, 200};
                if (vibrator != null) {
                    // Repeat index -1 plays the pattern once; a null Vibrator service means no
                    // vibration.
                    vibrator.vibrate(pattern, -1);
                }
            } else {
                long[] pattern = {0, 200, 200, 200}; // two start-stop
                if (vibrator != null) {
                    vibrator.vibrate(pattern, -1);
                }
            }
        }
    }

    /** Sets whether failure sound is enabled. */
    public void setFailureSoundEnabled(boolean enabled) {
        this.failureSound = enabled && SharedPrefs.getDefault().beepOnScan.get();
    }

    /** Sets whether success sound is enabled. */
    public void setScanSoundEnabled(boolean enabled) {
        this.scanSound = enabled && SharedPrefs.getDefault().beepOnScan.get();
    }

    /** Sets whether vibration is enabled. */
    public void setVibrationEnabled(boolean enabled) {
        this.vibrate = enabled && SharedPrefs.getDefault().vibrateOnScan.get();
    }

    /** Sets whether this beeper signals scans at all. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets whether the reader's LED is to signal scans; the beeper itself drives no LED. */
    public void setLedEnabled(boolean enabled) {
        this.led = enabled;
    }
}
