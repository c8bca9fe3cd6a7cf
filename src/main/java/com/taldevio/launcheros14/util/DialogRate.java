package com.taldevio.launcheros14.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.pelvero.base.utils.Log;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rating dialog helpers; the star count and icon sizes are static, so every open dialog shares
 * them.
 */
public class DialogRate {
    /**
     * Millisecond intervals: one hour, then 4, 12 and 24 hours, e.g. 1000 * 60 * 60 * 24 =
     * 86,400,000, which still fits in an int.
     */
    private static final int lanDau = 1000 * 60 * 60;
    private static final int lanHai = 1000 * 60 * 60 * 4;
    private static final int lanBa = 1000 * 60 * 60 * 12;
    private static final int lanCuoi = 1000 * 60 * 60 * 24;

    public static boolean daLockScreen = false;

    private static boolean startSettingsActivity = false;

    /**
     * The flag changes only after daLockScreen is true; before that, calls are ignored.
     */
    public static void setStartSettingsActivity(boolean startSettingsActivity) {
        if (daLockScreen) {
            DialogRate.startSettingsActivity = startSettingsActivity;
        }
    }

    /**
     * The rating dialog: five stars rated by touch ({@code DialogRate$4}) under a hand that slides
     * over them as a hint ({@code DialogRate$5}). Submit opens the store for five stars and the
     * feedback form otherwise ({@code DialogRate$3}); "not now" counts one more showing
     * ({@code DialogRate$2}) and "don't ask again" ends them ({@code DialogRate$1}). With skipCheck
     * (opened from settings) the buttons leave the stored rating status alone.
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

        allStar = 0;
        sizeIcStar = activity.getResources().getDimension(R.dimen.dialog_rate_star_size);
        sizeIcStarMarginHalf = activity.getResources().getDimension(R.dimen.dialog_rate_star_margin_half);
        llStar.setOnTouchListener(new DialogRate$4(ivStar1, ivStar2, ivStar3, ivStar4, ivStar5));
        // Posted, so the star row has its width when the hand starts to slide.
        llStar.post(new DialogRate$5(ivHand, llStar, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5));

        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.dialog_rate_button_submit), new DialogRate$3(skipCheck, activity))
                .setNegativeButton(activity.getString(R.string.dialog_rate_button_cancel), new DialogRate$2(skipCheck))
                .setNeutralButton(activity.getString(R.string.dialog_rate_button_never), new DialogRate$1(skipCheck))
                .show();
    }
    /**
     * Last star count chosen by touch, 0 to 5; sent with feedback and read by the submit listener.
     */
    static int allStar;
    static float sizeIcStar;
    static float sizeIcStarMarginHalf;
    /**
     * Shows a non-cancelable feedback dialog; only a non-empty message is posted, and the toast
     * shows at once without waiting for the request.
     */
    static void feedback(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_feedback, null);


        builder.setView(view);
        final EditText et = (EditText) view.findViewById(R.id.dialog_rate_feedback_et);
        builder.setNegativeButton(activity.getString(R.string.dialog_rate_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton(activity.getString(R.string.dialog_rate_button_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!et.getText().toString().isEmpty()) {
                    // The network call runs on a worker thread because OkHttp execute() blocks and
                    // Android forbids network on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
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
                                Response response = Application.get().getOkHttpClient().newCall(request).execute();
                                // Only a successful response body is logged; failures surface just
                                // as a log.
                                if (response.isSuccessful()) {
                                    Log.v("result feedback: " + response.body().string());
                                }
                            } catch (IOException | IllegalArgumentException e) {
                                // No feedback address is configured (the URL is empty), which
                                // OkHttp rejects with IllegalArgumentException on this thread.
                                Log.e("error post feedback", e);
                            }
                        }
                    }.start();

                    Toast.makeText(activity, activity.getString(R.string.dialog_rate_feedback_toast), Toast.LENGTH_LONG).show();
                }
            }
        });


        // The dialog can close only through its buttons, not by back or outside touch.
        builder.setCancelable(false);
        builder.create().show();
    }

}
