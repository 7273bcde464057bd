/*
 * Lists a radio column's channels through HeadLinePtrFragment and controls playback through the
 * shared AudioPlayMgrIjk. A tap on the channel already loaded toggles pause and resume. A tap on
 * any other channel fetches that channel's detail on the io scheduler, then starts playback on the
 * main thread.
 */
package com.norrenia.lscms.app.fragment;

import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.business.AudioPlayMgrIjk;
import com.norrenia.lscms.app.business.ContentCmsApi;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A radio column's channels; a tap plays the channel, a tap on the playing one pauses it and the
 * next resumes it.
 */
public class BnBrodcastFragment2 extends HeadLinePtrFragment {

    public static BnBrodcastFragment2 newInstance(long id, int position) {
        return withColumn(new BnBrodcastFragment2(), id, null);
    }

    @Override
    protected void onItemClick(ContentCmsEntry entry) {
        AudioPlayMgrIjk player = AudioPlayMgrIjk.getInstance();
        // The match is by id against the player's loaded channel, whether it is playing or paused.
        if (player.getPlayingChannel() != null && player.getPlayingChannel().getId() == entry.getId()) {
            if (player.isPlaying()) {
                player.pause(getActivity());
            } else {
                player.restart(getActivity());
            }
            return;
        }
        // A channel's detail is fetched only when switching to it. A fetch error is printed, and
        // the current playback is left unchanged.
        Observable.fromCallable(() -> new ContentCmsApi(getActivity()).getEnteyFromJson(entry.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ContentCmsInfoEntry channel) -> {
                    // The fragment may have detached while the fetch ran. In that case the result
                    // is dropped.
                    if (getActivity() != null) {
                        // The playing radio id is stored before playback starts, so it is already
                        // set once playback has been asked to begin.
                        MainTabActivity.radioId = channel.getId();
                        player.play(getActivity(), channel);
                    }
                }, Throwable::printStackTrace);
    }
}
