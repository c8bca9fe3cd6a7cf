/*
 * Draws a recording indicator, a filled dot inside a ring, and runs the start-of-recording
 * countdown in the status bar's clock text. startRecording fades the clock out, adds side margins
 * and fades this view in. It then shows 3, 2, 1 through chained fade animations, calls
 * recorderTimer.onStart and shows the blinking dot for 4 seconds before restoring the time. The
 * public flags isCounting and showingIcRecording let StatusBar avoid overwriting the clock
 * meanwhile. stopRecording cancels all of this and returns the clock to its plain layout.
 */
package com.taldevio.launcheros14.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.intuit.sdp.R;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.RecorderTimer;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.view.TextViewExt;

public class StatusBarRecorder extends View {
    private TextViewExt tvTime;
    private RecorderTimer recorderTimer;
    private Paint paint;
    /**
     * Countdown digit still to show; it is set to 3 and decremented down to 0.
     */
    private int tmpCount;
    public boolean showingIcRecording = false;
    /**
     * Runs 4000 ms after the countdown ends: it hides the dot, restores the current time and fades
     * the clock back in over one second.
     */
    private Runnable runnableGoneIcRecording = new Runnable() {
        @Override
        public void run() {
            showingIcRecording = false;
            invalidate();
            if (tvTime != null) {
                tvTime.setText(BaseUtils.getTime(System.currentTimeMillis(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm"));
                tvTime.animate().alpha(1f).setDuration(1000).setListener(null).start();
            }
        }
    };
    private final int DURATION_ANIMATION = 400;
    public boolean isCounting = false;

    public StatusBarRecorder(Context context) {
        super(context);
        initView();
    }

    public StatusBarRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatusBarRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The stroke width of 1sdp is used by the outer ring drawn in onDraw.
     */
    public void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen._1sdp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showingIcRecording) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // Both circles scale with the view height; at a height of 56 px the filled dot's radius is
        // 10 and the ring's is 20.
        canvas.drawCircle((float) getWidth() / 2, (float) getHeight() / 2, (float) getHeight() / 5.6f, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle((float) getWidth() / 2, (float) getHeight() / 2, (float) getHeight() / 2.8f, paint);
    }

    public void startRecording(TextViewExt tvTime, RecorderTimer recorderTimer) {
        this.tvTime = tvTime;
        this.recorderTimer = recorderTimer;
        invalidate();

        // The 600 ms fade-out must finish before the margins change and the countdown begins.
        tvTime.animate().setDuration(DURATION_ANIMATION + 200).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(com.os14launcher.phone11.launcher.os.R.dimen.status_bar_icon_margin), 0, (int) getResources().getDimension(com.os14launcher.phone11.launcher.os.R.dimen.status_bar_icon_margin), 0);
                tvTime.setLayoutParams(layoutParams);
                animate().setDuration(DURATION_ANIMATION).alpha(1f).setListener(null).start();
                tmpCount = 3;
                count();
            }
        }).start();
    }

    /**
     * Each digit fades in over 400 ms, then the same listener, passed as this, fades it out. An
     * alpha of 1 marks the fade-in's end, and any other alpha marks the fade-out's end, which
     * decrements and recurses. With three digits this takes about 2400 ms before onStart.
     */
    private void count() {
        if (tmpCount == 0) {
            isCounting = false;
            if (recorderTimer != null) {
                recorderTimer.onStart();
            }
            showingIcRecording = true;
            invalidate();
            startAnimation(AnimationUtils.loadAnimation(getContext(), com.os14launcher.phone11.launcher.os.R.anim.recording_blink));
            postDelayed(runnableGoneIcRecording, 4000);
        } else {
            isCounting = true;
            tvTime.setText("    " + tmpCount + "    ");
            tvTime.animate().setDuration(DURATION_ANIMATION).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (tvTime.getAlpha() == 1f) {
                        tvTime.animate().setDuration(DURATION_ANIMATION).alpha(0f).setListener(this).start();
                    } else {
                        tmpCount--;
                        count();
                    }
                }
            }).start();
        }
    }

    /**
     * getAnimation() is null when no blink animation was started, so the try block also covers
     * that case. The recorder is hidden by alpha 0, and the clock gets zero margins and full
     * opacity back.
     */
    public void stopRecording(TextViewExt tvTime) {
        this.tvTime = tvTime;
        isCounting = false;
        removeCallbacks(runnableGoneIcRecording);
        showingIcRecording = false;
        try {
            getAnimation().cancel();
            getAnimation().reset();
            clearAnimation();
        } catch (Exception ignored) {
        }
        animate().setListener(null).cancel();
        setAlpha(0f);
        tvTime.setText(BaseUtils.getTime(System.currentTimeMillis(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm"));
        tvTime.animate().setListener(null).cancel();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        tvTime.setLayoutParams(layoutParams);
        tvTime.setAlpha(1f);
    }
}
