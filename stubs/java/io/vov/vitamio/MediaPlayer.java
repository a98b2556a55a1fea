/* Stand-in for the Vitamio player's MediaPlayer, which no registry serves: only the listener
   interfaces and constants the app uses; playback is done by android.widget.VideoView. */
package io.vov.vitamio;

public class MediaPlayer {
    /** Android's own values (android.media.MediaPlayer), whose events the stand-in VideoView passes on. */
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
    /** Android has no such event and never reports it; a value Android's MediaPlayer does not use. */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 0x7f000001;
    public static final int VIDEOCHROMA_RGB565 = 0;

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
