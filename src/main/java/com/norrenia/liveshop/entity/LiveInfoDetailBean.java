/*
 * Holds the full data of one live room, with nested types for its play streams and for its advance
 * config of enabled plugin keys and fans groups. Every getter returns its field as stored, except
 * getEndDuration, which formats the duration in seconds into a label. Subscription is the only
 * field with a setter, so the follow state of an instance that is already held can be changed in
 * place.
 */
package com.norrenia.liveshop.entity;

import java.util.List;

/**
 * A live room's details: state 1 not started (plan_start_time "yyyy-MM-dd HH:mm:ss"), 2 live,
 * 3 ended; its owner, streams, likes, visitors and plugin settings.
 */
public class LiveInfoDetailBean {
    private long id;
    private int state;
    private String title;
    private String introduction;
    private String cover_url;
    private String plan_start_time;
    /**
     * Length of the live in seconds; getEndDuration splits it into hours, minutes and seconds.
     */
    private long duration;
    private long owner_id;
    private String owner_nickname;
    private String owner_avatar_url;
    private String owner_signature;
    private boolean subscription;
    private boolean horizontal_screen;
    private int like_count;
    private int current_visitor_count;
    private List<ViewStreamsBean> view_streams;
    private AdvanceConfigBean advance_config;

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    /** How long the live ran, e.g. "直播时长 01:05:09". */
    public String getEndDuration() {
        // Hours do not wrap at 24. For example, 90061 seconds gives 90061/3600 = 25, 90061/60%60 =
        // 1 and 90061%60 = 1, so the label reads "直播时长 25:01:01". %02d pads to two digits but
        // never cuts digits, so 100 hours or more prints three.
        return String.format("直播时长 %02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60);
    }

    public long getOwner_id() {
        return owner_id;
    }

    public String getOwner_nickname() {
        return owner_nickname;
    }

    public String getOwner_avatar_url() {
        return owner_avatar_url;
    }

    public String getOwner_signature() {
        return owner_signature;
    }

    public boolean isSubscription() {
        return subscription;
    }

    /**
     * The only setter in this type, used to flip the follow state on an instance already held.
     */
    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public boolean isHorizontalScreen() {
        return horizontal_screen;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getCurrent_visitor_count() {
        return current_visitor_count;
    }

    public List<ViewStreamsBean> getView_streams() {
        return view_streams;
    }

    public AdvanceConfigBean getAdvance_config() {
        return advance_config;
    }

    /**
     * One playable stream of the room; it carries only its address.
     */
    public static class ViewStreamsBean {
        private String play_address;

        public String getPlay_address() {
            return play_address;
        }
    }

    public static class AdvanceConfigBean {
        private List<String> enable_plugins;
        private List<FansGroupBean> fans_groups;

        public List<String> getEnable_plugins() {
            return enable_plugins;
        }

        public List<FansGroupBean> getFans_groups() {
            return fans_groups;
        }

        /**
         * One fans group offered in the room, with its name and the picture shown for it.
         */
        public static class FansGroupBean {
            private String name;
            private String picture_url;

            public String getName() {
                return name;
            }

            public String getPicture_url() {
                return picture_url;
            }
        }
    }
}
