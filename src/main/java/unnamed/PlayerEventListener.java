/*
 * Maps ExoPlayer playback-state changes onto VideoPlayerCore's PlayerState and forwards player
 * errors to its eventListener; the other callbacks do nothing.
 */
package unnamed;

import com.google.android.exoplayer2.Player;

final class PlayerEventListener implements Player.EventListener {
  final VideoPlayerCore player;

  PlayerEventListener(VideoPlayerCore player) {
    this.player = player;
  }

  public final void uZ() {
  }

  public final void va() {
  }

  public final void b(boolean playWhenReady, int playbackState) {
    switch (playbackState) {
      // Idle: a STOPPED player becomes CLOSED and its controller inactive; any state other than
      // INIT, CLOSED or OPENING goes back to INIT.
      case 1:
        if (player.getState() == PlayerState.STOPPED) {
          player.setState(PlayerState.CLOSED);
          player.controller.setActive(false);
        } else if (player.getState() != PlayerState.INIT && player.getState() != PlayerState.CLOSED && player.getState() != PlayerState.OPENING) {
          player.setState(PlayerState.INIT);
        }
        break;
      // Ready while OPENING steps through OPENED to STARTED.
      case 3:
        if (player.getState() == PlayerState.OPENING) {
          player.setState(PlayerState.OPENED);
          player.setState(PlayerState.STARTED);
        } else if (!playWhenReady) {
          if (player.getState() != PlayerState.STOPPING && player.getState() != PlayerState.STOPPED) {
            player.setState(PlayerState.PAUSED);
          } else {
            player.seekTo(0);
            player.setState(PlayerState.STOPPED);
          }
        }
        break;
      case 4:
        player.setState(PlayerState.END);
        break;
      default:
        break;
    }
  }

  public final void vb() {
  }

  public final void vc() {
    if (player.eventListener != null) {
      player.eventListener.onError();
    }
  }

  public final void vd() {
  }
}
