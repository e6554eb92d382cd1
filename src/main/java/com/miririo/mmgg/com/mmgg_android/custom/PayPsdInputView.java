/*
 * An EditText limited to six digits that never paints its own text. Instead, onDraw draws a row of
 * six boxes with one dot for each character typed. Every text change triggers a redraw, and when
 * the length reaches six, the whole string is passed to inputFinished. The selection is forced to
 * the end, so the dots always fill the boxes from left to right.
 */
package com.miririo.mmgg.com.mmgg_android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Six-digit password field drawn as a row of boxes with a dot for each digit typed. The listener
 * hears inputFinished once all six are in.
 */
public class PayPsdInputView extends AppCompatEditText {

    private static final int MAX = 6;

    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }

    private onPasswordListener listener;
    private Paint boxPaint;
    private Paint dotPaint;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        // Numeric keyboard; the password variation keeps the digits masked.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The cursor, the long-press menu and the default background are turned off because onDraw
        // supplies the whole look.
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.STROKE);
        // Stroke width of one dp, in pixels.
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.BLACK);
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the text goes through onTextChanged, which redraws the field with no dots.
     */
    public void cleanPsd() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires on any change that leaves exactly six characters, such as typing the sixth digit.
        // The LengthFilter set in the constructor stops a seventh.
        if (listener != null && text.length() == MAX) {
            listener.inputFinished(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Typing and deleting always happen at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != selStart)) {
            setSelection(getText().length());
        }
    }

    /**
     * Does not call super, so the typed characters are never drawn; only the boxes and dots show.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the outer rectangle by half the stroke width so its border is not clipped at the
        // view edge.
        float half = boxPaint.getStrokeWidth() / 2;
        float w = getWidth() - half * 2;
        float h = getHeight();
        // Example: with a 300px width and a 1px stroke, half is 0.5 and w is 299. Each box is then
        // about 49.8px wide, and the dividers sit at 0.5 + 49.8*i.
        float box = w / MAX;
        canvas.drawRect(half, half, getWidth() - half, h - half, boxPaint);
        for (int i = 1; i < MAX; i++) {
            canvas.drawLine(half + box * i, 0, half + box * i, h, boxPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Each dot's radius is an eighth of the box's smaller side, and dot i is centred in box i.
        float radius = Math.min(box, h) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(half + box * i + box / 2, h / 2, radius, dotPaint);
        }
    }
}
