/*
 * Stand-in for the pull-to-refresh layout of the ultra-ptr fork the app used (in.srain.cube.views.ptr):
 * Maven Central's ultra-ptr 1.0.11 has neither its Mode nor its load-more. Only the members the app
 * calls: a pull down at the top of the content starts a refresh, a pull up at its end a load-more,
 * each as the mode allows; a header shows while refreshing.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    public interface PtrHandler {
        void onRefreshBegin(PtrFrameLayout frame);

        void onLoadMoreBegin(PtrFrameLayout frame);
    }

    private final TextView header;
    private final int pullDistance;
    private final int touchSlop;
    private Mode mode = Mode.BOTH;
    private PtrHandler handler;
    private boolean refreshing;
    private float downY;

    public PtrFrameLayout(Context context) {
        super(context);
        header = new TextView(context);
        header.setText("正在刷新…");
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the refreshing state without a pull; the caller loads. showHeader shows the header.
     */
    public void autoRefresh(boolean atOnce, boolean showHeader) {
        refreshing = true;
        showHeader(showHeader);
    }

    public void refreshComplete() {
        refreshing = false;
        showHeader(false);
    }

    private void showHeader(boolean show) {
        if (header.getParent() == null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, pullDistance, Gravity.TOP));
        }
        header.setVisibility(show ? VISIBLE : GONE);
        header.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canRefresh() {
        View content = content();
        return (mode == Mode.REFRESH || mode == Mode.BOTH) && content != null && !content.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        View content = content();
        return (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && canRefresh() || -dy > touchSlop && canLoadMore();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && handler != null) {
            float dy = ev.getY() - downY;
            if (dy >= pullDistance && canRefresh()) {
                refreshing = true;
                showHeader(true);
                handler.onRefreshBegin(this);
            } else if (-dy >= pullDistance && canLoadMore()) {
                handler.onLoadMoreBegin(this);
            }
        }
        return true;
    }
}
