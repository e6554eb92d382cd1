/*
 * Changes how a standard player behaves when it is in the fullscreen screen mode. In fullscreen it
 * starts playback by its own steps instead of the inherited ones, and on completion it only enters
 * the auto-complete state. In every other screen mode both methods defer to the parent player.
 */
package com.miririo.mmgg.com.mmgg_android.CustomJzvd;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class JzvdStdAutoCompleteAfterFullscreen extends JzvdStd {
    public JzvdStdAutoCompleteAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdAutoCompleteAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void startVideo() {

        if (screen == Jzvd.SCREEN_FULLSCREEN) {
            Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
            // The saved surface is a static field shared by all players, so it is cleared before
            // this player adds its new texture view.
            JZMediaInterface.SAVED_SURFACE = null;
            addTextureView();
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested as transient gain on the music stream, with the inherited focus
            // listener.
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            onStatePreparing();
        } else {
            super.startVideo();
        }
    }

    @Override
    public void onAutoCompletion() {
        if (screen == Jzvd.SCREEN_FULLSCREEN) {
            // Only the auto-complete state is set here; the inherited completion handling is
            // skipped while fullscreen.
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }

    }
}
