package com.talvemex.fqgamesdk.ball;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.ball.helper.FloatBallHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * The float ball on the game screen. It is added to the game activity's content view, can be
 * dragged anywhere, snaps to the nearer side edge when let go, and a tap opens the ball menu
 * through FloatBallHelper. Every view change is posted to the activity's UI thread, because the
 * login callbacks that create and refresh it do not fix the thread.
 */
public class ACFloatBall {

    private final Activity activity;
    private final TextView ballView;
    private final FrameLayout.LayoutParams params;
    private final int touchSlop;

    public ACFloatBall(Activity activity) {
        this.activity = activity;
        int size = (int) AppUtils.getDimension(AppUtils.getResourceId("fq_float_ball_size", "dimen"));
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        ballView = new TextView(activity);
        ballView.setBackgroundResource(AppUtils.getResourceId("fq_shape_float_ball", "drawable"));
        ballView.setText(AppUtils.getStringByName("fq_float_ball_text"));
        ballView.setTextColor(Color.WHITE);
        ballView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ballView.setGravity(Gravity.CENTER);
        ballView.setOnTouchListener(new DragListener());
        ballView.setOnClickListener(v -> FloatBallHelper.getInstance().openMenu());

        // Starts on the left edge, a third of the way down the screen.
        params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        params.leftMargin = 0;
        params.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;

        activity.runOnUiThread(this::attach);
    }

    private void attach() {
        if (ballView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(ballView, params);
        }
        ballView.bringToFront();
    }

    /**
     * Called on a later login: puts the ball back on the game screen if it was removed, above the
     * game's views, and shows it.
     */
    public void refresh() {
        activity.runOnUiThread(() -> {
            attach();
            ballView.setVisibility(View.VISIBLE);
        });
    }

    public void setVisibility(int visibility) {
        activity.runOnUiThread(() -> ballView.setVisibility(visibility));
    }

    public void destroy() {
        activity.runOnUiThread(() -> {
            ViewGroup parent = (ViewGroup) ballView.getParent();
            if (parent != null) {
                parent.removeView(ballView);
            }
        });
    }

    /**
     * A move beyond the touch slop turns the gesture into a drag; otherwise lifting the finger is a
     * tap and performs the click.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX, downY;
        private int startLeft, startTop;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View parent = (View) v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startLeft = params.leftMargin;
                    startTop = params.topMargin;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveTo(parent, startLeft + (int) dx, startTop + (int) dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // 吸附到较近的左右边缘
                        int maxLeft = parent.getWidth() - v.getWidth();
                        int left = params.leftMargin + v.getWidth() / 2 < parent.getWidth() / 2 ? 0 : maxLeft;
                        moveTo(parent, left, params.topMargin);
                    } else {
                        v.performClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    return true;
                default:
                    return false;
            }
        }

        // Keeps the whole ball inside the content view.
        private void moveTo(View parent, int left, int top) {
            params.leftMargin = Math.max(0, Math.min(left, parent.getWidth() - ballView.getWidth()));
            params.topMargin = Math.max(0, Math.min(top, parent.getHeight() - ballView.getHeight()));
            ballView.setLayoutParams(params);
        }
    }
}
