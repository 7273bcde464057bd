/*
 * Stand-in for androidx.databinding's adapters: sets a TextView's text only when it differs, and
 * reports typed text back through an InverseBindingListener.
 */
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Compares characters only, so a Spanned that differs just in its spans is skipped; the
        // library still sets it.
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    public static void setTextWatcher(TextView view, BeforeTextChanged before, OnTextChanged on,
                                      AfterTextChanged after, InverseBindingListener textAttrChanged) {
        // Adds a new watcher on every call, unlike the library, which replaces the one it added
        // before.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int newLength) {
                if (before != null) {
                    before.beforeTextChanged(s, start, count, newLength);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int oldLength, int count) {
                if (on != null) {
                    on.onTextChanged(s, start, oldLength, count);
                }
                if (textAttrChanged != null) {
                    textAttrChanged.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (after != null) {
                    after.afterTextChanged(s);
                }
            }
        });
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
