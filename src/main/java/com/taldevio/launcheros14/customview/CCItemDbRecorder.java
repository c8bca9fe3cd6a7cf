/*
 * Draws a record-button glyph. It always draws an outer stroked ring, plus a filled centre dot
 * while isCounting is false. The colour is red when ScreenRecorderManager.statusRecorder equals 2,
 * and white otherwise. The owning tile sets isCounting and invalidates to trigger a redraw.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.intuit.sdp.R;
import com.taldevio.launcheros14.manager.ScreenRecorderManager;

public class CCItemDbRecorder extends RelativeLayout {

    private Paint paint;
    public boolean isCounting = false;

    public CCItemDbRecorder(Context context) {
        super(context);
        initView();
    }

    public CCItemDbRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CCItemDbRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The 2sdp stroke width affects only the ring, because the dot is drawn in fill style.
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen._2sdp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Below Lollipop the colour is never changed, so it stays at the white set in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ScreenRecorderManager.statusRecorder == 2) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.WHITE);
            }
        }

        if (!isCounting) {
            paint.setStyle(Paint.Style.FILL);
            // Dot radius is a seventh of the width: 210 px gives 30 px.
            canvas.drawCircle(getWidth()/2f, getHeight()/2f, getWidth()/7f, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // Ring radius is the width divided by 3.6: 210 px gives about 58 px, leaving a gap around
        // the dot.
        canvas.drawCircle(getWidth()/2f, getHeight()/2f, getWidth()/3.6f, paint);
    }
}
