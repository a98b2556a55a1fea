/*
 * Steps the music stream volume up or down by a fixed amount and mirrors it on a vertical seek
 * bar. Each step reads the current system volume again, clamps the new value between 0 and the
 * given maximum, sets it and redraws the bar with that maximum as its range.
 */
package com.telrono.ott.tgly.utils;

import android.media.AudioManager;
import android.util.Log;

import com.telrono.ott.tgly.view.VerticalSeekBar;

public class VolumeControl {
    private AudioManager audioMgr = null;
    private int maxVolume;
    private int stepVolume;
    private int current;
    private VerticalSeekBar seekBar;

    /**
     * @param audioMgr    音频流对象
     * @param maxVolume   媒体流最大音量
     * @param stepVolume  每次调整的音量
     * @param seekBar     显示滑动的音量控件
     */
    public VolumeControl(AudioManager audioMgr, int maxVolume, int stepVolume , VerticalSeekBar seekBar) {
        this.audioMgr = audioMgr;
        this.maxVolume = maxVolume;
        this.stepVolume = stepVolume;
        this.seekBar = seekBar;
        //获取当前的音量
        current = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        //显示当前音量
        setProgress();
    }

    /**
     * 设置媒体流音量
     *
     * @param volume 要设置的音量值
     */
    private void setMediaVolume(int volume) {
        // FLAG_PLAY_SOUND has the system play its feedback tone on each change. setProgress then
        // shows the field current, which both callers have set to this same value.
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        setProgress();
    }

    /**
     * 添加媒体流音量
     */
    public void addMediaVolume() {
        // Reading the system volume first means changes made elsewhere are kept; e.g. current 13,
        // step 2 and max 15 gives 15 after clamping.
        current = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        current += stepVolume;
        if (current >= maxVolume) {
            current = maxVolume;
        }

        setMediaVolume(current);
    }

    /**
     * 减少媒体流音量
     */

    public void cutMediaVolume() {
        // Clamped at 0, so current 1 with step 2 becomes 0.
        current = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        current -= stepVolume;
        if (current <= 0) {
            current = 0;
        }
        setMediaVolume(current);
    }

    /**
     * 显示媒体流音量
     */
    private void setProgress() {
        Log.e("tou",maxVolume+"maxVolume"+current+"current");
        seekBar.setMax(maxVolume);
        seekBar.setProgress(current);
    }
}
