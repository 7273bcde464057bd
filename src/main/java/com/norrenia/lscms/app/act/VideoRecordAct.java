package com.norrenia.lscms.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.core.file.upload.FileUploader;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;

/**
 * Uploading a video: the camera is a device's and not here, so the system's picker opens at once;
 * a picked video uploads while the main screen shows its progress.
 */
public class VideoRecordAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_page);
        ((TextView) findViewById(R.id.plain_page_text)).setText("上传视频");
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            FileUploader.upload(this, data.getData(), App.getInstance().getmSession().getContentcmsServerUrl() + "/public/uploads",
                    App.getInstance().getCurrentToken(), null);
        }
        finish();
    }
}
