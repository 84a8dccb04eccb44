/*
 * Plays one of three raw sound clips once, picked by the "action" string extra of each start
 * intent. The service is only started, never bound. All three play helpers share the single player
 * field, and every start releases the previous player before the helper creates a new one.
 */
package ask.dot.com.dotask.soundmanager;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import ask.dot.com.dotask.R;

public class MusicService extends Service {

    public static final String ACTION_PLAYFINDMATCH = "ask.dot.com.dotask.action.PLAY_FINDMATCH";
    public static final String ACTION_StartMATCH = "ask.dot.com.dotask.action.PLAY_STARTMATCH";
    public static final String ACTION_finishMATCH = "ask.dot.com.dotask.action.PLAY_FINISHMATCH";
    /**
     * Holds the player from the latest start command so the next command can release it.
     */
    MediaPlayer mp;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * play the sound chosen by the "action" extra; any unknown action plays the finish round sound
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("action");
        // A new command stops and frees any clip still playing before the next one is created.
        if (mp != null)
            mp.release();
        // The three constants here are compared against the extra; every other string falls to the
        // else branch.
        if (action.equals(ACTION_PLAYFINDMATCH))
            plaFindmatch();
        else if (action.equals(ACTION_StartMATCH))
            startRound();
        else {
            finishRound();
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }


    /**
     * play music find match once
     */
    private void plaFindmatch() {
        mp = MediaPlayer.create(this, R.raw.find_match);
        mp.setLooping(false);
        mp.start();
    }

    /**
     * play music start match
     */
    private void startRound() {
        mp = MediaPlayer.create(this, R.raw.respawn);
        mp.setLooping(false);
        mp.start();

    }

    /**
     * play music finish round
     */
    private void finishRound() {

        mp = MediaPlayer.create(this, R.raw.killed);
        mp.setLooping(false);
        mp.start();

    }
}
