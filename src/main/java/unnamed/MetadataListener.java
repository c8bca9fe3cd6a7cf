/*
 * Receives timed metadata from an ExoPlayer MetadataRenderer for VideoPlayerCore and walks its
 * entries in order, decoding the private bytes of each ID3 PRIV frame as UTF-8; other entry kinds
 * are skipped.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;

final class MetadataListener implements MetadataRenderer.Output {
  final VideoPlayerCore player;

  MetadataListener(VideoPlayerCore player) {
    this.player = player;
  }

  public final void b(Metadata metadata) {
    int index = 0;
    while (index < metadata.length()) {
      Metadata.Entry entry = metadata.get(index);
      if (entry instanceof PrivFrame) {
        PrivFrame frame = (PrivFrame) entry;
        // A decoding error is caught so the loop goes on to the remaining entries.
        try {
          String value = new String(frame.privateData, "UTF-8");
        } catch (Exception e) {
        }
      }
      index++;
    }
  }
}
