/*
 * Inflates a layout once and floats it at gravity plus margins. INNER mode attaches the view to
 * the decor view of ActivityLifeCycle's top activity, and through followTop re-attaches it each
 * time another activity resumes on top. OUT mode adds it as an overlay window, and outsideApp
 * shows it when none of the app's screens is started and hides it when one starts again. The
 * showing flag makes show and hide no-ops when repeated, and a non-null windowManager marks that
 * the current display is an overlay.
 */
package com.ds.floatview;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ds.floatview.utils.ActivityLifeCycle;

/**
 * A view from a layout that floats at a corner: INNER on top of whichever of the app's screens is
 * in front (it moves along when another comes on top), OUT in an overlay window. It shows only
 * while its ShowListener allows.
 */
public class FloatingView {
    private final Builder builder;
    private final View view;
    private final int width;
    private final int height;
    /**
     * Kept in one field so that add and remove of the top-activity listener work on the same
     * object.
     */
    private final Runnable followTop = this::attachToTop;
    private boolean showing;
    private WindowManager windowManager;

    private FloatingView(Builder builder) {
        this.builder = builder;
        // Registers the lifecycle callbacks on the first call for this application; true counts
        // one screen as already started, so the started count can fall to zero when it stops.
        ActivityLifeCycle.getInstance().init(builder.application, true);
        // inflated against a parent so that the layout's own size is kept
        view = LayoutInflater.from(builder.application).inflate(builder.resId, new FrameLayout(builder.application), false);
        // Read from the layout params the inflater built from the layout's root, so MATCH_PARENT
        // or WRAP_CONTENT stay as they are and serve both modes.
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        if (builder.floating == Floating.OUT) {
            // Field initializers run before the constructor body, so outsideApp is already set
            // here although it is declared below.
            ActivityLifeCycle.getInstance().addVisibleListener(outsideApp);
        }
    }

    /** An OUT view shows while none of the app's screens is visible. */
    private final ActivityLifeCycle.VisibleListener outsideApp = visible -> {
        // True once a first activity starts after none; false once the started count drops back to
        // zero.
        if (visible) {
            hide();
        } else {
            show();
        }
    };

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void show() {
        // The listener is asked only here, so a view already up stays up if canShow later turns
        // false.
        if (showing || (builder.showListener != null && !builder.showListener.canShow())) {
            return;
        }
        // Set before attaching, because attachToTop adds the view only while showing is true.
        showing = true;
        if (builder.floating == Floating.OUT) {
            windowManager = (WindowManager) builder.application.getSystemService(Application.WINDOW_SERVICE);
            // Overlay window type from Android O on, the phone type before it; not focusable, so
            // key input stays with the window underneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    width, height,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = builder.gravity;
            // With a gravity set, x and y are offsets from that edge: with TOP|RIGHT and marginX
            // 20 the window sits 20 px in from the right edge.
            lp.x = builder.marginX;
            lp.y = builder.marginY;
            windowManager.addView(view, lp);
        } else {
            ActivityLifeCycle.getInstance().addTopActivityListener(followTop);
            // Attaches now to the activity already on top; later resumes re-run this through
            // followTop.
            attachToTop();
        }
    }

    private void attachToTop() {
        Activity top = ActivityLifeCycle.getInstance().getTopActivity();
        // Detaching first moves the view instead of giving it a second parent, which addView
        // refuses with an exception; it also leaves the view off screen when no activity is on top
        // or showing is false.
        detach();
        if (top != null && showing) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, builder.gravity);
            // The same margin on both sides, so the offset applies from whichever edge gravity
            // picks.
            lp.setMargins(builder.marginX, builder.marginY, builder.marginX, builder.marginY);
            ((ViewGroup) top.getWindow().getDecorView()).addView(view, lp);
        }
    }

    private void detach() {
        // An unattached view has a null parent, so detach then does nothing.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        // Only an OUT display sets windowManager, so null here means the view sits in an
        // activity's decor view.
        if (windowManager != null) {
            windowManager.removeView(view);
            windowManager = null;
        } else {
            ActivityLifeCycle.getInstance().removeTopActivityListener(followTop);
            detach();
        }
    }

    /** Takes the view down for good. */
    public void clear() {
        // Removed first so a later change in app visibility cannot show the view again; detach
        // afterwards also drops the view if hide returned early.
        ActivityLifeCycle.getInstance().removeVisibleListener(outsideApp);
        hide();
        detach();
    }

    public interface ShowListener {
        boolean canShow();
    }

    /**
     * gravity defaults to 0 and floating to INNER; build inflates resId at once, so it must name a
     * layout by then.
     */
    public static class Builder {
        private final Application application;
        private int gravity;
        private int resId;
        private Floating floating = Floating.INNER;
        private int marginX;
        private int marginY;
        private ShowListener showListener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setFloating(Floating floating) {
            this.floating = floating;
            return this;
        }

        public Builder setMarginX(int marginX) {
            this.marginX = marginX;
            return this;
        }

        public Builder setMarginY(int marginY) {
            this.marginY = marginY;
            return this;
        }

        public Builder setShowListener(ShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public FloatingView build() {
            return new FloatingView(this);
        }
    }
}
