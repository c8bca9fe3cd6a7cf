/*
 * Receives ExoPlayer video renderer events for VideoPlayerCore; only the video-size event does
 * anything, passing its rotation to the player's eventListener.
 */
package unnamed;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

final class VideoRendererListener implements VideoRendererEventListener {
  final VideoPlayerCore player;

  VideoRendererListener(VideoPlayerCore player) {
    this.player = player;
  }

  public final void a(DecoderCounters decoderCounters) {
  }

  public final void c(Format format) {
  }

  /**
   * Width, height and pixel ratio are not forwarded, and nothing is logged or sent when no
   * listener is set.
   */
  public final void a(int width, int height, int rotation, float pixelWidthHeightRatio) {
    if (player.eventListener != null) {
      VideoPlayerCore.LOG.debug("MediaFormatInfo rotation  rotation :" + rotation);
      player.eventListener.onRotation(rotation);
    }
  }

  public final void c(Surface surface) {
  }

  public final void b(DecoderCounters decoderCounters) {
  }
}
