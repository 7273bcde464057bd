package com.norrenia.lscms.app.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.lscms.app.R;

/**
 * The radio screen of one channel, given by its id.
 */
public class NewRadioActivity extends AppCompatActivity {

    private static final String KEY_RADIO_ID = "NewRadioActivity_radio_id";

    public static void startAct(Context context, Long radioId) {
        Intent intent = new Intent(context, NewRadioActivity.class);
        intent.putExtra(KEY_RADIO_ID, radioId == null ? 0L : radioId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_page);
        ((TextView) findViewById(R.id.plain_page_text)).setText("电台 " + getIntent().getLongExtra(KEY_RADIO_ID, 0));
    }
}
