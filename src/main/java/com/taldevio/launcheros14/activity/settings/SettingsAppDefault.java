/*
 * Builds a settings screen that shows, for each id from 1 to 10 whose intent from
 * AppDefaultItem.getIntent has more than one handling activity, the current default app, and lets
 * the user replace it from a grid overlay. initView fills list once and initListener wires the
 * taps. Three fields link the two adapters' click handlers: a row tap stores its id in tmpId and
 * fills listChoose, and a grid tap reads tmpId to know which default to change. A choice saves the
 * package name in AppSettings, flags a restart, and swaps the home screen positions of the old and
 * new apps' icons when both are found.
 */
package com.taldevio.launcheros14.activity.settings;

import android.animation.Animator;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.AdapterAppDefault;
import com.taldevio.launcheros14.adapter.AdapterAppDefaultChoose;
import com.taldevio.launcheros14.adapter.AdapterAppDefaultChooseListener;
import com.taldevio.launcheros14.adapter.AdapterAppDefaultListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.AppDefaultItem;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.widget.AppItemView;
import com.taldevio.launcheros14.widget.CellContainer;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.List;

public class SettingsAppDefault extends SettingsActivityBase {

    @BindView(R.id.activity_settings_app_default_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_app_default_rlChoose)
    RelativeLayout rlChoose;
    @BindView(R.id.activity_settings_app_default_rlChoose_rcView)
    RecyclerView rcChoose;
    @BindView(R.id.activity_settings_app_default_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_app_default_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_app_default_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_setting_app_default_all)
    RelativeLayout all;
    private AdapterAppDefault adapterAppDefault;
    /**
     * Rows for adapterAppDefault, at most one per id, added in initView; the choose handler edits
     * entries in place and then calls notifyDataSetChanged.
     */
    private ArrayList<AppDefaultItem> list = new ArrayList<>();

    private AdapterAppDefaultChoose adapterAppDefaultChoose;
    /**
     * Candidate apps for the row being changed, rebuilt on each row tap; the position the choose
     * listener receives indexes into this list.
     */
    private ArrayList<App> listChoose = new ArrayList<>();

    /**
     * Id of the row whose default is being chosen; set on a row tap, read by the grid tap, then
     * reset to 0.
     */
    private int tmpId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app_default);
        // Binding has to follow setContentView so the id lookups find the inflated views.
        ButterKnife.bind(this);

        initView();

        // Must run after initView, because it registers listeners on the adapters created there.
        initListener();

    }

    private void initView() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        adapterAppDefault = new AdapterAppDefault(this, list);
        rcView.setAdapter(adapterAppDefault);

        // Candidate apps are laid out four per row.
        rcChoose.setLayoutManager(new GridLayoutManager(this, 4));
        rcView.setHasFixedSize(true);
        adapterAppDefaultChoose = new AdapterAppDefaultChoose(this, listChoose);
        rcChoose.setAdapter(adapterAppDefaultChoose);

        // Id 1: ask the package manager which activities can handle this id's intent.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(1), 0);
        // A row appears only when there is a real choice; with one handler or none the id is
        // skipped. For example, two matching activities and no stored default give a row showing
        // the app of the first activity returned.
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            // The stored package wins only if it is non-empty and AppManager still finds it;
            // otherwise the first resolved package is tried, and if AppManager finds neither,
            // appDefaultItem stays null and no row is added.
            if (!AppSettings.get().appDefault(1).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(1)) != null) {
                appDefaultItem = new AppDefaultItem(1, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(1)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(1, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        // The returned list is emptied and reused as a buffer for the next query's results.
        resInfo.clear();

        // Ids 2 to 10 repeat the same steps with their own intent and stored default, so rows keep
        // ascending id order, with gaps where an id was skipped.
        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(2), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(2).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(2)) != null) {
                appDefaultItem = new AppDefaultItem(2, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(2)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(2, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(3), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(3).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(3)) != null) {
                appDefaultItem = new AppDefaultItem(3, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(3)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(3, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(4), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(4).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(4)) != null) {
                appDefaultItem = new AppDefaultItem(4, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(4)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(4, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(5), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(5).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(5)) != null) {
                appDefaultItem = new AppDefaultItem(5, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(5)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(5, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(6), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(6).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(6)) != null) {
                appDefaultItem = new AppDefaultItem(6, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(6)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(6, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(7), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(7).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(7)) != null) {
                appDefaultItem = new AppDefaultItem(7, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(7)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(7, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(8), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(8).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(8)) != null) {
                appDefaultItem = new AppDefaultItem(8, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(8)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(8, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(9), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(9).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(9)) != null) {
                appDefaultItem = new AppDefaultItem(9, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(9)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(9, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }
        resInfo.clear();

        resInfo.addAll(getPackageManager().queryIntentActivities(AppDefaultItem.getIntent(10), 0));
        if (resInfo.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.get().appDefault(10).isEmpty() && AppManager.getInstance(this).findApp(AppSettings.get().appDefault(10)) != null) {
                appDefaultItem = new AppDefaultItem(10, AppManager.getInstance(this).findApp(AppSettings.get().appDefault(10)));
            } else if (AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(10, AppManager.getInstance(this).findApp(resInfo.get(0).activityInfo.packageName));
            }

            if (appDefaultItem != null) {
                list.add(appDefaultItem);
            }
        }

        // A single refresh once every id has been checked.
        adapterAppDefault.notifyDataSetChanged();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back action.
                SettingsAppDefault.this.onBackPressed();
            }
        });

        rlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay outside the grid items fades it out and hides it without
                // saving anything; tmpId keeps its value until the next row tap replaces it.
                rlChoose.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE only when the fade ends keeps the overlay visible during
                        // the animation.
                        rlChoose.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });

        adapterAppDefault.setAdapterAppDefaultListener(new AdapterAppDefaultListener() {
            @Override
            public void onClick(int pos) {
                tmpId = list.get(pos).getId();
                rlChoose.setVisibility(View.VISIBLE);

                // The query runs again here instead of reusing initView's results, so the grid
                // reflects the activities that resolve at the moment of the tap.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                        AppDefaultItem.getIntent(tmpId), 0);

                // Cleared first so apps from the previously opened row do not stay in the grid.
                listChoose.clear();
                for (ResolveInfo ri : resInfo) {
                    // Packages AppManager does not find are left out; a package with several
                    // matching activities adds one entry per activity.
                    App app = AppManager.getInstance(SettingsAppDefault.this).findApp(ri.activityInfo.packageName);
                    if (app != null) {
                        listChoose.add(app);
                    }
                }
                adapterAppDefaultChoose.notifyDataSetChanged();

                // ViewPropertyAnimator keeps the last listener set on it, so this no-op listener
                // replaces the hiding one; without it, the end of the fade-in would set the
                // overlay GONE again.
                rlChoose.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });

        adapterAppDefaultChoose.setAdapterAppDefaultChooseListener(new AdapterAppDefaultChooseListener() {
            @Override
            public void onClick(int pos) {
                // Flags that the launcher needs a restart for the new default to take effect.
                AppSettings.get().setAppRestartRequired(true);

                App mApp = listChoose.get(pos);
                // Only the package name is stored, under tmpId; initView reads it back through
                // appDefault(id) the next time the screen opens.
                AppSettings.get().appDefault(tmpId, mApp.getPackageName());


                // initView adds at most one row per id, so at most one row matches tmpId.
                for (AppDefaultItem appDefaultItem : list) {
                    if (appDefaultItem.getId() == tmpId) {
                        App oldApp = appDefaultItem.getApp();
                        Item itOldApp = null;
                        Item itNewApp = null;

                        // Home.launcher is a static reference and may be null or have no dock;
                        // then no icons are swapped, but the setting and the row are still
                        // updated.
                        if (Home.launcher != null && Home.launcher.dock != null) {
                            for (View view : Home.launcher.dock.getAllCells()) {
                                // Only app icons tagged with an Item that has an intent are
                                // compared, matching on both package and class name.
                                if (view instanceof AppItemView && view.getTag() != null && view.getTag() instanceof Item) {
                                    Item it = (Item) view.getTag();
                                    if (it.getIntent() != null) {
                                        if (it.getPackageName().equals(oldApp.getPackageName()) && it.getClassName().equals(oldApp.getClassName())) {
                                            itOldApp = it;
                                        }
                                        if (it.getPackageName().equals(mApp.getPackageName()) && it.getClassName().equals(mApp.getClassName())) {
                                            itNewApp = it;
                                        }
                                    }
                                }
                            }
                        }
                        // The desktop scan runs after the dock scan and overwrites earlier
                        // matches, so when an app appears more than once, the last matching
                        // desktop icon is the one swapped.
                        if (Home.launcher != null && Home.launcher.desktop != null) {
                            for (CellContainer c : Home.launcher.desktop.getPages()) {
                                for (View view : c.getAllCells()) {
                                    if (view instanceof AppItemView && view.getTag() != null && view.getTag() instanceof Item) {
                                        Item it = (Item) view.getTag();
                                        if (it.getIntent() != null) {
                                            if (it.getPackageName().equals(oldApp.getPackageName()) && it.getClassName().equals(oldApp.getClassName())) {
                                                itOldApp = it;
                                            }
                                            if (it.getPackageName().equals(mApp.getPackageName()) && it.getClassName().equals(mApp.getClassName())) {
                                                itNewApp = it;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Swap the home screen positions of the previous and the new default app
                        if (itOldApp != null && itNewApp != null) {
                            // All four values of both items are read before any setter runs, so
                            // the swap never uses a value it has already overwritten. If the
                            // current default is chosen again, itOldApp and itNewApp are the same
                            // item and it ends where it started.
                            int xOld = itOldApp.getX(), yOld = itOldApp.getY(), deskOld = itOldApp.getDesktop(), pageOld = itOldApp.getPage();
                            int xNew = itNewApp.getX(), yNew = itNewApp.getY(), deskNew = itNewApp.getDesktop(), pageNew = itNewApp.getPage();

                            itOldApp.setX(xNew);
                            itOldApp.setY(yNew);
                            itOldApp.setDesktop(deskNew);
                            itOldApp.setPage(pageNew);

                            itNewApp.setX(xOld);
                            itNewApp.setY(yOld);
                            itNewApp.setDesktop(deskOld);
                            itNewApp.setPage(pageOld);

                            // An item on the desktop is saved as Desktop, and any other as Dock.
                            // The item's new page goes into the database along with it.
                            if (itOldApp.getDesktop() == Definitions.ItemPosition.Desktop.ordinal()) {
                                BaseDatabaseHelper.getInstance().updateItem(itOldApp, itOldApp.getPage(), Definitions.ItemPosition.Desktop);
                            } else {
                                BaseDatabaseHelper.getInstance().updateItem(itOldApp, itOldApp.getPage(), Definitions.ItemPosition.Dock);
                            }

                            if (itNewApp.getDesktop() == Definitions.ItemPosition.Desktop.ordinal()) {
                                BaseDatabaseHelper.getInstance().updateItem(itNewApp, itNewApp.getPage(), Definitions.ItemPosition.Desktop);
                            } else {
                                BaseDatabaseHelper.getInstance().updateItem(itNewApp, itNewApp.getPage(), Definitions.ItemPosition.Dock);
                            }
                        }

                        // The row shows the new app whether or not a swap took place.
                        appDefaultItem.setApp(mApp);
                    }
                }

                // 0 matches none of the ids 1 to 10 that initView builds rows for.
                tmpId = 0;
                adapterAppDefault.notifyDataSetChanged();

                // Closes the overlay the same way a tap on its background does.
                rlChoose.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlChoose.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }

}
