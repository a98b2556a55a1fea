/* Stand-in for the Vitamio player's VideoView, which no registry serves: a player is not rebuilt
   here; it hands on to android.widget.VideoView, held inside this FrameLayout (Android's VideoView
   has int getCurrentPosition(), where Vitamio's has long). */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {
    public static final int VIDEO_LAYOUT_STRETCH = 2;

    private final android.widget.VideoView video;
    private boolean stretch;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        video = new android.widget.VideoView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (stretch) { // fill the frame, ignoring the video's aspect ratio
                    setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
                } else {
                    super.onMeasure(widthSpec, heightSpec);
                }
            }
        };
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** VIDEO_LAYOUT_STRETCH fills the view; any other layout keeps the aspect ratio, centred. */
    public void setVideoLayout(int layout, float aspectRatio) {
        stretch = layout == VIDEO_LAYOUT_STRETCH;
        video.requestLayout();
    }

    /** Android's player manages its own buffer: nothing to set. */
    public void setBufferSize(int bufSize) {
    }

    /** Android's player chooses its own pixel format: nothing to set. */
    public void setVideoChroma(int chroma) {
    }

    public void setVideoPath(String path) {
        video.setVideoPath(path);
    }

    public void setMediaController(MediaController controller) {
        video.setMediaController(controller);
    }

    public void start() {
        video.start();
    }

    public void pause() {
        video.pause();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public long getDuration() {
        return video.getDuration();
    }

    public void stopPlayback() {
        video.stopPlayback();
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
        // Each callback gets a new MediaPlayer that is not the one playing, unlike Vitamio, which
        // passes its own player.
        video.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(new MediaPlayer(), what, extra));
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        video.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(new MediaPlayer()));
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        video.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(new MediaPlayer()));
    }
}
