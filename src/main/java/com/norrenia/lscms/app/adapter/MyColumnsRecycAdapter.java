/*
 * Shows ColumnEntry items as grid cells with a name and an icon, and turns a cell tap into
 * navigation. Entries of type 3 open NewsWebVoteFragment in a WhiteTopBarActivity with their URL,
 * or show a toast when the URL is empty. Every other type opens CommunityRecycleUpFragment through
 * GanZiTopBarActivity with the entry's id and tags.
 */
package com.norrenia.lscms.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.act.WhiteTopBarActivity;
import com.norrenia.core.common.adapter.BaseEmptyViewRecyclerAdapter;
import com.norrenia.core.common.adapter.BaseRecyclerViewHolder;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.act.GanZiTopBarActivity;
import com.norrenia.lscms.app.business.PictureManager;
import com.norrenia.lscms.app.fragment.CommunityRecycleUpFragment;
import com.norrenia.lscms.app.fragment.NewsWebVoteFragment;
import com.norrenia.lscms.app.model.ColumnEntry;
import com.norrenia.lzcms.liveroom.fragment.BaseAndroidWebFragment;

import java.io.Serializable;

public class MyColumnsRecycAdapter extends BaseEmptyViewRecyclerAdapter<ColumnEntry> {

    private Context mContext;


    public MyColumnsRecycAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.my_baoliao_grid_item, parent, false);
    }

    @Override
    public void onBindItemView(BaseRecyclerViewHolder holder, int position) {
        // Each bound cell gets match-parent width and wrap-content height, replacing whatever
        // layout params it had.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(lp);
        TextView tv = (TextView) holder.getView(R.id.tv_item);
        ImageView iv = (ImageView) holder.getView(R.id.iv_item);
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.item_rl);
        final ColumnEntry entry = list.get(position);
        tv.setText(entry.getName());
        tv.setTag(entry);
        // A null or empty icon_url leaves an empty string rather than null as the load model. The
        // error drawable is set for loads that fail.
        String thumbUrl = "";
        if (entry.getIcon_url() != null && !entry.getIcon_url().isEmpty()) {
            thumbUrl = entry.getIcon_url();
        }
        Glide.with(mContext).asBitmap().load(thumbUrl).error(R.drawable.glide_default_image).into(iv);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entry != null) {
                    // type 3: web vote page
                    if (entry.getType() == 3) {
                        String url = entry.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (!TextUtils.isEmpty(url)) {
                                // Switches off the ad flag on the shared PictureManager instance
                                // before the vote page starts.
                                PictureManager.getInstance().setIsshowAd(false);
                                Bundle bundle = new Bundle();
                                // The vote page gets its address from the bundle under the
                                // BaseAndroidWebFragment.WEB_URL key.
                                bundle.putString(BaseAndroidWebFragment.WEB_URL, url);
                                WhiteTopBarActivity.startAct(mContext, NewsWebVoteFragment.class.getName(), "", "", bundle);
                            }
                        } else {
                            ToastUtils.toastMsgFunction(mContext, "跳转链接无效");
                        }
                    } else {
                        Intent intent = new Intent();
                        // Builds the title bundle from the entry name. The key "type" carries the
                        // entry id, not its type. The tag list is passed as a Serializable, so the
                        // runtime object returned by getTags must implement Serializable or the
                        // cast throws.
                        Bundle bundle = GanZiTopBarActivity.getTitleBundle(0, entry.getName());
                        bundle.putLong("type", entry.getId());
                        bundle.putSerializable("tags", (Serializable) entry.getTags());
                        intent.putExtras(bundle);
                        GanZiTopBarActivity.start(mContext, CommunityRecycleUpFragment.class.getName(), intent);
                    }

                }

            }
        });
    }

}
