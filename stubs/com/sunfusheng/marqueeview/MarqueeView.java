// Stand-in for the MarqueeView library's view: a small replacement written from the app's callers.
// One TextView shows the messages in turn, switching every 3 s while attached.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView<T> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> messages = new ArrayList<>();
    private int position;
    private OnItemClickListener listener;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (messages.isEmpty()) {
                return;
            }
            position = (position + 1) % messages.size();
            show();
            handler.postDelayed(this, 3000);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < messages.size()) {
                    listener.onItemClick(position, textView);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<T> getMessages() {
        return messages;
    }

    public void startWithList(List<T> list) {
        messages = list == null ? new ArrayList<T>() : list;
        position = 0;
        show();
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(flip);
        if (messages.size() > 1) {
            handler.postDelayed(flip, 3000);
        }
    }

    private void show() {
        if (position >= messages.size()) {
            textView.setText(null);
            return;
        }
        T item = messages.get(position);
        textView.setText(item instanceof IMarqueeItem ? ((IMarqueeItem) item).marqueeMessage() : String.valueOf(item));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
