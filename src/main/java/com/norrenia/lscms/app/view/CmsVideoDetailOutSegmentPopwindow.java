/*
 * Shows a full-width drop-down popup that lists video segments. Each row shows a title, a
 * formatted duration, a play-state marker and a rounded cover image loaded with Glide. The
 * overridden hooks supply the window size, the layout and the view setup. updateData and the row
 * clicks depend on the adapter that onInitWindowView creates. Tapping a row passes its position
 * and item to the registered listener, and the close icon dismisses the popup.
 */
package com.norrenia.lscms.app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrenia.core.img.GlideRoundTransform;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.ContentCmsInfoEntry;
import com.norrenia.lscms.app.util.UtilHelp;
import com.norrenia.lzcms.liveroom.view.AbsPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class CmsVideoDetailOutSegmentPopwindow extends AbsPopupwindow implements View.OnClickListener {

    private ImageView iv_look_more_close;
    private RecyclerView recycler_dialog_related_video;
    private RelativeLayout rl_dialog_related_video;
    private BaseQuickAdapter<ContentCmsInfoEntry.VideosBean, BaseViewHolder> outSegmentAdapter;
    private OnPopuRecyclerClickListener listener;
    /**
     * The adapter is created over this list, so the popup has no rows until updateData supplies
     * some.
     */
    private ArrayList<ContentCmsInfoEntry.VideosBean> mSegmentVideos = new ArrayList<>();

    public CmsVideoDetailOutSegmentPopwindow(Context mContext) {
        super(mContext);
    }

    @Override
    protected void setPopupWindowSize() {
        //设置 PopupWin 的宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height follows the content, so the popup grows with the number of segment rows.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getPopupwindowLayoutId() {
        return R.layout.popu_cms_video_detail_out_segment;
    }

    @Override
    protected void onInitWindowView(View convertView) {
        iv_look_more_close = convertView.findViewById(R.id.iv_look_more_close);
        recycler_dialog_related_video = convertView.findViewById(R.id.recycler_dialog_related_video);
        rl_dialog_related_video = convertView.findViewById(R.id.rl_dialog_related_video);
        iv_look_more_close.setOnClickListener(this);

        // LinearLayoutManager is vertical by default, so the segments stack as a single column.
        recycler_dialog_related_video.setLayoutManager(new LinearLayoutManager(context));
        outSegmentAdapter = new BaseQuickAdapter<ContentCmsInfoEntry.VideosBean, BaseViewHolder>(R.layout.item_cms_video_detail_out_segment, mSegmentVideos) {
            @Override
            protected void convert(BaseViewHolder helper, ContentCmsInfoEntry.VideosBean item) {
                helper.setText(R.id.iv_video_segment_item_title, item.getTitle());
                // setGone keeps the time view visible only when the value passed is true. A
                // duration of 0 hides the view, though its text is still set on the next line.
                helper.setGone(R.id.iv_video_segment_item_time, item.getDuration() != 0);
                helper.setText(R.id.iv_video_segment_item_time, UtilHelp.getFormatMinute(item.getDuration()));
                // setVisible uses INVISIBLE rather than GONE, so the marker keeps its space on
                // rows that are not playing.
                helper.setVisible(R.id.iv_video_segment_item_state, item.isPlay());

                // The cover is cropped to fill the view, then rounded with a radius argument of 5.
                // The default image is shown if loading fails.
                Glide.with(mContext)
                        .load(item.getCoverUrl())
                        .error(R.drawable.glide_default_image)
                        .centerCrop()  // 添加centerCrop变换
                        .transform(new CenterCrop(), new GlideRoundTransform(5))  // 添加圆角变换
                        .into((ImageView) helper.getView(R.id.riv_video_segment_item_bg));
            }
        };
        outSegmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The item is read from the adapter's current data by position, so it matches
                    // the list that updateData passed in most recently.
                    listener.onRecyclerClic(position, outSegmentAdapter.getData().get(position));
                }
            }
        });
        recycler_dialog_related_video.setAdapter(outSegmentAdapter);
    }

    @Override
    public void show(View view) {
        // The popup opens anchored below the given view, not centred on the screen.
        popupWindow.showAsDropDown(view);
    }

    public void updateData(List<ContentCmsInfoEntry.VideosBean> list) {
        // This replaces every row. It needs the adapter, so it must not run before
        // onInitWindowView.
        outSegmentAdapter.setNewData(list);
    }

    @Override
    public void onClick(View view) {
        if (view == iv_look_more_close) {
            dismiss();
        }
    }

    //分集回调接口
    public interface OnPopuRecyclerClickListener {
        /**
         * Receives the tapped row's adapter position and the segment item at that position.
         */
        void onRecyclerClic(int position, ContentCmsInfoEntry.VideosBean item);
    }

    public void setListener(OnPopuRecyclerClickListener listener) {
        this.listener = listener;
    }
}
