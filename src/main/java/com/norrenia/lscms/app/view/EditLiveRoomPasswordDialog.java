/*
 * A title-less dialog built from its layout. Cancel only dismisses. The confirm button does
 * nothing until setOnPositiveButtonClickListener is called, and that listener gets the dialog, so
 * it can read the field through getEditPassword, show a note, clear the input or dismiss.
 */
package com.norrenia.lscms.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norrenia.lscms.app.R;

/**
 * Asks for a live room's password: a note above the field, cancel and confirm buttons; confirm
 * goes to the listener, which decides whether the dialog closes.
 */
public class EditLiveRoomPasswordDialog extends Dialog {

    public interface OnPositiveButtonClickListener {
        void onClick(EditLiveRoomPasswordDialog dialog, View view);
    }

    private final EditText editPassword;
    private final TextView noteText;

    public EditLiveRoomPasswordDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_live_room_password);
        editPassword = findViewById(R.id.live_room_password_edit);
        noteText = findViewById(R.id.live_room_password_note);
        findViewById(R.id.live_room_password_cancel).setOnClickListener(v -> dismiss());
    }

    public EditText getEditPassword() {
        return editPassword;
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        // Each call replaces the confirm button's listener. Nothing here dismisses the dialog, so
        // the listener must do it when it wants the dialog gone.
        findViewById(R.id.live_room_password_ok).setOnClickListener(v -> listener.onClick(this, v));
    }

    /**
     * Text and colour are set together, so a warning can be coloured apart from a plain hint.
     */
    public void updateNoteText(String text, int color) {
        noteText.setText(text);
        noteText.setTextColor(color);
    }

    public void clearEditTextInput() {
        editPassword.setText("");
    }
}
