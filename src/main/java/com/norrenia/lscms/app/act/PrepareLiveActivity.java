package com.norrenia.lscms.app.act;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.lscms.app.R;

/**
 * Stand-in for getting ready to start a live broadcast: the camera push is a device the host
 * lacks, so this page only names itself.
 */
public class PrepareLiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_page);
        ((TextView) findViewById(R.id.plain_page_text)).setText("开始直播");
    }
}
