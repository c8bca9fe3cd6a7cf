/*
 * A four-digit PIN pad view. Each tapped key's digit is appended to currentPIN and one more dot is
 * filled. Shortly after the fourth digit, the first four digits go to the registered
 * KeyBoardPINListener. The caller answers through resetDot, which either clears the dots at once
 * or shakes the dot row and clears the dots when the shake ends. After construction, a posted task
 * sizes the vertical gaps between key rows from the screen width.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;

public class KeyBoardPIN extends RelativeLayout implements View.OnClickListener {

	private ImageView ivDot0;
	private ImageView ivDot1;
	private ImageView ivDot2;
	private ImageView ivDot3;
	private LinearLayout llDot;
	/**
	 * Digits entered since the last reset; this can grow past four characters if keys are tapped
	 * before resetDot is called.
	 */
	private String currentPIN = "";
	private int textColor = Color.WHITE;
	private KeyBoardPINListener keyBoardPINListener = null;
	private ConstraintLayout clAll;
	private Animation shakeAnimation;

	private Application application;

	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private LinearLayout ll5;
	private LinearLayout ll6;
	private LinearLayout ll7;
	private LinearLayout ll8;
	private LinearLayout ll9;
	private RelativeLayout rl0;

	public KeyBoardPIN(Context context) {
		super(context);
		initView();
	}

	public KeyBoardPIN(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(attrs);
		initView();
	}

	public KeyBoardPIN(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setAttributes(attrs);
		initView();
	}

	private void setAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Only index 0 of the KeyBoardPIN styleable is read; without that attribute textColor
			// stays white.
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.KeyBoardPIN);
			if (array.hasValue(0))
				textColor = array.getColor(0,
						ContextCompat.getColor(getContext(), com.pelvero.base.R.color.app_lock_blue));
			array.recycle();
		}
	}

	public void setKeyBoardPINListener(KeyBoardPINListener keyBoardPINListener) {
		this.keyBoardPINListener = keyBoardPINListener;
	}


	private void initView() {
		// The cast requires the application context to be this project's Application, which
		// supplies the screen width used in the sizing task below.
		application = (Application) getContext().getApplicationContext();
		View view = inflate(getContext(), R.layout.view_keyboard_pin, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, params);

		clAll = view.findViewById(R.id.view_keyboard_pin_all);

		// All ten digit keys route to onClick, which maps the tapped view's id back to its digit.
		view.findViewById(R.id.ll0).setOnClickListener(this);
		view.findViewById(R.id.ll1).setOnClickListener(this);
		view.findViewById(R.id.ll2).setOnClickListener(this);
		view.findViewById(R.id.ll3).setOnClickListener(this);
		view.findViewById(R.id.ll4).setOnClickListener(this);
		view.findViewById(R.id.ll5).setOnClickListener(this);
		view.findViewById(R.id.ll6).setOnClickListener(this);
		view.findViewById(R.id.ll7).setOnClickListener(this);
		view.findViewById(R.id.ll8).setOnClickListener(this);
		view.findViewById(R.id.ll9).setOnClickListener(this);

		ll1 = view.findViewById(R.id.ll1);
		ll2 = view.findViewById(R.id.ll2);
		ll3 = view.findViewById(R.id.ll3);
		ll4 = view.findViewById(R.id.ll4);
		ll5 = view.findViewById(R.id.ll5);
		ll6 = view.findViewById(R.id.ll6);
		ll7 = view.findViewById(R.id.ll7);
		ll8 = view.findViewById(R.id.ll8);
		ll9 = view.findViewById(R.id.ll9);
		// The zero key is looked up by the ll0 id but held as a RelativeLayout, so in the layout
		// it must be that type.
		rl0 = view.findViewById(R.id.ll0);

		ivDot0 = view.findViewById(R.id.ivDot0);
		ivDot1 = view.findViewById(R.id.ivDot1);
		ivDot2 = view.findViewById(R.id.ivDot2);
		ivDot3 = view.findViewById(R.id.ivDot3);
		llDot = view.findViewById(R.id.view_keyboard_pin_llDot);

		shakeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.shake);
		// When the error shake finishes, the dots are emptied, which gives resetDot(true) its
		// visual reset.
		shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				resetDot(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		post(new Runnable() {
			@Override
			public void run() {
				float d = application.getWidthPixels();
				float r = getContext().getResources().getDimension(R.dimen.size_circle_btn);
				ConstraintLayout.LayoutParams layoutParams;
				// The space left after three keys of size r across the screen width d is split
				// into eighths and used as the top margin of keys 5, 8 and 0. For example, d =
				// 1080 px and r = 240 px give (1080 - 720) / 8 = 45 px.
				float h = (d - r * 3) / 8;
				layoutParams = (ConstraintLayout.LayoutParams) ll5.getLayoutParams();
				layoutParams.topMargin = (int) h;
				ll5.setLayoutParams(layoutParams);

				layoutParams = (ConstraintLayout.LayoutParams) ll8.getLayoutParams();
				layoutParams.topMargin = (int) h;
				ll8.setLayoutParams(layoutParams);

				layoutParams = (ConstraintLayout.LayoutParams) rl0.getLayoutParams();
				layoutParams.topMargin = (int) h;
				rl0.setLayoutParams(layoutParams);
			}
		});
	}

	@Override
	public void onClick(View v) {
		String cc = getChar(v);
		currentPIN += cc;
		initDot();
	}

	/**
	 * Dots are filled cumulatively by PIN length and are never emptied here; only resetDot(false)
	 * empties them.
	 */
	private void initDot() {
		if (currentPIN.length() > 0) {
			ivDot0.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
			if (currentPIN.length() > 1) {
				ivDot1.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
				if (currentPIN.length() > 2) {
					ivDot2.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
					if (currentPIN.length() > 3) {
						ivDot3.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
						// Each tap that leaves four or more digits schedules its own check 240 ms
						// later. The check re-reads currentPIN, so a reset in between drops the
						// callback, and only the first four digits are passed on.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								if (keyBoardPINListener != null)
									if (currentPIN.length() >= 4)
										keyBoardPINListener.onDone(currentPIN.substring(0, 4));
							}
						}, 240);

					}
				}
			}
		}
	}

	/**
	 * currentPIN is cleared at once in both branches, so taps during the shake start a fresh PIN.
	 * With showError the dots stay filled until the animation-end listener calls back with false.
	 */
	public void resetDot(boolean showError) {
		if (showError) {
			llDot.startAnimation(shakeAnimation);
		} else {
			ivDot0.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
			ivDot1.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
			ivDot2.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
			ivDot3.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
		}
		currentPIN = "";
	}

	private String getChar(View v) {
		// An id outside the ten keys yields the empty string, which adds nothing to the PIN but
		// still refreshes the dots.
		String s = "";
		int id = v.getId();
		if (id == R.id.ll0) s = "0";
		else if (id == R.id.ll1) s = "1";
		else if (id == R.id.ll2) s = "2";
		else if (id == R.id.ll3) s = "3";
		else if (id == R.id.ll4) s = "4";
		else if (id == R.id.ll5) s = "5";
		else if (id == R.id.ll6) s = "6";
		else if (id == R.id.ll7) s = "7";
		else if (id == R.id.ll8) s = "8";
		else if (id == R.id.ll9) s = "9";
		return s;
	}

}
