// Stand-in for AmazingAutofitEditText (com.ajwadshaikh.amazingautofitedittext), not served by the
// registry. Written from the app's calls: an EditText whose text size shrinks (down to a minimum)
// so that the text fits the width and height of the box.
package com.ajwadshaikh.amazingautofitedittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Shrinks the text to fit the padded box: each change of text, view size, text size or minimum
 * reruns fit(), which bisects between the minimum and the last text size set, to within half a
 * pixel, for the largest size whose layout fits the height and the line limit; empty text is
 * measured by its hint.
 */
public class AmazingAutofitEditText extends AppCompatEditText {
    private float maxTextSize;
    private float minTextSize;
    private boolean fitting;

    public AmazingAutofitEditText(Context context) {
        this(context, null);
    }

    public AmazingAutofitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AmazingAutofitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        fit();
    }

    @Override
    public void setTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        super.setTextSize(size);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Picks the largest size between the minimum and maximum at which the text fits. */
    private void fit() {
        if (fitting || maxTextSize == 0) return;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) return;
        CharSequence text = getText() == null || getText().length() == 0 ? getHint() : getText();
        if (text == null) text = "";
        TextPaint paint = new TextPaint(getPaint());
        float low = minTextSize;
        float high = maxTextSize;
        float best = low;
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            paint.setTextSize(mid);
            if (fits(text, paint, width, height)) {
                best = mid;
                low = mid;
            } else {
                high = mid;
            }
        }
        paint.setTextSize(maxTextSize);
        if (fits(text, paint, width, height)) best = maxTextSize;
        fitting = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
        fitting = false;
    }

    private boolean fits(CharSequence text, TextPaint paint, int width, int height) {
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        Rect bounds = new Rect(0, 0, width, layout.getHeight());
        return bounds.height() <= height && layout.getLineCount() <= Math.max(1, getMaxLines());
    }
}
