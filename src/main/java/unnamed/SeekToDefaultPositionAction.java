/*
 * On a seek request, calls seekToDefaultPosition with the stored long cast to int, so values
 * outside the int range wrap.
 */
package unnamed;

public final class SeekToDefaultPositionAction implements ExoPlayerHolder.PlayerListener {

    public final ExoPlayerHolder player;
    public final long positionMs;

    public SeekToDefaultPositionAction(ExoPlayerHolder player, long positionMs) {
        this.player = player;
        this.positionMs = positionMs;
    }

    @Override
    public final void onSeekRequested(PlayerSession.PlayerEvents playerEvents) {
        this.player.exoPlayer.player.seekToDefaultPosition((int) this.positionMs);
    }
}
