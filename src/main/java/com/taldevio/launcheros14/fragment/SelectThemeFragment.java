/*
 * Shows one page of the theme picker: a preview image and a check mark for the theme at the
 * position given to newInstance. onCreate reads that position and whether the app config gives
 * "ios" priority. onCreateView then picks one of eight preview drawables from three facts: whether
 * this position is the saved theme, whether the page maps to the ios or android preview, and
 * whether the desktop is fullscreen. Position 0 shows the priority theme and any other position
 * shows the other one. select and unSelect redraw the same images without reading the saved theme,
 * using only the fields set earlier and the views bound in onCreateView.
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

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.Log;

public class SelectThemeFragment extends Fragment {


    /**
     * A new wrapper is built on every onCreateView call, and the cached view is re-added to it.
     */
    private FrameLayout frame;

    /**
     * Inflated and bound only once, so the same view and ImageViews are reused each time the
     * fragment's view is recreated.
     */
    private View view;
    @BindView(R.id.activity_select_theme_item_ivPreview)
    ImageView ivPreview;
    @BindView(R.id.activity_select_theme_item_ivCb)
    ImageView ivCb;
    private BaseApplication baseApplication;
    /**
     * Compared with AppSettings.get().getTheme() to decide selection. It also decides which theme
     * the page shows: 0 for the priority theme, anything else for the other.
     */
    private int position = 0;
    /**
     * When false, position 0 shows the android preview and other positions show the ios preview.
     */
    private boolean iosFirst = true;
    /**
     * Read from settings when the fragment object is constructed. setFullscreen can replace it
     * later.
     */
    private boolean isFullscreen = AppSettings.get().isDesktopFullscreen();

    /**
     * Putting position in the arguments bundle lets onCreate read it back even when the system
     * recreates the fragment.
     */
    public static SelectThemeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SelectThemeFragment fragment = new SelectThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be built through newInstance; without arguments, getArguments
        // returns null and this line throws.
        position = getArguments().getInt("position");
        baseApplication = (BaseApplication) getContext().getApplicationContext();
        // Only an exact, case-sensitive match with "ios" sets iosFirst. Any other priority value
        // puts android at position 0.
        iosFirst = baseApplication.getBaseConfig().getThemes().getPriority().equals("ios");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Nothing is redrawn here. The new value takes effect only on the next onCreateView, select or
     * unSelect.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is still a child of the previous frame. It must be detached first,
        // because addView below throws for a view that already has a parent.
        if (frame != null) {
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.activity_select_theme_item, container, false);
            ButterKnife.bind(this, view);
        }
        // Example: with saved theme 1 and iosFirst true, page 1 is selected and shows the android
        // selected preview. Page 0 falls to the else branch and shows the ios unselected preview.
        if (AppSettings.get().getTheme() == position) {
            if (position == 0) {
                if (iosFirst) {
                    // Fullscreen gets the plain preview; otherwise the variant that includes a
                    // navigation bar is used.
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                }

            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_selected);
        } else {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                }

            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                }
            }
            // The check mark follows the same selected state as the preview.
            ivCb.setImageResource(R.drawable.select_theme_ic_unselect);
        }
        frame.addView(view);
        return frame;
    }

    /**
     * Same drawable choice as the selected branch of onCreateView. Any exception, such as
     * ivPreview still being null before the view is created, is logged instead of thrown.
     */
    public void select() {
        try {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                }

            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_selected);
        } catch (Exception e) {
            Log.e("select theme", e);
        }
    }

    /**
     * Mirror of select, using the unselected drawables. Failures are logged the same way.
     */
    public void unSelect() {
        try {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                }

            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_unselect);
        } catch (Exception e) {
            Log.e("unSelect theme", e);
        }
    }
}
