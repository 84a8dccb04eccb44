/*
 * Robolectric test that starts MusicService with an "action" extra, checks which raw sound its mp
 * player loads for each action, and checks that a second start command releases the player made by
 * the first.
 */
package ask.dot.com.dotask.soundmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import ask.dot.com.dotask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private MusicService play(String action) {
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can be prepared and reach the playing state asserted below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicService service = Robolectric.buildService(MusicService.class,
                new Intent().putExtra("action", action)).create().startCommand(0, 1).get();
        assertTrue(service.mp.isPlaying());
        return service;
    }

    @Test
    public void eachActionPlaysItsSound() {
        assertEquals(R.raw.find_match, shadowOf(play(MusicService.ACTION_PLAYFINDMATCH).mp).getSourceResId());
        assertEquals(R.raw.respawn, shadowOf(play(MusicService.ACTION_StartMATCH).mp).getSourceResId());
        assertEquals(R.raw.killed, shadowOf(play(MusicService.ACTION_finishMATCH).mp).getSourceResId());
        // any other action plays the finish sound
        assertEquals(R.raw.killed, shadowOf(play("other").mp).getSourceResId());

        // the next sound releases the player before it
        MusicService service = play(MusicService.ACTION_PLAYFINDMATCH);
        MediaPlayer first = service.mp;
        // Sent straight to the same instance, so the service replaces mp; the saved first player
        // must then be in END, the state release leaves.
        service.onStartCommand(new Intent().putExtra("action", MusicService.ACTION_StartMATCH), 0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
