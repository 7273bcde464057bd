/*
 * Builds its screen in code, with a title above a video view that fills the rest, then reads the
 * room data from the intent. When the data asks to join at once, the room is entered through
 * ChannelManager, and its answer fills the title and starts the stream. A missing or failed answer
 * shows a toast and closes the screen.
 */
package com.norrenia.lzcms.liveroom;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.lscms.app.business.ChannelManager;
import com.norrenia.lzcms.liveroom.model.ChatRoomIntentData;
import com.norrenia.videoijkplayer.media.IjkVideoView;

/**
 * A live-service room in its plainest form: it enters the room it was given (with the password,
 * if any) and shows the room's title over its playing stream.
 */
public class LiveServiceRoomActivity extends AppCompatActivity {

    /**
     * The intent extra key under which the starter puts a ChatRoomIntentData.
     */
    public static final String KEY_CHAT_ROOM_DATA = "abschatroomactivity_key_chat_room_data";

    private TextView titleView;
    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setPadding(32, 32, 32, 32);
        titleView.setTextSize(18);
        root.addView(titleView);
        videoView = new IjkVideoView(this);
        // Height 0 with weight 1 lets the video take all the height below the title.
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The video view is registered as an observer of this activity's lifecycle, so it receives
        // the activity's lifecycle events.
        getLifecycle().addObserver(videoView);

        // The intent has to carry this extra, since its fields are read right away. When auto-join
        // is off, nothing else starts and the title stays empty.
        ChatRoomIntentData data = (ChatRoomIntentData) getIntent().getSerializableExtra(KEY_CHAT_ROOM_DATA);
        if (data.isAutoJoinRoomAtOnce()) {
            joinRoom(data);
        }
    }

    private void joinRoom(ChatRoomIntentData data) {
        new ChannelManager(this).enterRoom(String.valueOf(data.getRoomId()), data.getRoomPassword(), info -> {
            // A null answer and an error answer both end the screen after the toast.
            if (info == null || info.isError()) {
                ToastUtils.toastMsgFunction(this, "进入直播间失败");
                finish();
                return;
            }
            titleView.setText(info.getTitle());
            videoView.setVideoURI(Uri.parse(info.getStream_url()));
            videoView.start();
        });
    }
}
