/*
 * Shows one image page whose drawable resource id is passed to newInstance. onCreate reads that id
 * from the arguments. onCreateView inflates and binds the item layout only once and loads the
 * drawable into the preview with Glide. Each time, it wraps the cached view in a new FrameLayout.
 */
package com.taldevio.launcheros14.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.os14launcher.phone11.launcher.os.R;

public class SplashFragment extends Fragment {


    private FrameLayout frame;

    private View view;
    @BindView(R.id.activity_splash_item_ivPreview)
    ImageView ivPreview;
    /**
     * Stays -1 until onCreate reads the argument.
     */
    private int idDrawable = -1;

    public static SplashFragment newInstance(int idDrawable) {
        Bundle args = new Bundle();
        args.putInt("idDrawable", idDrawable);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idDrawable = getArguments().getInt("idDrawable");
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from the old frame so that addView below does not fail on a
        // view that already has a parent.
        if (frame != null) {
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.activity_splash_item, container, false);
            ButterKnife.bind(this, view);
        }
        // The image is loaded again on every view creation, and the load is tied to this
        // fragment's lifecycle.
        Glide.with(this).load(idDrawable).into(ivPreview);
        frame.addView(view);
        return frame;
    }


}
