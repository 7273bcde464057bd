package com.norrenia.lscms.app.act;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.lscms.app.R;

/**
 * Recording or picking a video to upload; the camera itself is a device's and not here.
 */
public class VideoRecordAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_page);
        ((TextView) findViewById(R.id.plain_page_text)).setText("上传视频");
    }
}
