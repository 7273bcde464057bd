/*
 * Feeds a ListView with CMS content entries, choosing one of ten row layouts from each entry's
 * show type and binding it through a holder kept in the row's tag. The list can be replaced,
 * appended to, cleared, saved to a Bundle and restored from it, and ads can be spliced in. Video
 * and live rows share one player taken from the hosting activity. autoPlayVideoInfo fetches the
 * play URL off the main thread, then playVideo moves the player into the tapped row. The player's
 * tag, playVideoIndex and currentHolder together record which row is playing, so stopPlay and the
 * next playVideo can restore that row's cover.
 */
package com.norrenia.lscms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.view.CircleButton;
import com.norrenia.core.common.view.ImagTopView;
import com.norrenia.lscms.app.App;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.LiveTvFragmentActivity;
import com.norrenia.lscms.app.act.MainTabActivity;
import com.norrenia.lscms.app.business.ColumnBasicListManager;
import com.norrenia.lscms.app.business.IGetPriseManager;
import com.norrenia.lscms.app.business.NewsDatailHelper;
import com.norrenia.lscms.app.fragment.HeadLinePtrFragment;
import com.norrenia.lscms.app.model.ColumnCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsEntry;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;
import com.norrenia.lscms.app.model.LiveInfo;
import com.norrenia.lscms.app.model.PraistmpType;
import com.norrenia.lscms.app.util.UtilHelp;
import com.norrenia.lscms.app.view.CmsVideoDetailOutSegmentPopwindow;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.norrenia.videoijkplayer.NetChecker;
import com.ds.datacolleciton.DataCollectionManager;
import com.ds.datacolleciton.constant.Constants;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holder subclasses mirror the row layouts. Click listeners and the shared player reach the right
 * holder through view tags, so those tags must be set whenever a row is built.
 */
public class ListViewAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType. ListView uses them as indexes into its recycle
     * bins, so each must be at least 0 and below TYPE_COUNT.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_ACTIVIRY = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_AD = 4;
    private static final int TYPE_LIVE = 5;
    private static final int TYPE_SCROLL = 6;
    private static final int TYPE_SPEICAL = 7;
    private static final int TYPE_DYNSIC = 8;
    public static final int TYPE_INTERACTIVE = 9;
    /**
     * Must stay one above the largest type code. With types 0 to 9 there are ten bins, and a type
     * at or above this count makes ListView fail when recycling.
     */
    private static final int TYPE_COUNT = 10;
    /**
     * Bundle key shared by saveInstanceState and init; both must use the same key for a restore to
     * find the list.
     */
    private final String STATE_LIST = "ListAdapter.mlist";
    /**
     * Backing list for every row. update without isMore adopts the caller's list object itself,
     * and getData hands out this same object. Changes made through either reference show up in the
     * rows after the next notify.
     */
    private ArrayList<ContentCmsEntry> items = new ArrayList<ContentCmsEntry>();
    public LayoutInflater inflater;
    /**
     * Set once the adapter holds data: by update, by a successful init, or by SetInitStatus.
     * saveInstanceState writes nothing while it is false.
     */
    public boolean bInit = false;
    Context mContext = null;
    /**
     * Screen width in pixels, read once in the constructor. All widths below derive from it and
     * are not recomputed later.
     */
    private int screen;
    /**
     * Pixel size of the full-width video image. It is sent as the w and h query values on
     * thumbnail URLs of video and special rows.
     */
    private int dpVideo_width;
    private int dpVideo_heigth;
    /**
     * Pixel size of the small image in news rows, used in the same w and h query.
     */
    private int dpNews_width;
    private int dpNews_height;
    /**
     * Size of each of the three images in a group row. The width is a third of the screen after
     * subtracting 60 raw pixels, not 60 dp.
     */
    private int dpgp_nItmeWidh;
    private int dpgp_nItemHeight;
    /**
     * Pixel size requested for the big image of ad rows.
     */
    private int dpAd_width;
    private int dpad_heigth;
    /**
     * Opens detail pages and gives access to the content API used for detail lookups and ad click
     * reports.
     */
    private NewsDatailHelper newsHelper;
    /**
     * Position of the row that owns the player, or -1 when nothing plays; set by playVideo and
     * reset by stopPlay.
     */
    int playVideoIndex = -1;

    public int getPlayVideoIndex() {
        return playVideoIndex;
    }

    public void setPlayVideoIndex(int playVideoIndex) {
        this.playVideoIndex = playVideoIndex;
    }

    /**
     * Sizes are derived once from density and screen width. Example at density 3 on a 1080 px
     * screen: the video width is 1080 - 78 = 1002, the video height 612, and the news image 321 by
     * 210.
     */
    public ListViewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.bInit = false;
        this.mContext = context;
        this.screen = UtilHelp.getScreenWidth(mContext);
        this.dpVideo_width = this.screen - Util.dp2px(mContext, 26);
        this.dpVideo_heigth = Util.dp2px(mContext, 204);
        this.dpNews_width = Util.dp2px(mContext, 107);
        this.dpNews_height = Util.dp2px(mContext, 70);
        // Example: on a 1080 px screen each group cell is (1080 - 60) / 3 = 340 px wide. The image
        // inside is 10 px narrower to leave room for its right margin.
        this.dpgp_nItmeWidh = (this.screen - 60) / 3;
        this.dpgp_nItemHeight = Util.dp2px(mContext, 70);
        this.dpAd_width = this.screen - Util.dp2px(mContext, 26);
        this.dpad_heigth = Util.dp2px(mContext, 118);
        this.newsHelper = new NewsDatailHelper(mContext);
    }

    /**
     * The bundle must not be null. When it holds no list under the key, nothing changes and bInit
     * keeps its value. Otherwise the saved list replaces the current one and the rows are redrawn.
     */
    public void init(Bundle mSavedInstanceState) {
        ArrayList<ContentCmsEntry> data = (ArrayList<ContentCmsEntry>) mSavedInstanceState.getSerializable(STATE_LIST);

        if (data != null) {
            items = data;
            notifyDataSetChanged();
            bInit = true;
        }
    }

    /**
     * Returns the live list rather than a copy. Removing from it without notifyDataSetChanged
     * leaves the ListView out of step with the adapter.
     */
    public List<ContentCmsEntry> getData() {
        return items;
    }

    /**
     * Overrides the flag that gates saveInstanceState; it does not touch the list.
     */
    public void SetInitStatus(boolean bNewStatus) {
        this.bInit = bNewStatus;
    }

    /**
     * Saves only after data has been set, so an adapter that was never filled leaves the bundle
     * untouched. The list is written as a Serializable, so its entries go through Java
     * serialization.
     */
    public void saveInstanceState(Bundle outState) {
        if (bInit)
            outState.putSerializable(STATE_LIST, items);
    }

    public boolean isInited() {
        return bInit;
    }

    /**
     * With isMore and an existing list, the new entries are appended after the current ones.
     * Otherwise the passed list object becomes the backing list. bInit turns true even when the
     * new list is empty, and the rows are redrawn in both cases.
     */
    public void update(ArrayList<ContentCmsEntry> items, boolean isMore) {
        bInit = true;
        if (isMore && this.items != null) {
            this.items.addAll(items);

        } else {
            this.items = items;

        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a reference obtained from getData sees it empty too; bInit
     * keeps its value.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Places an ad after the first p - 1 entries that are not of type adtype, so ads already in
     * the list do not shift the slot. Nothing happens for a null entry, an empty list, or a p that
     * is not below the list size. The list is not redrawn here.
     */
    public void insertAd(int p, ContentCmsEntry entry) {
        if (entry == null) {
            return;
        }
        if (this.items == null || this.items.isEmpty() || p >= this.items.size()) {
            return;
        }
        try {
            int index = 0;
            int count = 0;
            // walk the list counting non-ad entries until the target position is reached
            while (true) {
                ContentCmsEntry item = this.items.get(index);
                // Example: for [N0, N1, N2] and p = 2, the loop counts N0, reaches count 1 at
                // index 1 and stops, so the ad goes before N1. With [A, N0, N1] where A is an
                // adtype entry, A is skipped and the ad lands at index 2. For p = 1 the loop stops
                // at once and the ad is inserted at index 0.
                if (count == p - 1) {
                    break;
                }
                if (!TextUtils.equals(item.getType(), "adtype")) {
                    count ++;
                }
                index++;
                // Reached only when the count passes p - 1 without stopping at the top; for p of 1
                // or more the top check always ends the loop first. If the list runs out before
                // enough entries are counted, get throws and the catch below drops the ad.
                if (count >= p) {
                    index = count;
                    break;
                }
            }
            // The ad is not inserted when the entry at the slot has the same id or the same type
            // as the ad.
            if (index < this.items.size()) {
                ContentCmsEntry item = this.items.get(index);
                if (item != null && item.getId() != entry.getId() && !TextUtils.equals(item.getType(), entry.getType())) {
                    this.items.add(index, entry);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback ends in the same order as in playVideo: stop, release, detach the player from its
     * row, then show the cover and play icon of the holder stored as the player's tag. The tag
     * itself is left in place. With no host player, only the index is reset.
     */
    public void stopPlay() {
        playVideoIndex = -1;
        if (getVideoPlyer() != null) {
            getVideoPlyer().stop();
            getVideoPlyer().release();
            removeVideoPlayer();
            if (getVideoPlyer().getTag() != null) {
                Videoholder holder = (Videoholder) getVideoPlyer().getTag();
                if (holder != null) {
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    if (holder.thumbnailImageView != null) {
                        holder.thumbnailImageView.setVisibility(View.VISIBLE);
                    }
                    if (holder.btnplay != null) {
                        holder.btnplay.setImageResource(R.drawable.icon_list_play);
                        holder.btnplay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Inserts at the exact position, with no ad counting and no duplicate check. The position must
     * be below the size, so an entry cannot be appended at the end this way. Like insertAd, it
     * does not redraw, so the caller has to notify the list.
     */
    public void insertAdware(ContentCmsEntry entry, int position) {
        if (this.items == null || this.items.isEmpty() || position >= this.items.size()) {
            return;
        }
        this.items.add(position, entry);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's show type to a layout code: 1 news, 2 video, 3 and 9 live, 5 activity,
        // 4 and 8 group, 6 and 7 ad, 10 scroll, 11 special, 12 dynamic, 13 interactive. Any other
        // value, such as 0 or 14, falls through to the news layout.
        ContentCmsEntry news = items.get(position);
        int type = TYPE_NEWS;
        if (news.getShowType() == 1) {
            type = TYPE_NEWS;
        } else if (news.getShowType() == 2) {
            type = TYPE_VIDEO;
        } else if (news.getShowType() == 3 || news.getShowType() == 9) {
            type = TYPE_LIVE;
        } else if (news.getShowType() == 5) {
            type = TYPE_ACTIVIRY;
        } else if (news.getShowType() == 4 || news.getShowType() == 8) {
            type = TYPE_GROUP;
        } else if (news.getShowType() == 6 || news.getShowType() == 7) {
            type = TYPE_AD;
        } else if (news.getShowType() == 10) {
            type = TYPE_SCROLL;
        } else if (news.getShowType() == 11) {
            type = TYPE_SPEICAL;
        } else if (news.getShowType() == 12) {
            type = TYPE_DYNSIC;
        } else if (news.getShowType() == 13) {
            type = TYPE_INTERACTIVE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }


    /**
     * Click handler for hot-video tiles. Each tile's tag is its entry, and a view with no tag is
     * ignored.
     */
    View.OnClickListener _cmsItemlister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                ContentCmsEntry info = (ContentCmsEntry) v.getTag();
                if (info == null) {
                    return;
                } else {
                    newsHelper.goDetail(info);
                }
            }
        }
    };

    /**
     * Click handler for dynamic tiles. It passes the tagged entry's id to the helper and prints
     * any exception the helper throws, so the exception does not reach the click dispatch.
     */
    View.OnClickListener _dynamicTaskItemlister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                ContentCmsEntry info = (ContentCmsEntry) v.getTag();
                if (info == null) {
                    return;
                }
                try {
                    newsHelper.gotoQueryDyniamict(info.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Holder of the last row passed to autoPlayVideoInfo, used to clear its restart mark when
     * another position is tapped.
     */
    private Videoholder currentHolder = null;

    /**
     * The player belongs to the hosting activity, not to the adapter. Any other kind of context
     * yields null, and then stopPlay and removeVideoPlayer do nothing.
     */
    public VideoAdwarePlayView getVideoPlyer() {
        if (mContext instanceof MainTabActivity) {
            return ((MainTabActivity) mContext).getVideoPlayer();
        } else if (mContext instanceof LiveTvFragmentActivity) {
            return ((LiveTvFragmentActivity) mContext).getVideoPlayer();
        }

        return null;
    }

    /**
     * Makes the container visible, then adds the player as its first child unless that child is
     * already a player. The player is detached from its old parent first, because a View that
     * already has a parent cannot be added to another.
     */
    private void addVideoPlayerToContainer(VideoAdwarePlayView videoplay, FrameLayout container) {
        container.setVisibility(View.VISIBLE);

        if (container != null && (container.getChildAt(0) == null || !(container.getChildAt(0) instanceof VideoAdwarePlayView))) {
            removeVideoPlayer();
            container.addView(videoplay, 0);
        }
    }

    /**
     * Looks up the player on each call and removes it from whatever ViewGroup holds it; a player
     * with no parent is left alone.
     */
    private void removeVideoPlayer() {
        if (getVideoPlyer() != null) {
            ViewGroup parent = (ViewGroup) getVideoPlyer().getParent();

            if (parent != null) {
                parent.removeView(getVideoPlyer());
            }
        }

    }

    /**
     * Ad entries, of type ad or adtype, hide the view count, the time and the play button and show
     * the ad mark. Other entries show the count and time and hide the mark. The play button is
     * shown only for video and show types and left unchanged for the rest. Each view is
     * null-checked because not every layout has all of them.
     */
    public void checkAdware(ContentCmsEntry info, ViewHolder holder) {
        if (info == null) {
            return;
        }
        boolean isADShow = TextUtils.equals(info.getType(), "ad") || TextUtils.equals(info.getType(), "adtype");

        if (holder.commentNumberTextView != null) {
            holder.commentNumberTextView.setVisibility(isADShow ? View.GONE : View.VISIBLE);
        }
        if (holder.adMark != null) {
            holder.adMark.setVisibility(isADShow ? View.VISIBLE : View.GONE);
        }
        if (holder.ctimeTextView != null) {
            holder.ctimeTextView.setVisibility(isADShow ? View.GONE : View.VISIBLE);
        }
        if (isADShow) {
            if (holder.btnplay != null) {
                holder.btnplay.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.equals(info.getType(), "video") || TextUtils.equals(info.getType(), "show")) {
                if (holder.btnplay != null) {
                    holder.btnplay.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For "banner" entries the parent of textView is hidden; for others only textView itself, and
     * the parent is shown again, as a recycled row may have hidden it.
     */
    public void checkBanner(ContentCmsEntry info, TextView textView) {
        if (info == null) {
            return;
        }
        boolean isBannerShow = TextUtils.equals(info.getType(), "banner");
        View parent = (View) textView.getParent();
        if (isBannerShow) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Picks the layout from the view type, then either builds a new row and holder or reuses
        // convertView. ListView only passes a convertView built for the same view type, so casting
        // its tag to that type's holder holds. Every code getItemViewType can return has a branch,
        // so rowViews is always set.
        int type = getItemViewType(position);
        View rowViews = null;
        if (type == TYPE_NEWS) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the root's XML layout attributes are not applied.
                rowViews = inflater.inflate(R.layout.news_news_list_item, null);

                holder = new ViewHolder();
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) rowViews.findViewById(R.id.news_news_list_item_image);
                holder.sourceView = (TextView) rowViews.findViewById(R.id.news_list_item_source_tx);
                holder.ctimeTextView = (TextView) rowViews.findViewById(R.id.news_list_item_time);
                holder.commentNumberTextView = (TextView) rowViews.findViewById(R.id.news_list_item_command_tx);
                holder.publicNickTextView = (TextView) rowViews.findViewById(R.id.item_public_nick);
                holder.mark = (ImageView) rowViews.findViewById(R.id.play_mark);
                holder.adMark = (ImageView) rowViews.findViewById(R.id.ad_icon);
                holder.textVideoDuration = rowViews.findViewById(R.id.text_video_duration);
                holder.item = items.get(position);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (ViewHolder) rowViews.getTag();
            }
            // Set again on every bind, because a reused row still carries the previous item.
            holder.item = items.get(position);
            holder.pos = position;
            // Publish time is in seconds and is scaled to milliseconds for formatting. The 1000l
            // literal keeps the product in long arithmetic. Example: 3,000,000 s becomes
            // 3,000,000,000 ms, which is past the int maximum of 2,147,483,647.
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", holder.item.getPublish_time() * 1000l));
            // Read state comes from the news token of the shared praise manager, keyed by the
            // entry id narrowed to int. Read and unread titles get two fixed colors. Both branches
            // set a color, so a recycled row never keeps the previous one.
            boolean isRead = IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId());
            if (isRead) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            // Runs after the item is set, so the ad mark, time, view count and play button follow
            // the current entry.
            checkAdware(holder.item, holder);
            // Entries with video show the play mark and a duration label, and a duration of 0
            // hides the label. The non-video branch hides both, so a recycled row loses them.
            if (holder.item.isContainVideo()) {
                holder.mark.setVisibility(View.VISIBLE);
                if (holder.textVideoDuration != null) {
                    if (holder.item.getVideoDuration() == 0) {
                        holder.textVideoDuration.setVisibility(View.GONE);
                    } else {
                        holder.textVideoDuration.setText(UtilHelp.getFormatMinute(holder.item.getVideoDuration()));
                        holder.textVideoDuration.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.mark.setVisibility(View.GONE);
                if (holder.textVideoDuration != null) {
                    holder.textVideoDuration.setVisibility(View.GONE);
                }
            }
            holder.titleTextView.setText(holder.item.getTitle());
            // View count followed by a fixed suffix.
            holder.commentNumberTextView.setText(holder.item.getView_count() + "浏览");
            holder.publicNickTextView.setText(holder.item.getSource());
            String thumb_url = "";
            // Only the first thumbnail is used, with the size appended as a query. Example at
            // density 3: a URL u becomes u?w=321&h=210&s=0. With no thumbnails, an empty string is
            // passed to the loader.
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                thumb_url = holder.item.getThumbnail_urls().get(0).toString()
                        + "?w=" + dpNews_width + "&h=" + dpNews_height + "&s=0";
            }
            Util.LoadThumebImage(holder.thumbnailImageView, thumb_url, null);
        } else if (type == TYPE_VIDEO) {
            Videoholder holder;
            if (convertView == null) {
                holder = new Videoholder();
                rowViews = inflater.inflate(R.layout.news_video_list_hsrocll_item, null);
                holder.thumbnailImageView = (ImageView) rowViews.findViewById(R.id.item_img);
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.news_list_item_title);
                holder.ctimeTextView = (TextView) rowViews.findViewById(R.id.item_create_time);
                holder.videoContainer = (FrameLayout) rowViews.findViewById(R.id.video_container);
                holder.forgrondlay = (RelativeLayout) rowViews.findViewById(R.id.forground_bank);
                holder.commentNumberTextView = (TextView) rowViews.findViewById(R.id.item_commeanuder_tx);
                holder.publicNickTextView = (TextView) rowViews.findViewById(R.id.item_public_nick);
                holder.adMark = (ImageView) rowViews.findViewById(R.id.ad_icon);
                holder.textVideoDuration = rowViews.findViewById(R.id.text_video_duration);
                holder.btnplay = (ImageButton) rowViews.findViewById(R.id.item_video_mark);
                holder.segments = rowViews.findViewById(R.id.video_segments);
                // The lambda reads the holder from the segments view's tag, set below, rather than
                // capturing it.
                holder.segments.setOnClickListener(v -> showSegments((Videoholder) v.getTag()));
                // Play taps look up the holder through the button's tag, so the button keeps
                // working after the row is rebound to another item.
                holder.btnplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Videoholder holder = (Videoholder) v.getTag();
                        if (holder != null) {
                            autoPlayVideoInfo(holder);
                        }
                    }
                });
                // Every view that a listener or the player receives is tagged with the same
                // holder.
                rowViews.setTag(holder);
                holder.btnplay.setTag(holder);
                holder.forgrondlay.setTag(holder);
                holder.videoContainer.setTag(holder);
                holder.segments.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (Videoholder) rowViews.getTag();
            }
            // A row rebound to a different entry hides the segment picker and drops the segment
            // list fetched for the old entry. Rebinding the same entry keeps both.
            if (holder.item != items.get(position)) {
                holder.segments.setVisibility(View.GONE);
                holder.videos = null;
            }
            holder.item = items.get(position);
            holder.pos = position;
            holder.titleTextView.setText(holder.item.getTitle());
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", holder.item.getPublish_time() * 1000l));
            checkAdware(holder.item, holder);
            // Only video entries keep the play button here. For any other type, show included, it
            // is hidden even if checkAdware made it visible.
            if (TextUtils.equals(holder.item.getType(), "video")) {
                holder.btnplay.setVisibility(View.VISIBLE);
                if (holder.item.isContainVideo()) {
                    if (holder.textVideoDuration != null) {
                        if (holder.item.getVideoDuration() == 0) {
                            holder.textVideoDuration.setVisibility(View.GONE);
                        } else {
                            holder.textVideoDuration.setText(UtilHelp.getFormatMinute(holder.item.getVideoDuration()));
                            holder.textVideoDuration.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (holder.textVideoDuration != null) {
                    holder.textVideoDuration.setVisibility(View.GONE);
                }
            } else {
                holder.btnplay.setVisibility(View.GONE);
                if (holder.textVideoDuration != null) {
                    holder.textVideoDuration.setVisibility(View.GONE);
                }
            }
            // Same read coloring as news rows, keyed by the same int-narrowed id.
            boolean isRead = IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId());
            if (isRead) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            holder.commentNumberTextView.setText(holder.item.getView_count() + "浏览");
            holder.publicNickTextView.setText(holder.item.getSource());
            List<String> tumb = holder.item.getThumbnail_urls();
            String thumb_url = "";
            if (tumb != null && !tumb.isEmpty()) {
                // Example at density 3 on a 1080 px screen: u becomes u?w=1002&h=612&s=0.
                thumb_url = tumb.get(0).toString() + "?w=" + dpVideo_width + "&h=" + dpVideo_heigth + "&s=0";
            }
            Util.LoadThumebImage(holder.thumbnailImageView, thumb_url, null);
        } else if (type == TYPE_GROUP) {
            // The row of three image views is built once per inflated row and then reused; binding
            // only changes their images and tags.
            Multphotoholder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_item_multphotos,
                        null);
                holder = new Multphotoholder();
                holder.titleTextView = (TextView) rowViews
                        .findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) rowViews
                        .findViewById(R.id.news_news_list_item_image);
                holder.ctimeTextView = (TextView) rowViews
                        .findViewById(R.id.item_create_time);
                holder.commentNumberTextView = (TextView) rowViews.findViewById(R.id.news_list_command_time);
                holder.publicNickTextView = (TextView) rowViews.findViewById(R.id.item_public_nick);
                holder.relayoutArea = (LinearLayout) rowViews
                        .findViewById(R.id.news_list_iamgelayout);
                holder.adMark = (ImageView) rowViews.findViewById(R.id.ad_icon);
                LinearLayout conlayout = new LinearLayout(this.mContext);
                conlayout.setOrientation(LinearLayout.HORIZONTAL);
                conlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                for (int index = 0; index < 3; index++) {
                    ImageView imageView = new ImageView(this.mContext);
                    // Each cell starts with the default background color, so an empty slot still
                    // shows a placeholder.
                    imageView.setBackgroundColor(this.mContext.getResources().getColor(R.color.img_default_bankgrond_color));
                    // Cell width is dpgp_nItmeWidh minus its 10 px right margin. A cell plus its
                    // margin therefore takes a third of the screen minus 20 px, for example 340 px
                    // on a 1080 px screen.
                    LinearLayout.LayoutParams pamrams = new LinearLayout.LayoutParams(dpgp_nItmeWidh - 10, dpgp_nItemHeight);
                    pamrams.setMargins(0, 0, 10, 0);
                    imageView.setLayoutParams(pamrams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    conlayout.addView(imageView, index);
                }
                holder.relayoutArea.addView(conlayout);

                holder.item = items.get(position);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (Multphotoholder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            holder.titleTextView.setText(holder.item.getTitle());
            boolean isRead = IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId());
            if (isRead) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            checkAdware(holder.item, holder);
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", holder.item.getPublish_time() * 1000l));
            holder.commentNumberTextView.setText(holder.item.getView_count() + "浏览");
            holder.publicNickTextView.setText(holder.item.getSource());
            // The image row is the area's first child, added when the row was built.
            LinearLayout layout = (LinearLayout) holder.relayoutArea
                    .getChildAt(0);
            // Up to three URLs are taken, and path joins the ones present with commas. Example:
            // two thumbnails a and b give value {a, b, ""} and path "a,b"; three give "a,b,c".
            String value[] = {"", "", ""};
            String path = "";
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                int size = holder.item.getThumbnail_urls().size();
                for (int i = 0; i < 3; i++) {
                    if (i < size) {
                        value[i] = holder.item.getThumbnail_urls().get(i).toString();
                        path += value[i];
                        if (i != size - 1) {
                            path += ",";
                        }
                    }
                }
            }
            // Each cell gets the joined path and its own index as tags, and a cell with no URL
            // gets -1 as its index. The size query is appended even for an empty slot.
            for (int index = 0; index < layout.getChildCount(); index++) {
                ImageView imageview = (ImageView) layout.getChildAt(index);
                imageview.setTag(R.id.tag_hedlinegroup_path, path);
                Util.LoadThumebImage(imageview, value[index] + "?w=" + dpgp_nItmeWidh + "&h=" + dpgp_nItemHeight + "&s=0", null);
                if (TextUtils.isEmpty(value[index].toString())) {
                    imageview.setTag(R.id.tag_hedlinegroup_pos, -1);
                } else {
                    imageview.setTag(R.id.tag_hedlinegroup_pos, index);
                }
            }
        } else if (type == TYPE_AD) {
            // Ad rows show the big image, title, source and nickname. checkBanner then hides the
            // parent of the time view for banner entries, or only the time view otherwise.
            ViewHolder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_list_big_ad_item,
                        null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) rowViews
                        .findViewById(R.id.ad_item_img);
                holder.sourceView = (TextView) rowViews
                        .findViewById(R.id.item_souyce_tx);
                holder.ctimeTextView = (TextView) rowViews.findViewById(R.id.item_create_time);
                holder.publicNickTextView = (TextView) rowViews.findViewById(R.id.item_public_nick);
                holder.item = items.get(position);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (ViewHolder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText(
                    "yyyy-MM-dd", holder.item.getPublish_time() * 1000l));
            holder.titleTextView.setText(holder.item.getTitle());
            // The source goes through a string check before display, while the nickname view gets
            // the raw value.
            holder.sourceView.setText(StringUtil.checkStingText(holder.item.getSource()));
            holder.publicNickTextView.setText(holder.item.getSource());
            checkBanner(holder.item, holder.ctimeTextView);
            String path = "";
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                // Example at density 3 on a 1080 px screen: u becomes u?w=1002&h=354&s=0.
                path = holder.item.getThumbnail_urls().get(0) + "?w=" + dpAd_width
                        + "&h=" + dpad_heigth + "&s=0";
            }
            Util.LoadThumebImage(holder.thumbnailImageView, path, null);
        } else if (type == TYPE_LIVE) {
            // Live rows reuse the video holder type so that playVideo can attach the player to
            // them. The status image opens the detail and the play button starts playback.
            LiveHolder holder;

            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_item_new_live, null);
                holder = new LiveHolder();
                holder.statusImg = (ImageView) rowViews.findViewById(R.id.more_info_btn);
                holder.thumbnailImageView = (ImageView) rowViews.findViewById(R.id.item_img);
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.news_list_item_title);
                holder.commentNumberTextView = (TextView) rowViews.findViewById(R.id.news_list_item_sumary);
                holder.videoContainer = (FrameLayout) rowViews.findViewById(R.id.video_container);
                holder.forgrondlay = (RelativeLayout) rowViews.findViewById(R.id.forground_bank);
                holder.btnplay = (ImageButton) rowViews.findViewById(R.id.item_video_mark);
                holder.mark = (ImageView) rowViews.findViewById(R.id.news_item_live_status);
                holder.item = items.get(position);
                holder.statusImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the shared player before opening the detail of the tagged entry. A
                        // missing holder or entry makes the tap do nothing.
                        LiveHolder holder = (LiveHolder) v.getTag();
                        if (holder == null) {
                            return;
                        }
                        ContentCmsEntry mcontentCmsEntry = holder.item;
                        if (mcontentCmsEntry == null) {
                            return;
                        }
                        stopPlay();
                        newsHelper.goDetail(mcontentCmsEntry);
                    }
                });
                holder.btnplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // autoPlayVideoInfo returns at once for a null holder.
                        LiveHolder holder = (LiveHolder) v.getTag();
                        autoPlayVideoInfo(holder);
                    }
                });
                rowViews.setTag(holder);
                holder.btnplay.setTag(holder);
                holder.forgrondlay.setTag(holder);
                holder.statusImg.setTag(holder);
                holder.videoContainer.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (LiveHolder) rowViews.getTag();
            }

            holder.item = items.get(position);
            holder.pos = position;
            // The summary reuses the comment-count view; an empty or null summary hides it.
            String summary = holder.item.getSummary();
            if (TextUtils.isEmpty(summary)) {
                holder.commentNumberTextView.setVisibility(View.GONE);
            } else {
                holder.commentNumberTextView.setVisibility(View.VISIBLE);
                holder.commentNumberTextView.setText(summary);
            }

            // Title, status icon and image are set only when live info exists; otherwise those of a
            // recycled row are cleared.
            LiveInfo info = holder.item.getLiveInfo();
            if (info != null) {
                holder.titleTextView.setText(info.getTitle());
                // States 1 and 3 get their own icons; 2 and any other value use the default icon.
                int state = info.getState();
                int imageRsId = R.drawable.top_ive_icon;
                if (state == 1) {
                    imageRsId = R.drawable.icon_live_no_start;
                } else if (state == 2) {
                    imageRsId = R.drawable.top_ive_icon;
                } else if (state == 3) {
                    imageRsId = R.drawable.icon_back_live;
                }

                String thump = "";
                holder.mark.setImageResource(imageRsId);
                // The entry's own first thumbnail takes precedence over the live cover, and
                // neither gets a size query.
                if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                    thump = holder.item.getThumbnail_urls().get(0).toString();
                } else {
                    thump = info.getCoverUrl();
                }
                Util.LoadThumebImage(holder.thumbnailImageView, thump, null);
            } else {
                holder.titleTextView.setText("");
                holder.mark.setImageDrawable(null);
                // Glide's clear cancels any pending load for the image view and releases its
                // image, so the old row's picture does not stay shown.
                Glide.with(mContext).clear(holder.thumbnailImageView);
            }
        } else if (type == TYPE_ACTIVIRY) {
            // Text-only row with title, time, view count and nickname, and the same read coloring
            // as news rows.
            ViewHolder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_news_list_noimg_item, null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.news_list_item_title);
                holder.ctimeTextView = (TextView) rowViews.findViewById(R.id.news_list_item_time);
                holder.commentNumberTextView = (TextView) rowViews
                        .findViewById(R.id.news_list_item_command_tx);
                holder.publicNickTextView = (TextView) rowViews.findViewById(R.id.item_public_nick);
                holder.item = items.get(position);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (ViewHolder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            boolean isRead = IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead((int) holder.item.getId());
            if (isRead) {
                holder.titleTextView.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                holder.titleTextView.setTextColor(Color.parseColor("#ff212121"));
            }
            holder.titleTextView.setText(holder.item.getTitle());
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText("yyyy-MM-dd", holder.item.getPublish_time() * 1000l));
            holder.commentNumberTextView.setText(holder.item.getView_count() + "浏览");
            holder.publicNickTextView.setText(holder.item.getSource());
        } else if (type == TYPE_SCROLL) {
            // The scroll row's content comes from the shared recommended-video list, not from its
            // own entry; the entry is only kept in the holder.
            Scollholder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_item_scroll_item, null);
                holder = new Scollholder();
                holder.container = (LinearLayout) rowViews.findViewById(R.id.hsv_vdieo_content);
                holder.adMark = (ImageView) rowViews.findViewById(R.id.recommend_video_btn);
                // The recommend button opens the column found under the machine name rmsp, passing
                // its id under the key id. If no such column is known, the tap does nothing.
                holder.adMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColumnCmsEntry entry = ColumnBasicListManager.getInstance().findColumnByMachine("rmsp");
                        if (entry != null) {
                            Bundle data = new Bundle();
                            data.putLong("id", entry.getId());
                            WhiteTopBarActivity.startAct(mContext, HeadLinePtrFragment.class.getName()
                                    , "热门视频", "", data);
                        }
                    }
                });
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (Scollholder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            // When the shared list is null or empty the container is not rebuilt, so a recycled
            // row keeps the tiles it already had.
            List<ContentCmsEntry> list = ColumnBasicListManager.getInstance().getReommentVideo();
            if (list != null && !list.isEmpty()) {
                createHotVideos(list, holder.container);
            }
        } else if (type == TYPE_DYNSIC) {
            Scollholder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_item_dynsic_scroll_item, null);
                holder = new Scollholder();
                holder.container = (LinearLayout) rowViews.findViewById(R.id.hsv_content);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (Scollholder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            List<ContentCmsEntry> list;
            // The entry's flag picks which of the two shared dynamic lists fills the row. An empty
            // list leaves earlier tiles in place, as in the scroll row.
            if (holder.item.isByDynamic()) {
                list = ColumnBasicListManager.getInstance().getBySynsicList();
            } else {
                list = ColumnBasicListManager.getInstance().getSynsicList();
            }
            if (list != null && !list.isEmpty()) {
                initOtherWays(list, holder.container);
            }
        } else if (type == TYPE_SPEICAL) {
            // Special rows load the first thumbnail, sized like a video, into the mark view, and
            // the poster URL into the image view.
            ViewHolder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_news_list_speial_item, null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.news_list_item_title);
                holder.thumbnailImageView = (ImageView) rowViews.findViewById(R.id.news_news_list_item_image);
                holder.mark = (ImageView) rowViews.findViewById(R.id.news_items_thumb);

                holder.ctimeTextView = (TextView) rowViews.findViewById(R.id.news_list_item_time);
                holder.commentNumberTextView = (TextView) rowViews
                        .findViewById(R.id.news_list_item_command_tx);
                holder.publicNickTextView = (TextView) rowViews.findViewById(R.id.item_public_nick);
                holder.item = items.get(position);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (ViewHolder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            holder.ctimeTextView.setText(UtilHelp.getTimeFormatText(
                    "yyyy-MM-dd", holder.item.getPublish_time() * 1000l));
            holder.titleTextView.setText(holder.item.getTitle());
            holder.commentNumberTextView.setText(holder.item.getView_count() + "浏览");
            holder.publicNickTextView.setText(holder.item.getSource());
            String thumb_url = "";
            if (holder.item.getThumbnail_urls() != null && !holder.item.getThumbnail_urls().isEmpty()) {
                thumb_url = holder.item.getThumbnail_urls().get(0)
                        .toString()
                        + "?w=" + dpVideo_width + "&h=" + dpVideo_heigth
                        + "&s=0";
            }
            Util.LoadThumebImage(holder.mark, thumb_url, null);
            Util.LoadThumebImage(holder.thumbnailImageView, holder.item
                    .getPoster_url(), null);
        } else if (type == TYPE_INTERACTIVE) {
            // Interactive rows use the interactive title and times rather than the general title
            // and publish time.
            ViewHolder holder;
            if (convertView == null) {
                rowViews = inflater.inflate(R.layout.news_item_interactive, null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) rowViews.findViewById(R.id.iv_exciting_title);
                holder.ctimeTextView = (TextView) rowViews.findViewById(R.id.iv_exciting_time);
                holder.thumbnailImageView = (ImageView) rowViews.findViewById(R.id.iv_exciting_act);
                holder.mark = (ImageView) rowViews.findViewById(R.id.iv_exciting_state);
                holder.item = items.get(position);
                rowViews.setTag(holder);
            } else {
                rowViews = convertView;
                holder = (ViewHolder) rowViews.getTag();
            }
            holder.item = items.get(position);
            holder.pos = position;
            String thumb_url = "";
            if (holder.item.getThumbnail_urls() != null && holder.item.getThumbnail_urls().size() > 0) {
                // The first thumbnail is loaded without a size query.
                thumb_url = holder.item.getThumbnail_urls().get(0);
            }
            Util.LoadThumebImage(holder.thumbnailImageView, thumb_url, null);
            holder.titleTextView.setText(holder.item.getInteractiveTitle());

            // Start, end and now are all compared in seconds. Example with start 100 and end 200:
            // now 50 shows not begun, 250 shows ended, and any value from 100 to 200 inclusive
            // shows in progress.
            long curtime = System.currentTimeMillis() / 1000;
            long starttime = holder.item.getInteractiveStartTime();
            long endtime = holder.item.getInteractiveEndTime();
            String start = UtilHelp.getTimeString("yyyy-MM-dd HH:mm", starttime);
            String end = UtilHelp.getTimeString("yyyy-MM-dd HH:mm", endtime);
            if (curtime < starttime) {
                holder.mark.setImageResource(R.mipmap.icon_act_nobeging);
            } else if (curtime > endtime) {
                holder.mark.setImageResource(R.mipmap.icon_act_ed);
            } else {
                holder.mark.setImageResource(R.mipmap.icon_act_ing);
            }

            // The two formatted times are joined by a fixed separator character.
            holder.ctimeTextView.setText(start + "至" + end);
        }
        return rowViews;
    }

    /**
     * Group rows: relayoutArea hosts the generated image row at child 0.
     */
    public class Multphotoholder extends ViewHolder {
        public LinearLayout relayoutArea;
        public TextView groupConttxt;
    }

    /**
     * Video rows: the player is attached into videoContainer, and forgrondlay covers it while
     * idle. videos holds the segments from the last detail lookup, or null.
     */
    public class Videoholder extends ViewHolder {
        public FrameLayout videoContainer;
        public RelativeLayout forgrondlay;
        public TextView segments;
        public List<ContentCmsInfoEntry.VideosBean> videos;
    }

    /**
     * Base holder. Views a layout lacks stay null, which is why checkAdware null-checks them. item
     * and pos are rewritten on every bind.
     */
    public class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public ImageButton btnplay;
        public TextView ctimeTextView;
        public ImageView mark;
        public TextView sourceView;
        public ImageView adMark;
        public TextView commentNumberTextView;
        public TextView publicNickTextView;
        public ContentCmsEntry item;
        public int pos;
        public TextView textVideoDuration;
    }

    /**
     * Holds the container that the tile builders clear and refill.
     */
    public class Scollholder extends ViewHolder {
        public LinearLayout container;
    }

    /**
     * Live rows reuse video playback, and statusImg opens the detail. Their layout lookup does not
     * assign segments, so segments stays null and markSegment skips it.
     */
    public class LiveHolder extends Videoholder {
        public CircleButton userImage;
        public TextView username;
        public ImageView statusImg;
    }

    /**
     * Clears the old tiles, then chooses a layout. More than five entries get fixed-width tiles;
     * five or fewer split the width evenly. Callers pass a non-empty list, and the even split
     * divides by its size.
     */
    private void initOtherWays(List<ContentCmsEntry> list, LinearLayout container) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        int size = list.size();
        if (size > 5) {
            createDynitacIcon(list, container, size);
        } else {
            createNysicMinIcon(list, container, size);
        }
    }


    /**
     * Each entry becomes a 60 by 65 dp tile with its icon centered. The tile is tagged with the
     * entry and wired to the dynamic click handler.
     */
    public void createDynitacIcon(List<ContentCmsEntry> data, LinearLayout container, int size) {
        for (int i = 0; i < data.size(); i++) {
            ContentCmsEntry info = data.get(i);
            RelativeLayout layout = new RelativeLayout(mContext);
            String url = "";
            if (info.getThumbnail_urls() != null && !info.getThumbnail_urls().isEmpty()) {
                url = info.getThumbnail_urls().get(0);
            }
            ImagTopView topview = createIcon(info.getTitle(), url);
            int itemWidth = (screen - Util.dp2px(mContext, 46)) / size;
            RelativeLayout.LayoutParams conaineParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            conaineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(topview, conaineParams);
            container.addView(layout, Util.dp2px(mContext, 60), Util.dp2px(mContext, 65));
            layout.setOnClickListener(_dynamicTaskItemlister);
            layout.setTag(info);
        }
    }

    /**
     * Tiles share the screen width minus 40 dp evenly. Example at density 3 on a 1080 px screen
     * with four entries: (1080 - 120) / 4 = 240 px per tile, 195 px high.
     */
    public void createNysicMinIcon(List<ContentCmsEntry> data, LinearLayout container, int size) {
        for (int i = 0; i < data.size(); i++) {
            ContentCmsEntry info = data.get(i);
            RelativeLayout layout = new RelativeLayout(mContext);
            String url = "";
            if (info.getThumbnail_urls() != null && !info.getThumbnail_urls().isEmpty()) {
                url = info.getThumbnail_urls().get(0);
            }
            ImagTopView topview = createIcon(info.getTitle(), url);
            RelativeLayout.LayoutParams conaineParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            int itemWidth = (screen - Util.dp2px(mContext, 40)) / size;
            conaineParams.width = itemWidth;
            conaineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(topview, conaineParams);

            container.addView(layout, itemWidth, Util.dp2px(mContext, 65));
            layout.setOnClickListener(_dynamicTaskItemlister);
            layout.setTag(info);
        }
    }

    /**
     * Builds an icon tile. The image is 40 dp square, center-cropped, and loaded as a bitmap with
     * a fallback drawable on error. The title is one line at text size 12. The image view's
     * existing layout parameters are changed in place, so ImagTopView must already have set them.
     */
    public ImagTopView createIcon(String title, String url) {
        ImagTopView topView = new ImagTopView(mContext);
        Glide.with(mContext).asBitmap().load(url)
                .error(R.drawable.glide_default_image)
                .into(topView.getFirstView());
        int heigth = Util.dp2px(mContext, 40);
        ViewGroup.LayoutParams layoutParams = topView.getFirstView().getLayoutParams();
        layoutParams.height = heigth;
        layoutParams.width = heigth;
        topView.getFirstView().setLayoutParams(layoutParams);
        topView.getFirstView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        topView.getSecondView().setText(title);
        topView.getSecondView().setTextColor(mContext.getResources().getColor(R.color.black));
        topView.getSecondView().setTextSize(12);
        topView.getSecondView().setMaxLines(1);
        return topView;
    }

    /**
     * Rebuilds the container from scratch. Each tile is 150 by 135 dp with 7 dp of right padding.
     * A 143 by 105 dp overlay holding a centered play mark is added after the icon, so it draws on
     * top of it. Tapping a tile opens its detail through the shared handler.
     */
    public void createHotVideos(List<ContentCmsEntry> data, LinearLayout container) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < data.size(); i++) {
            ContentCmsEntry info = data.get(i);
            RelativeLayout layout = new RelativeLayout(mContext);
            ImageView mrk = new ImageView(mContext);
            int mrkwidth = Util.dp2px(mContext, 31);
            int mrkheigth = Util.dp2px(mContext, 35);
            mrk.setImageResource(R.drawable.icon_list_play);
            String url = "";
            if (info.getThumbnail_urls() != null && !info.getThumbnail_urls().isEmpty()) {
                url = info.getThumbnail_urls().get(0);
            }
            ImagTopView topview = createHotVideoIcon(info.getTitle(), url);
            RelativeLayout.LayoutParams conaineParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            conaineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(topview, conaineParams);
            int roungWidth = Util.dp2px(mContext, 143);
            RelativeLayout roundlayout = new RelativeLayout(mContext);
            roundlayout.setLayoutParams(new LinearLayout.LayoutParams(roungWidth,
                    Util.dp2px(mContext, 105)));
            RelativeLayout.LayoutParams markParams =
                    new RelativeLayout.LayoutParams(mrkwidth, mrkheigth);
            mrk.setImageResource(R.drawable.icon_list_play);
            markParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mrk.setLayoutParams(markParams);
            roundlayout.addView(mrk);
            layout.setPadding(0, 0, Util.dp2px(mContext, 7), 0);
            container.addView(layout, Util.dp2px(mContext, 150), Util.dp2px(mContext, 135));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(roundlayout);
            layout.setOnClickListener(_cmsItemlister);
            layout.setTag(info);
        }
    }

    /**
     * Larger tile for hot videos: a 143 by 93 dp center-cropped image above a title of the same
     * width. The title sits on white, is padded 5 dp, and takes up to two lines with an ellipsis
     * at the end.
     */
    public ImagTopView createHotVideoIcon(String title, String url) {
        ImagTopView topView = new ImagTopView(mContext);
        Glide.with(mContext).asBitmap().load(url)
                .error(R.drawable.glide_default_image)
                .into(topView.getFirstView());
        int width = Util.dp2px(mContext, 143);
        ViewGroup.LayoutParams layoutParams = topView.getFirstView().getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = Util.dp2px(mContext, 93);
        topView.getFirstView().setLayoutParams(layoutParams);
        topView.getFirstView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        topView.getSecondView().setText(title);
        topView.getSecondView().setTextColor(mContext.getResources().getColor(R.color.COLOR_33));
        topView.getSecondView().setTextSize(13);
        ViewGroup.LayoutParams titleLayoutParams = topView.getSecondView().getLayoutParams();
        titleLayoutParams.width = width;
        topView.getSecondView().setGravity(Gravity.LEFT);
        topView.getSecondView().setBackgroundColor(Color.WHITE);
        topView.getSecondView().setLayoutParams(titleLayoutParams);
        int padding = Util.dp2px(mContext, 5);
        topView.getSecondView().setPadding(padding, padding, padding, padding);
        topView.getSecondView().setMaxLines(2);
        topView.getSecondView().setEllipsize(TextUtils.TruncateAt.END);
        return topView;
    }

    /**
     * Moves the shared player into the given row and starts it. An empty URL or null holder
     * returns before the current playback is touched. The holder must have videoContainer and
     * forgrondlay, which Videoholder and LiveHolder rows provide.
     */
    public void playVideo(String url, final Videoholder holder) {
        if (url == null || TextUtils.isEmpty(url) || holder == null) {
            return;
        }
        // The player is shared, so the row it last played in is restored first. It is stopped,
        // released and detached, then that row's cover and play button are shown again and its
        // segments hidden. That row is the holder stored as the player's tag.
        if (getVideoPlyer() != null) {
            getVideoPlyer().stop();
            getVideoPlyer().release();
            removeVideoPlayer();
            if (getVideoPlyer().getTag() != null) {
                Videoholder lastHolder = (Videoholder) getVideoPlyer().getTag();
                if (lastHolder != null) {
                    lastHolder.forgrondlay.setVisibility(View.VISIBLE);
                    if (lastHolder.thumbnailImageView != null) {
                        lastHolder.thumbnailImageView.setVisibility(View.VISIBLE);
                    }
                    if (lastHolder.btnplay != null) {
                        lastHolder.btnplay.setImageResource(R.drawable.icon_list_play);
                        lastHolder.btnplay.setVisibility(View.VISIBLE);
                    }
                    if (lastHolder.segments != null) {
                        lastHolder.segments.setVisibility(View.GONE);
                    }
                }
            }
        }

        boolean isAdware = false;
        if (holder != null) {
            if (TextUtils.equals(holder.item.getType(), "adtype")) {
                isAdware = true;
            }
        }
        // Index, attachment, cover and player tag are all updated before playback starts, so
        // stopPlay or the next playVideo restores this row.
        playVideoIndex = holder.pos;
        addVideoPlayerToContainer(getVideoPlyer(), holder.videoContainer);
        holder.forgrondlay.setVisibility(View.GONE);
        getVideoPlyer().setTag(holder);

        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Live rows pass true as the second startplay argument and register only an error
        // listener. Other rows pass false and also register prepared, completion and click
        // listeners. In both cases, adtype entries get closedVolunes and others openVolunes before
        // playback.
        if (holder instanceof LiveHolder) {
            ContentCmsEntry en = holder.item;
            if (en != null) {
                if (TextUtils.equals(en.getType(), "adtype")) {
                    ColumnBasicListManager.getInstance().closedVolunes(mContext);
                } else {
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                }
            }
            getVideoPlyer().startplay(url, true, new NetChecker.CheckCallBack() {
                @Override
                public void callBack(boolean isWifi, Object object) {
                    // When the network check reports no Wi-Fi, the cover comes back, sound is
                    // reopened and the play button is hidden.
                    if (!isWifi) {
                        holder.forgrondlay.setVisibility(View.VISIBLE);
                        ColumnBasicListManager.getInstance().openVolunes(mContext);
                        holder.btnplay.setVisibility(View.GONE);
                    }
                }
            });
            getVideoPlyer().setErrorListener(new VideoAdwarePlayView.OnErrorListener() {
                @Override
                public void errorListener(IMediaPlayer player) {
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    holder.btnplay.setVisibility(View.GONE);
                    holder.thumbnailImageView.setVisibility(View.VISIBLE);
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                }
            });
        } else {
            ContentCmsEntry en = holder.item;
            if (en != null) {
                if (TextUtils.equals(en.getType(), "adtype")) {
                    ColumnBasicListManager.getInstance().closedVolunes(mContext);
                } else {
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                }
            }
            getVideoPlyer().startplay(url, false, new NetChecker.CheckCallBack() {
                @Override
                public void callBack(boolean isWifi, Object object) {
                    if (!isWifi) {
                        holder.forgrondlay.setVisibility(View.VISIBLE);
                        ColumnBasicListManager.getInstance().openVolunes(mContext);
                        holder.btnplay.setVisibility(View.GONE);
                    }
                }
            });
            getVideoPlyer().setPreparedListener(new VideoAdwarePlayView.OnPreparedListener() {
                @Override
                public void preparedlistener(IMediaPlayer player) {
                    // Reports the start with the duration converted from milliseconds to whole
                    // seconds, e.g. 95,500 ms becomes 95. Completion below reports TRUE with the
                    // same conversion.
                    DataCollectionManager.getDataCollection().newsVideoPlay(App.getInstance().getAccountUserId(), holder.item.getId(), holder.item.getTitle(), (int) (player.getDuration() / 1000), Constants.STATUS.FALSE);
                }
            });
            getVideoPlyer().setErrorListener(new VideoAdwarePlayView.OnErrorListener() {
                @Override
                public void errorListener(IMediaPlayer player) {
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    holder.thumbnailImageView.setVisibility(View.VISIBLE);
                    ColumnBasicListManager.getInstance().openVolunes(mContext);
                    holder.btnplay.setVisibility(View.GONE);
                }
            });
            getVideoPlyer().setCompletionListener(new VideoAdwarePlayView.CompletionListener() {
                @Override
                public void completion(IMediaPlayer player) {
                    // On completion the restart icon shows over the cover with the thumbnail
                    // hidden. clearPlayRestartMark or the next playVideo undoes this.
                    holder.btnplay.setImageResource(R.drawable.list_item_restart_btn);
                    holder.forgrondlay.setVisibility(View.VISIBLE);
                    holder.thumbnailImageView.setVisibility(View.GONE);
                    holder.btnplay.setVisibility(View.VISIBLE);
                    DataCollectionManager.getDataCollection().newsVideoPlay(App.getInstance().getAccountUserId(), holder.item.getId(), holder.item.getTitle(), (int) (player.getDuration() / 1000), Constants.STATUS.TRUE);
                }
            });
            getVideoPlyer().setOnVideoClickListener(new VideoAdwarePlayView.OnVideoClickListener() {
                @Override
                public void onClick() {
                    ContentCmsEntry en = holder.item;
                    // Player taps only act on adtype entries. Playback stops, the click is
                    // reported with the entry's id, its show id and the code 4, and the poster URL
                    // opens in a web page.
                    if (en != null && TextUtils.equals(en.getType(), "adtype")) {
                        stopPlay();
                        newsHelper.getmContentCmsApi().onADClickNetRequest(holder.item.getId(), holder.item.getShow_id(), 4);
                        Bundle data = new Bundle();
                        data.putString(BaseAndroidWebFragment.WEB_URL, holder.item.getPoster_url());
                        WhiteTopBarActivity.startAct(mContext, BaseAndroidWebFragment.class.getName(), "", "", data);
                    }
                }
            });
        }
    }

    /**
     * Resets a finished row to its idle look: cover and thumbnail visible, play button hidden.
     */
    public void clearPlayRestartMark(Videoholder holder) {
        holder.btnplay.setVisibility(View.GONE);
        holder.forgrondlay.setVisibility(View.VISIBLE);
        holder.thumbnailImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for a play tap. The row that was active before loses its restart mark when a
     * different position is tapped. For ordinary items the play URL is fetched off the main
     * thread. Ads and "show" entries use the data they already carry. If the lookup returns
     * nothing, the stored URL is kept. An error ends the chain without playing and is shown in a
     * toast.
     */
    public void autoPlayVideoInfo(Videoholder holder) {
        if (holder == null) {
            return;
        }

        // Tapping the same position again leaves its state to playVideo; tapping any other
        // position resets the previous row first.
        if (currentHolder != null) {
            if (currentHolder.pos != holder.pos) {
                clearPlayRestartMark(currentHolder);
            }
        }

        currentHolder = holder;

        // Observable.just emits the entry. subscribeOn runs the lookup on the io scheduler, and
        // observeOn brings the result and any error back to the main thread, where views can be
        // touched.
        Observable.just(holder.item)
                .subscribeOn(Schedulers.io())
                .map(new Function<ContentCmsEntry, ContentCmsEntry>() {
                    @Override
                    public ContentCmsEntry apply(ContentCmsEntry entry) throws Exception {
                        if (entry == null || TextUtils.equals(entry.getType(), "adtype")) {
                            return entry;
                        } else if (TextUtils.equals(entry.getType(), "show")) {
                            return entry;
                        }

                        // The lookup writes the fetched URL into the entry itself and stores the
                        // segment list on the holder for markSegment and showSegments.
                        ContentCmsInfoEntry en = newsHelper.getmContentCmsApi().getEnteyFromJson(entry.getId());
                        if (en != null) {
                            entry.setUrl(en.getUrl());
                            holder.videos = en.getVideos();
                        }
                        return entry;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContentCmsEntry>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ContentCmsEntry entry) {
                        // The row may have been recycled for another item while the lookup ran.
                        if (entry == null || entry.getId() != holder.item.getId()) {
                            return;
                        }
                        // Show entries use the first stream's FLV address when the live info has
                        // one; otherwise the entry's own URL is kept.
                        String url = entry.getUrl();
                        if (TextUtils.equals(entry.getType(), "show")) {
                            LiveInfo info = entry.getLiveInfo();
                            List<LiveInfo.StreamItem> streams = info != null ? info.getViewStreamList() : null;
                            if (info != null && streams != null && !streams.isEmpty()) {
                                LiveInfo.StreamItem stream = streams.get(0);
                                if (stream != null && !TextUtils.isEmpty(stream.getFlv_address())) {
                                    url = stream.getFlv_address();
                                }
                            }
                        }
                        // playVideo runs first because it hides the segments of the previous row,
                        // which is this same row when the same entry plays again. markSegment then
                        // shows them for the new playback.
                        playVideo(url, holder);
                        markSegment(holder, url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the lookup arrives here; its message is shown and
                        // nothing plays.
                        ToastUtils.toastMsgFunction(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Marks the segment now playing; the row offers the segments only when the detail has several.
     */
    private void markSegment(Videoholder holder, String url) {
        // Example: with segments whose URLs are a, b and c and url equal to b, only the second is
        // marked. With a single segment or none, the picker is hidden and nothing is marked.
        boolean several = holder.videos != null && holder.videos.size() > 1;
        if (holder.segments != null) {
            holder.segments.setVisibility(several ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; several && i < holder.videos.size(); i++) {
            holder.videos.get(i).setPlay(TextUtils.equals(url, holder.videos.get(i).getUrl()));
        }
    }

    /**
     * Lists the row's segments; a chosen one plays in the same player.
     */
    private void showSegments(Videoholder holder) {
        // A new popup is created on each tap and anchored to the segments view. Choosing an item
        // closes it and restarts the shared player in the same row with that segment's URL.
        CmsVideoDetailOutSegmentPopwindow window = new CmsVideoDetailOutSegmentPopwindow(mContext);
        window.updateData(holder.videos);
        window.setListener((position, item) -> {
            window.dismiss();
            playVideo(item.getUrl(), holder);
            markSegment(holder, item.getUrl());
        });
        window.show(holder.segments);
    }

    /**
     * Returns false when the index is not below the size. The list is not redrawn here, so the
     * caller has to notify.
     */
    public boolean remove(int index) {
        if (index < items.size()) {
            items.remove(index);
            return true;
        }
        return false;
    }

}
