/*
 * A full-screen help overlay. show adds the view to the WindowManager as an overlay window and
 * schedules its removal five seconds later. A tap anywhere on the view removes it sooner. Both
 * paths end in remove, which hides the view and detaches it from the window.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Log;

public class PermissionHelp extends RelativeLayout {

	public PermissionHelp(Context context) {
		super(context);
		initView();
	}

	public PermissionHelp(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PermissionHelp(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}


	private void initView() {
		View view = inflate(getContext(), R.layout.view_permission_help, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, params);
		ButterKnife.bind(this, view);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				remove();
			}
		});
	}

	public void show() {
		try {
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			if (windowManager == null) {
				return;
			}
			// From Android 8.0 overlays must use TYPE_APPLICATION_OVERLAY, while older releases
			// take TYPE_PHONE. Either needs the draw-over-other-apps permission, and a refusal
			// lands in the catch block below.
			windowManager.addView(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
					new WindowManager.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
							PixelFormat.TRANSLUCENT) :
					new WindowManager.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.TYPE_PHONE,
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
							PixelFormat.TRANSLUCENT));
			postDelayed(new Runnable() {
				@Override
				public void run() {
					remove();
				}
			}, 5000);
		} catch (Exception e) {
			Log.e("show permission help", e);
		}
	}

	public void remove() {
		setVisibility(GONE);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			try {
				// Removal can run twice, once from a tap and once from the timer. The failure of
				// the second call, when the view is no longer attached, is swallowed.
				windowManager.removeView(this);
			} catch (Exception e) {
			}
		}
	}

}
