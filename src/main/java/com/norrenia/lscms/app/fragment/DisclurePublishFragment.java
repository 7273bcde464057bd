/*
 * Shows a single text field, with a hint, for writing a disclosure, and lets the host empty it
 * through clear.
 */
package com.norrenia.lscms.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Writing a disclosure to publish; clear empties what was written.
 */
public class DisclurePublishFragment extends Fragment {

    private EditText editText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        editText = new EditText(inflater.getContext());
        editText.setHint("爆料内容");
        return editText;
    }

    public void clear() {
        // The field exists only after onCreateView, so a call to clear before that does nothing.
        if (editText != null) {
            editText.setText("");
        }
    }
}
