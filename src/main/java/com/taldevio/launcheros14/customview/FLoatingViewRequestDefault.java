/*
 * Fills an overlay with a prompt to make this app the default launcher and routes its buttons.
 * After inflating its layout, it binds the three annotated fields through Butter Knife and writes
 * the app name into the title. OK checks the current default launcher via Utils and starts the
 * request flow. The dialog_request_default_all view and the close icon both ask OverlayService to
 * remove its extra overlays, while the card itself swallows taps.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.view.TextViewExt;

public class FLoatingViewRequestDefault extends RelativeLayout {
    @BindView(R.id.floating_view_request_default_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.floating_view_request_default_tvOk)
    TextViewExt tvOk;

    @BindView(R.id.floating_view_request_default_ivClose)
    ImageView ivClose;

    public FLoatingViewRequestDefault(Context context) {
        super(context);
        initView();
    }

    public FLoatingViewRequestDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FLoatingViewRequestDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors run this, so the layout is built the same way whether the view is
     * created in code or from XML.
     */
    private void initView() {
        // Inflated with a null root and then added with -1, -1, which is MATCH_PARENT for width
        // and height, so the layout fills this RelativeLayout.
        View view = inflate(getContext(), R.layout.floating_view_request_default, null);
        addView(view, new RelativeLayout.LayoutParams(-1, -1));
        // Binding must follow inflation, because the binding looks up the ids under the inflated
        // view and throws if one is missing. Every use of tvTitle, tvOk or ivClose below depends
        // on it.
        ButterKnife.bind(this, view);
        // The xxxxxx token in the title string is replaced by the base module's app_name string,
        // so the prompt names the app.
        tvTitle.setText(getContext().getString(R.string.dialog_request_default_title)
                .replace("xxxxxx", getContext().getString(com.pelvero.base.R.string.app_name)));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reports back through a listener, not a return value, so the request is
                // made inside resultDefaultLauncher.
                Utils.checkDefaultLauncher(getContext(), new Utils.UtilsListener() {
                    @Override
                    public void resultDefaultLauncher(int result) {
                        // No default launcher and another default pass true and false to
                        // requestDefaultLauncher; this launcher as the default does nothing.
                        if (result == Utils.DEFAULT_LAUNCHER_NONE) {
                            Utils.requestDefaultLauncher(FLoatingViewRequestDefault.this.getContext(), true);
                        } else if (result == Utils.DEFAULT_LAUNCHER_OTHER) {
                            Utils.requestDefaultLauncher(FLoatingViewRequestDefault.this.getContext(), false);
                        }
                    }
                });
            }
        });

        view.findViewById(R.id.dialog_request_default_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is handed to OverlayService as a start command, so this view never
                // detaches itself.
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
                getContext().startService(intent);
            }
        });
        // Swallows clicks on the card so they do not reach the dismissing background
        view.findViewById(R.id.floating_view_request_default_cv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same action as dialog_request_default_all, so the close icon and that
                // view dismiss the same way.
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
                getContext().startService(intent);
            }
        });
    }


}
