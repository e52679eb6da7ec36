package com.pelvalin.vv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvalin.vv.R;

/**
 * A one-line input with an underline that turns red, and a "required" note, while the field is
 * marked as an error. Typing clears the mark. An optional "Select" action at the right end runs
 * the listener given to setRightListener (for values picked from a list). The layout's
 * android:hint becomes the input's hint.
 * <p>
 * Written in Java because callers use both the property forms (content, isError) and the
 * accessor calls (getContent(), setContent(), isError(), setError()).
 */
public class ErrorInputLayout extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.hint};

    private final EditText etInput;
    private final TextView tvRight;
    private final View vLine;
    private final TextView tvError;
    private boolean error;

    public ErrorInputLayout(Context context) {
        this(context, null);
    }

    public ErrorInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_error_input, this);
        etInput = findViewById(R.id.et_error_input);
        tvRight = findViewById(R.id.tv_error_input_right);
        vLine = findViewById(R.id.v_error_input_line);
        tvError = findViewById(R.id.tv_error_input_tip);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        etInput.setHint(a.getText(0));
        a.recycle();
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (error) {
                    setError(false);
                }
            }
        });
        setError(false);
    }

    public String getContent() {
        return etInput.getText().toString();
    }

    public void setContent(String content) {
        etInput.setText(content);
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
        vLine.setBackgroundColor(ContextCompat.getColor(getContext(),
                error ? R.color.error_input_line_error : R.color.error_input_line));
        tvError.setVisibility(error ? VISIBLE : GONE);
    }

    /** Puts the cursor at the end of the input. */
    public void requestEditFocus() {
        etInput.requestFocus();
        etInput.setSelection(etInput.getText().length());
    }

    /** Shows the "Select" action at the right end; a tap on it runs listener. */
    public void setRightListener(OnClickListener listener) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setOnClickListener(listener);
    }
}
