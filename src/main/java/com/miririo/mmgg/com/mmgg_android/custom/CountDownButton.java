package com.miririo.mmgg.com.mmgg_android.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Counts down the seconds in its text and is disabled while it runs. At the end the text comes
 * back, the button is enabled again (its clickable flag is left to the owner) and the listener is
 * told.
 */
public class CountDownButton extends AppCompatButton {

    private static final long DEFAULT_MILLIS = 60 * 1000;

    public interface OnFinishListener {
        void onFinish();
    }

    private long millisInFuture = DEFAULT_MILLIS;
    private CountDownTimer timer;
    private boolean finish = true;
    private CharSequence text;
    private OnFinishListener onFinishListener;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * Length of the next countdown only; later ones use the default again.
     */
    public void setMillisinfuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void start() {
        if (!finish) {
            return;
        }
        finish = false;
        text = getText();
        setEnabled(false);
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 500) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stop();
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        };
        millisInFuture = DEFAULT_MILLIS;
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        stop();
    }

    private void stop() {
        if (finish) {
            return;
        }
        timer = null;
        finish = true;
        setText(text);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
