/*
 * A square tile that hosts either an icon image or a drawn recorder glyph, and runs a 3-2-1
 * countdown before recording starts. setType(1) and setImageResource (only while type is 0) each
 * post work that replaces all children once the tile has a size. startRecording overlays a number
 * view, and count() steps it down through chained fades. At zero it calls RecorderTimer.onStart,
 * makes the recorder child blink and swaps the background. stopRecording cancels the fade chain
 * and the blink and sets the closed background.
 */
package com.taldevio.launcheros14.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

import com.intuit.sdp.R;
import com.taldevio.launcheros14.util.RecorderTimer;
import com.pelvero.base.view.TextViewExt;

public class CCItemDb extends RelativeLayout {

    private TextViewExt tvCount;
    /**
     * tmpCount is the number still to show in the countdown; type 0 shows an image and type 1
     * shows the recorder glyph.
     */
    private int tmpCount, type = 0;
    private CCItemDbRecorder ccItemDbRecorder;
    private final int DURATION_ANIMATION = 500;
    private RecorderTimer recorderTimer;

    public CCItemDb(Context context) {
        super(context);
    }

    public CCItemDb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCItemDb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child is added in a posted runnable, so getWidth and getHeight already hold the laid-out
     * size; any existing children are removed.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    ccItemDbRecorder = new CCItemDbRecorder(getContext());
                    // A RelativeLayout skips its own onDraw by default; without this the
                    // recorder's circles would never be painted.
                    ccItemDbRecorder.setWillNotDraw(false);
                    LayoutParams layoutParams = new LayoutParams(getWidth(), getHeight());
                    ccItemDbRecorder.setLayoutParams(layoutParams);
                    removeAllViews();
                    addView(ccItemDbRecorder, layoutParams);
                    ccItemDbRecorder.postInvalidate();
                }
            });
        }
    }

    /**
     * The type check happens at call time, so setType(1) must come first if an image should not be
     * added.
     */
    public void setImageResource(final int resid) {
        if (type == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Insets the icon by 12sdp on every side.
                    imageView.setPadding(getResources().getDimensionPixelSize(R.dimen._12sdp),
                            getResources().getDimensionPixelSize(R.dimen._12sdp),
                            getResources().getDimensionPixelSize(R.dimen._12sdp),
                            getResources().getDimensionPixelSize(R.dimen._12sdp));

                    LayoutParams layoutParams = new LayoutParams(getWidth(), getHeight());
                    imageView.setLayoutParams(layoutParams);
                    removeAllViews();
                    addView(imageView, layoutParams);
                    imageView.setImageResource(resid);
                }
            });

        }
    }


    // Square view: height follows width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the width spec's size for both sides; a 300 px width yields a 300×300 tile.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    public void startRecording(final RecorderTimer _recorderTimer) {
        recorderTimer = _recorderTimer;
        post(new Runnable() {
            @Override
            public void run() {
                if (ccItemDbRecorder != null) {
                    ccItemDbRecorder.isCounting = true;
                    ccItemDbRecorder.invalidate();
                }
                tvCount = new TextViewExt(getContext());
                tvCount.setInputType(InputType.TYPE_CLASS_NUMBER);
                tvCount.setTextColor(Color.WHITE);
                tvCount.setAlpha(0);
                tvCount.setGravity(Gravity.CENTER);

                // The number box is the tile size divided by 2.1, so a 210 px tile gives a 100×100
                // box centred in the tile.
                LayoutParams layoutParams = new LayoutParams((int) (getWidth()/2.1f), (int) (getHeight()/2.1f));
                layoutParams.addRule(CENTER_IN_PARENT);
                tvCount.setLayoutParams(layoutParams);
                removeView(tvCount);
                addView(tvCount, layoutParams);

                // Auto-sizing from 1 to 100 sp in 1 sp steps lets the digit fill the box whatever
                // the tile size.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCount, 1, 100, 1, TypedValue.COMPLEX_UNIT_SP);
                // The countdown always starts from 3.
                tmpCount = 3;
                count();
            }
        });

    }

    // Countdown: fade each number in and out, then start the recorder at zero
    private void count() {
        // Reaching zero ends the countdown and starts the actual recording state.
        if (tmpCount == 0) {
            if (recorderTimer != null) {
                recorderTimer.onStart();
            }
            if (ccItemDbRecorder != null) {
                ccItemDbRecorder.isCounting = false;
                ccItemDbRecorder.invalidate();
                Animation animation = AnimationUtils.loadAnimation(getContext(), com.os14launcher.phone11.launcher.os.R.anim.recording_blink);
                ccItemDbRecorder.startAnimation(animation);
            }
            setBackgroundResource(com.os14launcher.phone11.launcher.os.R.drawable.bg_rect_cc_bt_default_config_open);
        } else {
            if (ccItemDbRecorder != null) {
                ccItemDbRecorder.isCounting = true;
                ccItemDbRecorder.invalidate();
            }
            tvCount.setText(tmpCount+"");
            // Each number fades in over 500 ms and then fades out over 500 ms, so 3, 2 and 1 take
            // about three seconds before onStart.
            tvCount.animate().setDuration(DURATION_ANIMATION)
                    .alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The same listener ends both fades, and alpha tells them apart: at 1 it
                    // starts the fade-out, and at 0 it moves to the next number.
                    if (tvCount.getAlpha() == 1f) {
                        tvCount.animate().setDuration(DURATION_ANIMATION)
                                .alpha(0f).setListener(this)
                                .start();
                    } else {
                        tmpCount = tmpCount-1;
                        count();
                    }
                }
            }).start();
        }
    }

    public void stopRecording() {
        if (tvCount != null) {
            // The listener is cleared before cancel, because a cancelled animation still reports
            // onAnimationEnd, which would otherwise advance the countdown.
            tvCount.animate().setListener(null).cancel();
            tvCount.setAlpha(0);
        }
        if (ccItemDbRecorder != null) {
            ccItemDbRecorder.isCounting = false;
            ccItemDbRecorder.invalidate();
        }

        // With no recorder child or no running animation, these calls hit null; the exception is
        // swallowed, so stopping never fails.
        try {
            ccItemDbRecorder.getAnimation().cancel();
            ccItemDbRecorder.getAnimation().reset();
            ccItemDbRecorder.clearAnimation();
        } catch (Exception ignored) {  }

        setBackgroundResource(com.os14launcher.phone11.launcher.os.R.drawable.bg_rect_cc_bt_default_config_close);
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (ccItemDbRecorder != null)
            ccItemDbRecorder.postInvalidate();
    }
}
