package com.taldevio.launcheros14.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.os.Build.VERSION;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.os14launcher.phone11.launcher.os.R;

/**
 * Hint animation: a hand slides across the star row twice, lighting stars as it passes.
 */
final class DialogRate$5 implements Runnable {
    final ImageView ivHand;
    final ImageView ivStar1;
    final ImageView ivStar2;
    final ImageView ivStar3;
    final ImageView ivStar4;
    final ImageView ivStar5;
    final LinearLayout llStar;

    DialogRate$5(ImageView imageView, LinearLayout linearLayout, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        this.ivHand = imageView;
        this.llStar = linearLayout;
        this.ivStar1 = imageView2;
        this.ivStar2 = imageView3;
        this.ivStar3 = imageView4;
        this.ivStar4 = imageView5;
        this.ivStar5 = imageView6;
    }

    // Slides the hand across the stars twice as a rating hint
    public void run() {
        AnimatorListener listener;
        // From SDK 19 an update listener fills the stars in step with the slide; older versions
        // slide the hand without lighting the stars.
        if (VERSION.SDK_INT >= 19) {
            // The hand moves by the full width of the star row, so the row must already be laid
            // out or the width is 0.
            ViewPropertyAnimator animate = this.ivHand.animate().translationX((float) this.llStar.getWidth());
            AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The elapsed share of the run, from 0 to 1, picks how many stars are lit;
                    // with a 1200 ms run the last star lights after 960 ms.
                    float timeFragment = ((float) animation.getCurrentPlayTime()) / ((float) animation.getDuration());
                    if (timeFragment > 0.0f) {
                        DialogRate$5.this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                    }
                    if (timeFragment >= 0.2f) {
                        DialogRate$5.this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
                    }
                    if (timeFragment >= 0.4f) {
                        DialogRate$5.this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
                    }
                    if (timeFragment >= 0.6f) {
                        DialogRate$5.this.ivStar4.setImageResource(R.drawable.ic_star_selected_48dp);
                    }
                    if (timeFragment >= 0.8f) {
                        DialogRate$5.this.ivStar5.setImageResource(R.drawable.ic_star_selected_48dp);
                    }
                }
            };
            // The update listener stays on the hand's animator, so the second slide lights the
            // stars too.
            animate = animate.setUpdateListener(updateListener).setListener(new AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    DialogRate$5.this.ivHand.setVisibility(View.VISIBLE);
                }

                // After the first slide the hand is hidden, moved back and the stars cleared, then
                // the second slide starts.
                public void onAnimationEnd(Animator animation) {
                    DialogRate$5.this.ivHand.setVisibility(View.INVISIBLE);
                    DialogRate$5.this.ivHand.setTranslationX(0.0f);
                    DialogRate$5.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                    DialogRate$5.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                    DialogRate$5.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                    DialogRate$5.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                    DialogRate$5.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                    // The second pass has its own listener, so it ends without starting a third.
                    ViewPropertyAnimator animate = DialogRate$5.this.ivHand.animate().translationX((float) DialogRate$5.this.llStar.getWidth());
                    AnimatorListener animatorListenerAdapter = new AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                            DialogRate$5.this.ivHand.setVisibility(View.VISIBLE);
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }

                        public void onAnimationEnd(Animator animation) {
                            DialogRate$5.this.ivHand.setVisibility(View.INVISIBLE);
                            DialogRate$5.this.ivHand.setTranslationX(0.0f);
                            DialogRate$5.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                            DialogRate$5.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                            DialogRate$5.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                            DialogRate$5.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                            DialogRate$5.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                        }

                        public void onAnimationCancel(Animator animation) {
                        }
                    };
                    // Both passes take 1200 ms after a 400 ms delay.
                    animate.setListener(animatorListenerAdapter).setDuration(1200).setStartDelay(400).start();
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationCancel(Animator animation) {
                }
            });
            animate.setDuration(1200).setStartDelay(400).start();
            return;
        }
        ViewPropertyAnimator animate2 = this.ivHand.animate().translationX((float) this.llStar.getWidth());
        listener = new AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                DialogRate$5.this.ivHand.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                DialogRate$5.this.ivHand.setVisibility(View.INVISIBLE);
                DialogRate$5.this.ivHand.setTranslationX(0.0f);
                DialogRate$5.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                DialogRate$5.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                DialogRate$5.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                DialogRate$5.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                DialogRate$5.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                ViewPropertyAnimator animate = DialogRate$5.this.ivHand.animate().translationX((float) DialogRate$5.this.llStar.getWidth());
                AnimatorListener animatorListenerAdapter = new AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        DialogRate$5.this.ivHand.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        DialogRate$5.this.ivHand.setVisibility(View.INVISIBLE);
                        DialogRate$5.this.ivHand.setTranslationX(0.0f);
                        DialogRate$5.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                        DialogRate$5.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                        DialogRate$5.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                        DialogRate$5.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                        DialogRate$5.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }
                };
                animate.setListener(animatorListenerAdapter).setDuration(1200).setStartDelay(400).start();
            }

            public void onAnimationCancel(Animator animation) {
            }
        };
        animate2.setListener(listener).setDuration(1200).setStartDelay(400).start();
    }
}
