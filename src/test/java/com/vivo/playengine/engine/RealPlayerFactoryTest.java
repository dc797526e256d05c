/*
 * Shows the factory handing each new wrapper a different pooled player at first, then giving a
 * used player to a later wrapper. The earlier wrapper holding that player is marked released and
 * its prepared content id is cleared. Destroying the factory marks the last wrapper released too.
 */
package com.vivo.playengine.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.model.PlayerParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealPlayerFactoryTest {

    /**
     * Player type supplier that always asks for the united player.
     */
    private static final RealPlayerFactory.IPlayerType UNITED = () -> PlayerType.UNITED_PLAYER;

    @Test
    public void playersAreHandedOutInTurnAndRebound() {
        // PlayContext is initialised with the Robolectric application before the factory is built.
        PlayContext.init(RuntimeEnvironment.getApplication());
        RealPlayerFactory factory = new RealPlayerFactory(new PlayContext());
        VivoVideoEngine first = (VivoVideoEngine) factory.createPlayer(UNITED);
        VivoVideoEngine second = (VivoVideoEngine) factory.createPlayer(UNITED);
        assertNotSame(first.getPlayer(), second.getPlayer());

        // Preparing the first wrapper records its content id, which the rebinding below must
        // clear.
        first.prepareAsync("video-1", new PlayerParams("file:///a.mp4"));
        assertEquals("video-1", first.getPrepareAsyncContentId());

        // The third wrapper takes the first pooled player back; its old wrapper is told it is busy.
        VivoVideoEngine third = (VivoVideoEngine) factory.createPlayer(UNITED);
        // Third wrapper gets the same player as the first, which now reports released with an
        // empty content id.
        assertSame(first.getPlayer(), third.getPlayer());
        assertTrue(first.isRelease());
        assertEquals("", first.getPrepareAsyncContentId());
        assertFalse(third.isRelease());

        // Destroying the factory releases the wrapper that still holds a player.
        factory.destroy();
        assertTrue(third.isRelease());
    }
}
