/*
 * Shows a star-rating prompt. For ratings under five stars it then shows a feedback form, whose
 * text is posted as a multipart form on a background thread. show() resets the shared star count
 * and the static star sizes. It then wires a touch listener that turns the finger's x position
 * into a count in allStar, and a posted runnable that slides a hand over the stars. SubmitListener
 * reads allStar when pressed to choose between the store and feedback(), and feedback() reads it
 * again when it sends. allStar and the sizes are static, so show() must set them before any
 * listener reads them, and a later dialog overwrites an earlier one's values.
 */
package com.taldevio.launcheros14.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Build.VERSION;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.pelvero.base.utils.Log;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Settings;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class DialogRate {
    /**
     * These products evaluate to 3,600,000, 14,400,000, 43,200,000 and 86,400,000. With the factor
     * 1000 read as milliseconds, that is one, four, twelve and twenty-four hours; even the largest
     * fits well within int range.
     */
    private static final int lanDau = 1000 * 60 * 60;
    private static final int lanHai = 1000 * 60 * 60 * 4;
    private static final int lanBa = 1000 * 60 * 60 * 12;
    private static final int lanCuoi = 1000 * 60 * 60 * 24;

    /**
     * Public static flag shared across the process. It gates setStartSettingsActivity below.
     */
    public static boolean daLockScreen = false;

    private static boolean startSettingsActivity = false;

    /**
     * Only takes effect while daLockScreen is true; otherwise the call is ignored and the previous
     * value stays.
     */
    public static void setStartSettingsActivity(boolean startSettingsActivity) {
        if (daLockScreen) {
            DialogRate.startSettingsActivity = startSettingsActivity;
        }
    }

    /**
     * The rating dialog: five stars rated by touch ({@code StarTouchListener}) under a hand that
     * slides over them as a hint ({@code HandHint}). Submit opens the store for five stars and the
     * feedback form otherwise ({@code SubmitListener}); "not now" counts one more showing
     * ({@code NotNowListener}) and "don't ask again" ends them ({@code NeverAskListener}). With
     * skipCheck (opened from settings) the buttons leave the stored rating status alone.
     */
    public static void show(final Activity activity, final boolean skipCheck) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        LinearLayout llStar = view.findViewById(R.id.dialog_rate_llStar);
        ImageView ivStar1 = view.findViewById(R.id.dialog_rate_ivStar1);
        ImageView ivStar2 = view.findViewById(R.id.dialog_rate_ivStar2);
        ImageView ivStar3 = view.findViewById(R.id.dialog_rate_ivStar3);
        ImageView ivStar4 = view.findViewById(R.id.dialog_rate_ivStar4);
        ImageView ivStar5 = view.findViewById(R.id.dialog_rate_ivStar5);
        ImageView ivHand = view.findViewById(R.id.dialog_rate_ivHand);

        // Starts each dialog with no rating, so pressing submit without touching the stars leaves
        // 0 and takes the feedback path.
        allStar = 0;
        // getDimension returns pixels as a float. StarTouchListener builds its x thresholds from
        // these two values, so they must be set before the first touch.
        sizeIcStar = activity.getResources().getDimension(R.dimen.dialog_rate_star_size);
        sizeIcStarMarginHalf = activity.getResources().getDimension(R.dimen.dialog_rate_star_margin_half);
        llStar.setOnTouchListener(new StarTouchListener(ivStar1, ivStar2, ivStar3, ivStar4, ivStar5));
        // Posted, so the star row has its width when the hand starts to slide.
        llStar.post(new HandHint(ivHand, llStar, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5));

        // By default AlertDialog closes after any of the three buttons is pressed, so each
        // listener runs once per dialog.
        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.dialog_rate_button_submit), new SubmitListener(skipCheck, activity))
                .setNegativeButton(activity.getString(R.string.dialog_rate_button_cancel), new NotNowListener(skipCheck))
                .setNeutralButton(activity.getString(R.string.dialog_rate_button_never), new NeverAskListener(skipCheck))
                .show();
    }
    /**
     * Shared by every dialog. StarTouchListener writes it (0 to 5), SubmitListener reads it to
     * choose store or feedback, and the feedback post sends it as the star field.
     */
    static int allStar;
    static float sizeIcStar;
    static float sizeIcStarMarginHalf;
    /**
     * Builds the follow-up dialog for ratings below five, with a text box and cancel and submit
     * buttons. It reuses allStar from the rating dialog rather than taking the rating as a
     * parameter.
     */
    static void feedback(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_feedback, null);


        builder.setView(view);
        final EditText et = (EditText) view.findViewById(R.id.dialog_rate_feedback_et);
        // Cancel has an empty handler; the dialog closes and nothing is sent.
        builder.setNegativeButton(activity.getString(R.string.dialog_rate_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Submit sends only non-empty text. With an empty box nothing is posted, no toast appears,
        // and the dialog still closes.
        builder.setPositiveButton(activity.getString(R.string.dialog_rate_button_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!et.getText().toString().isEmpty()) {
                    // execute() below blocks until the server answers, and Android does not allow
                    // network calls on the main thread, so the post runs on its own thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Form fields: device maker and model, SDK level, the typed
                                // message, a fixed code and the star count. allStar is read when
                                // this thread runs, not when the button was pressed.
                                MultipartBody requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("phone_name", Build.MANUFACTURER + " - " + Build.MODEL)
                                        .addFormDataPart("os_version", Build.VERSION.SDK_INT + "")
                                        .addFormDataPart("message", et.getText().toString())
                                        .addFormDataPart("code", "16024")
                                        .addFormDataPart("star", allStar + "")
                                        .build();
                                Request request = new Request.Builder()
                                        .url("")
                                        .post(requestBody)
                                        .build();
                                // Synchronous call through the app-wide OkHttp client. Any
                                // IOException it throws goes to the catch below.
                                Response response = Application.get().getOkHttpClient().newCall(request).execute();
                                // Only a successful response body is logged; failures surface just
                                // as a log.
                                if (response.isSuccessful()) {
                                    // string() reads the whole body into memory in one call.
                                    Log.v("result feedback: " + response.body().string());
                                }
                            } catch (IOException | IllegalArgumentException e) {
                                // No feedback address is configured (the URL is empty), which
                                // OkHttp rejects with IllegalArgumentException on this thread.
                                Log.e("error post feedback", e);
                            }
                        }
                    }.start();

                    // Shown at once on the main thread, before the post finishes and whatever its
                    // outcome.
                    Toast.makeText(activity, activity.getString(R.string.dialog_rate_feedback_toast), Toast.LENGTH_LONG).show();
                }
            }
        });


        // Back and outside taps do not close the form; only its two buttons do.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * "Don't ask again" button. It stores status 4, the same value SubmitListener stores, unless
     * the dialog was opened with skipCheck.
     */
    private static final class NeverAskListener implements DialogInterface.OnClickListener {
        final boolean skipCheck;

        NeverAskListener(boolean skipCheck) {
            this.skipCheck = skipCheck;
        }

        public void onClick(DialogInterface dialog, int i) {
            if (!this.skipCheck) {
                Settings.setStatusDialogRate(4);
            }
        }
    }

    /**
     * "Not now" button. It leaves the status change to Settings.changeDialogStatusRate, and skips
     * it with skipCheck.
     */
    private static final class NotNowListener implements DialogInterface.OnClickListener {
        final boolean skipCheck;

        NotNowListener(boolean skipCheck) {
            this.skipCheck = skipCheck;
        }

        public void onClick(DialogInterface dialog, int i) {
            if (!this.skipCheck) {
                Settings.changeDialogStatusRate();
            }
        }
    }

    /**
     * Submit button. It records status 4 first (unless skipCheck), then routes by the rating.
     */
    private static final class SubmitListener implements DialogInterface.OnClickListener {
        final Activity activity;
        final boolean skipCheck;

        SubmitListener(boolean skipCheck, Activity activity) {
            this.skipCheck = skipCheck;
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int i) {
            if (!this.skipCheck) {
                Settings.setStatusDialogRate(4);
            }
            // Only a full five-star rating opens the store. Counts 0 to 4, including 0 when the
            // user never touched the stars, open the feedback form.
            if (DialogRate.allStar >= 5) {
                BaseUtils.gotoStore(this.activity);
            } else {
                DialogRate.feedback(this.activity);
            }
        }
    }

    /**
     * Holds the five star views so each touch can redraw them all.
     */
    private static final class StarTouchListener implements View.OnTouchListener {
        final ImageView ivStar1;
        final ImageView ivStar2;
        final ImageView ivStar3;
        final ImageView ivStar4;
        final ImageView ivStar5;

        StarTouchListener(ImageView ivStar1, ImageView ivStar2, ImageView ivStar3, ImageView ivStar4, ImageView ivStar5) {
            this.ivStar1 = ivStar1;
            this.ivStar2 = ivStar2;
            this.ivStar3 = ivStar3;
            this.ivStar4 = ivStar4;
            this.ivStar5 = ivStar5;
        }

        /**
         * Runs for every event in the touch stream (down, each move, up), so dragging updates the
         * rating live. Returning true consumes the down event, which is what keeps the later move
         * events coming.
         */
        public boolean onTouch(View v, MotionEvent event) {
            // Map the touch x position onto a star count
            float x = event.getX();
            // Every event first clears all five stars and the count, then the branch below
            // re-selects the prefix. A touch left of the first threshold therefore ends at 0
            // stars.
            this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
            this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
            this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
            this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
            this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
            DialogRate.allStar = 0;
            // Each threshold is n star pitches (star size plus two half margins) plus a quarter
            // star. Example with size 48 and half margin 8: pitch 64, so the thresholds are 12,
            // 76, 140, 204 and 268. x = 150 passes 140 but not 204, giving 3 stars.
            if (x >= (((DialogRate.sizeIcStar * 4.0f) + ((DialogRate.sizeIcStarMarginHalf * 2.0f) * 4.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
                this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar4.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar5.setImageResource(R.drawable.ic_star_selected_48dp);
                DialogRate.allStar = 5;
            } else if (x >= (((DialogRate.sizeIcStar * 3.0f) + ((DialogRate.sizeIcStarMarginHalf * 2.0f) * 3.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
                this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar4.setImageResource(R.drawable.ic_star_selected_48dp);
                DialogRate.allStar = 4;
            } else if (x >= (((DialogRate.sizeIcStar * 2.0f) + ((DialogRate.sizeIcStarMarginHalf * 2.0f) * 2.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
                this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
                DialogRate.allStar = 3;
            } else if (x >= (((DialogRate.sizeIcStar * 1.0f) + (DialogRate.sizeIcStarMarginHalf * 2.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
                this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
                DialogRate.allStar = 2;
            } else if (x >= DialogRate.sizeIcStar / 4.0f) {
                this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                DialogRate.allStar = 1;
            }
            return true;
        }
    }

    /**
     * Hint animation, posted from show() so that llStar.getWidth() is already laid out when run()
     * reads it.
     */
    private static final class HandHint implements Runnable {
        final ImageView ivHand;
        final ImageView ivStar1;
        final ImageView ivStar2;
        final ImageView ivStar3;
        final ImageView ivStar4;
        final ImageView ivStar5;
        final LinearLayout llStar;

        HandHint(ImageView ivHand, LinearLayout llStar, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3, ImageView ivStar4, ImageView ivStar5) {
            this.ivHand = ivHand;
            this.llStar = llStar;
            this.ivStar1 = ivStar1;
            this.ivStar2 = ivStar2;
            this.ivStar3 = ivStar3;
            this.ivStar4 = ivStar4;
            this.ivStar5 = ivStar5;
        }

        // Slides the hand across the stars twice as a rating hint
        public void run() {
            AnimatorListener listener;
            // ViewPropertyAnimator.setUpdateListener exists only from API 19. So only this branch
            // fills the stars in step with the hand; older devices just see the hand slide.
            if (VERSION.SDK_INT >= 19) {
                // The hand moves right by the full width of the star row.
                ViewPropertyAnimator animate = this.ivHand.animate().translationX((float) this.llStar.getWidth());
                AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Progress from 0 to 1. With the 1200 ms duration, stars 2 to 5 light at
                        // 240, 480, 720 and 960 ms, and star 1 as soon as any time has passed.
                        float timeFragment = ((float) animation.getCurrentPlayTime()) / ((float) animation.getDuration());
                        if (timeFragment > 0.0f) {
                            HandHint.this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
                        }
                        if (timeFragment >= 0.2f) {
                            HandHint.this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
                        }
                        if (timeFragment >= 0.4f) {
                            HandHint.this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
                        }
                        if (timeFragment >= 0.6f) {
                            HandHint.this.ivStar4.setImageResource(R.drawable.ic_star_selected_48dp);
                        }
                        if (timeFragment >= 0.8f) {
                            HandHint.this.ivStar5.setImageResource(R.drawable.ic_star_selected_48dp);
                        }
                    }
                };
                animate = animate.setUpdateListener(updateListener).setListener(new AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        HandHint.this.ivHand.setVisibility(View.VISIBLE);
                    }

                    // Resetting translation to 0 returns the hand to the left edge so the second
                    // pass slides from the start again. Clearing the stars lets that pass fill
                    // them afresh.
                    public void onAnimationEnd(Animator animation) {
                        HandHint.this.ivHand.setVisibility(View.INVISIBLE);
                        HandHint.this.ivHand.setTranslationX(0.0f);
                        HandHint.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                        HandHint.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                        HandHint.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                        HandHint.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                        HandHint.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                        // Second and last pass. Its end listener resets the hand and stars the
                        // same way but starts nothing further.
                        ViewPropertyAnimator animate = HandHint.this.ivHand.animate().translationX((float) HandHint.this.llStar.getWidth());
                        AnimatorListener animatorListenerAdapter = new AnimatorListener() {
                            public void onAnimationStart(Animator animation) {
                                HandHint.this.ivHand.setVisibility(View.VISIBLE);
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }

                            public void onAnimationEnd(Animator animation) {
                                HandHint.this.ivHand.setVisibility(View.INVISIBLE);
                                HandHint.this.ivHand.setTranslationX(0.0f);
                                HandHint.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                                HandHint.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                                HandHint.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                                HandHint.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                                HandHint.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                            }

                            public void onAnimationCancel(Animator animation) {
                            }
                        };
                        animate.setListener(animatorListenerAdapter).setDuration(1200).setStartDelay(400).start();
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }
                });
                // Each pass waits 400 ms, then travels for 1200 ms.
                animate.setDuration(1200).setStartDelay(400).start();
                // Keeps the pre-API-19 version below from also starting.
                return;
            }
            // Same two-pass slide and reset as above, without the per-frame star fill.
            ViewPropertyAnimator animate2 = this.ivHand.animate().translationX((float) this.llStar.getWidth());
            listener = new AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    HandHint.this.ivHand.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    HandHint.this.ivHand.setVisibility(View.INVISIBLE);
                    HandHint.this.ivHand.setTranslationX(0.0f);
                    HandHint.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                    HandHint.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                    HandHint.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                    HandHint.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                    HandHint.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
                    ViewPropertyAnimator animate = HandHint.this.ivHand.animate().translationX((float) HandHint.this.llStar.getWidth());
                    AnimatorListener animatorListenerAdapter = new AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                            HandHint.this.ivHand.setVisibility(View.VISIBLE);
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }

                        public void onAnimationEnd(Animator animation) {
                            HandHint.this.ivHand.setVisibility(View.INVISIBLE);
                            HandHint.this.ivHand.setTranslationX(0.0f);
                            HandHint.this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
                            HandHint.this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
                            HandHint.this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
                            HandHint.this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
                            HandHint.this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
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
}
