/* Stand-in for the ijkplayer module's PlayerView, which no registry serves: a player is not rebuilt
   here; it hands on to an android.widget.VideoView added full size into the root view. It has no
   control panel; the "seek bar" is a 0..1000 value kept here. As the module does, it hands the end of
   a video on to the activity's startVideo(int), which plays the next episode (the activity keeps
   its own position). */
package ijkplay.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.telrono.ott.tgly.view.VideoViewActivity;

public class PlayerView {
    private static final int SEEK_MAX = 1000;

    private final VideoView video;
    /** Seek-bar value set by setSeekBarProgress and not yet applied by setVideoProgress, or -1. */
    private int seekBarProgress = -1;

    public PlayerView(Activity activity, View rootView) {
        video = new VideoView(activity);
        video.setOnCompletionListener(mp -> ((VideoViewActivity) activity).startVideo(0));
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(video, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void autoPlay(String url) {
        seekBarProgress = -1;
        video.setVideoPath(url);
        video.start();
    }

    public void playOrPause() {
        if (video.isPlaying()) {
            video.pause();
        } else {
            video.start();
        }
    }

    public void stopPlay() {
        video.stopPlayback();
    }

    public boolean isplaying() {
        return video.isPlaying();
    }

    /** Milliseconds, or -1 before the video is prepared (as android.widget.VideoView). */
    public int getDuration() {
        return video.getDuration();
    }

    public int getCurrentPosition() {
        return video.getCurrentPosition();
    }

    /** There is no control panel to show. */
    public void setShowControlPanl() {
    }

    /** The seek bar's value on a 0..1000 scale: a pending seek, else the play position. */
    public int getSeekProgress() {
        if (seekBarProgress >= 0) {
            return seekBarProgress;
        }
        int duration = video.getDuration();
        return duration > 0 ? (int) ((long) video.getCurrentPosition() * SEEK_MAX / duration) : 0;
    }

    /** Moves the seek bar only (0..1000); the video seeks on setVideoProgress. */
    public void setSeekBarProgress(int progress) {
        seekBarProgress = Math.max(0, Math.min(SEEK_MAX, progress));
    }

    /** Seeks the video to progress (0..1000) of its duration. */
    public void setVideoProgress(int progress) {
        seekBarProgress = -1;
        int duration = video.getDuration();
        if (duration > 0) {
            video.seekTo((int) ((long) duration * Math.max(0, Math.min(SEEK_MAX, progress)) / SEEK_MAX));
        }
    }

    public void onDestroy() {
        video.stopPlayback();
    }
}
