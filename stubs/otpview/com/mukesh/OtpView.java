// Stand-in for the mukesh OtpView (com.mukesh.OtpView), not served by the registry. Written from
// the app's calls: an EditText that takes at most itemCount characters (4 unless set) and tells
// its completion listener the code once that many are entered.
package com.mukesh;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    private int itemCount = 4;
    private OnOtpCompletionListener onOtpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (onOtpCompletionListener != null && s.length() == itemCount) {
                    onOtpCompletionListener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public int getItemCount() { return itemCount; }

    public void setItemCount(int count) {
        this.itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        Editable text = getText();
        if (text != null && text.length() > count) {
            setText(text.subSequence(0, count));
        }
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) { this.onOtpCompletionListener = listener; }
}
