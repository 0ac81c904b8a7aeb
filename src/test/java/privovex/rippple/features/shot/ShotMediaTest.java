/*
 * Two tests open shots against StandIn and inspect the media views instead of text. Shot 103 must
 * show a visible ShotPlayerView whose player holds the video URL the server returns for it and is
 * set to play when ready. Shot 102 must end up drawing a multi-frame GifDrawable in shotImage.
 */
package privovex.rippple.features.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.shot.Screen.waitForText;

import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.util.widget.ShotPlayerView;

/** Video shots play through ShotPlayerView (ExoPlayer); GIF shots animate through Glide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShotMediaTest {

    @Test
    public void aVideoShotSetsUpThePlayerWithItsVideo() {
        StandIn.pointApp();
        ShotActivity shot = ShotActivityTest.open(103);
        // The player is only inspected once the screen has loaded this shot's text.
        waitForText(shot, "Great ride.");
        // The expected URL comes from the server's copy of the shot, so the test does not
        // hard-code it.
        Shot held = ShotLikesTest.remoteShot(103);
        ShotPlayerView playerView = shot.findViewById(R.id.shotPlayerView);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        Player player = playerView.playerView.getPlayer();
        assertEquals(Uri.parse(held.video.url), player.getCurrentMediaItem().playbackProperties.uri);
        // getPlayWhenReady shows playback was requested, not that frames are playing.
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void aGifShotAnimatesThroughGlide() {
        StandIn.pointApp();
        ShotActivity shot = ShotActivityTest.open(102);
        waitForText(shot, "Loading loop");
        ImageView image = shot.findViewById(R.id.shotImage);
        // cross-faded in from the placeholder: the GIF is the transition's top layer
        StandIn.idleUntil(() -> image.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GifDrawable);
        // Layer 1 of the TransitionDrawable is the incoming image; layer 0 is the placeholder it
        // fades from.
        GifDrawable gif = (GifDrawable) ((TransitionDrawable) image.getDrawable()).getDrawable(1);
        // More than one frame separates an animated GIF from a still image.
        assertTrue(gif.getFrameCount() > 1);
    }
}
