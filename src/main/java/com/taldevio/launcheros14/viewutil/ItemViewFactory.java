/*
 * Turns stored Items into interactive AppItemViews. getItemView calls buildView for the icon,
 * label and tap action, then adds one LongPressHandler for both touch and long click. Taps go
 * through open, which picks the action from what buildView put on the view. Folder panels reuse
 * buildView for their members. DrawableIconProvider and FolderPreviewDrawable give folders and
 * more-app entries their icons. When no desktop is passed, Home.launcher's desktop is the shared
 * fallback.
 */
package com.taldevio.launcheros14.viewutil;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.interfaces.IconDrawer;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.PopupWindowExt;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.widget.AppItemView;
import com.taldevio.launcheros14.widget.CellContainer;
import com.taldevio.launcheros14.widget.Desktop;
import com.taldevio.launcheros14.widget.Dock;
import com.taldevio.launcheros14.widget.ThumbnailShortcutExxt;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.view.TextViewExt;
import com.pelvero.os14.fix.BaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of a desktop or dock item: an AppItemView tagged with its Item. A tap starts the
 * app, opens the folder, starts the shortcut or shows the more-app card. A long press shows the
 * item's popup (PopupWindowExt) and, once the finger moves on, closes it and starts a drag whose
 * local state is the Item; the view leaves its page or the dock through setLastItem, so Desktop
 * and Dock can put it back with revertLastItem. In edit mode a long press drags at once; while the
 * layout is locked (AppSettings.isDesktopLock) nothing is dragged.
 */
public class ItemViewFactory {

    /**
     * @param showLabel  whether the label is drawn under the icon
     * @param desktop    the desktop the drag is reported to; Home's desktop when null
     * @param iconSize   icon side in px
     * @param labelColor label colour, ARGB (-1 is white)
     * @return the view, or null for an item that cannot be shown: an app that is not installed,
     * or a widget
     */
    public static View getItemView(Context context, final Item item, boolean showLabel, final Desktop desktop, int iconSize, int labelColor) {
        // Items that buildView cannot show come back as null to the caller.
        AppItemView view = buildView(context, item, showLabel, iconSize, labelColor);
        if (view == null) return null;
        // More-app shortcuts are not stored items, so they are neither dragged nor given a popup.
        if (view.getAds_popup() == null) {
            // Shortcut items get the drag but no popup.
            LongPressHandler handler = new LongPressHandler(item, desktop, item.getType() != Item.Type.SHORTCUT);
            // One handler serves both listeners, so onTouch sees the longPressed flag that
            // onLongClick sets for the same press.
            view.setOnTouchListener(handler);
            view.setOnLongClickListener(handler);
        }
        return view;
    }

    /**
     * The view with its icon, label and tap action, without drag or popup (folder members use it
     * as it is).
     */
    private static AppItemView buildView(final Context context, final Item item, boolean showLabel, int iconSize, int labelColor) {
        if (item == null) return null;
        final AppItemView view = new AppItemView(context);
        String label = item.getLabel();

        if (item.getType() == Item.Type.APP) {
            // The app is looked up fresh, so an uninstalled app yields null and the item shows
            // nothing.
            App app = findApp(context, item);
            if (app == null) return null;
            view.setApp(app);
            // An icon set on the item, such as a custom one, wins over the app's own.
            view.setIconProvider(item.getIconProvider() != null ? item.getIconProvider() : app.getIconProvider());
            // An empty stored label falls back to the app's current label.
            if (label == null || label.isEmpty()) label = app.getLabel();
        } else if (item.getType() == Item.Type.GROUP) {
            view.setItemGroup(item);
            // true makes the provider report itself as a group icon through isGroupIconDrawable.
            view.setIconProvider(new DrawableIconProvider(new FolderPreviewDrawable(item.getGroupItems()), true));
        } else if (item.getType() == Item.Type.SHORTCUT) {
            BaseConfig.ads_popup ads = item.getAds_popup();
            view.setAds_popup(ads);
            if (ads != null && ads.getIconDrawable() != null) {
                // false: a more-app icon counts as a single icon, not a group.
                view.setIconProvider(new DrawableIconProvider(ads.getIconDrawable(), false));
            } else {
                // A more-app icon still loading in the background shows the item's default for now.
                if (ads != null) ads.initIconDrawale(context);
                view.setIconProvider(item.getIconProvider());
            }
        } else {
            // Any other item type produces no view.
            return null;
        }

        view.setLabel(label);
        view.setShowLabel(showLabel);
        view.setIconSize(iconSize);
        view.setLabelColor(labelColor);
        // The Item rides on the view as its tag, next to the app, group or ads entry set above.
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null always takes Home's desktop, whatever desktop getItemView was
                // given.
                Desktop d = desktop(null);
                // In edit mode a tap only ends edit mode, as a tap on the empty desktop does.
                if (d != null && d.inEditMode) {
                    d.exitDesktopEditMode();
                    return;
                }
                open(v.getContext(), view, item);
            }
        });
        return view;
    }

    /**
     * The tap action of an item.
     */
    private static void open(Context context, AppItemView view, Item item) {
        // The checks run in order: app, folder, more-app, then a stored intent. An item with none
        // of these does nothing on tap.
        if (view.getApp() != null) {
            Tool.startApp(context, view.getApp());
        } else if (view.getItemGroup() != null) {
            openFolder(view, item);
        } else if (view.getAds_popup() != null) {
            showMoreApp(view, view.getAds_popup());
        } else if (item.getIntent() != null) {
            Tool.startApp(context, item.getIntent());
        }
    }

    private static App findApp(Context context, Item item) {
        AppManager appManager = AppManager.getInstance(context);
        App app = appManager.findItemApp(item);
        // When findItemApp has no match, the app is looked up by the item's package and class
        // names.
        if (app == null) app = appManager.findApp(item.getPackageName(), item.getClassName());
        return app;
    }

    private static Desktop desktop(Desktop desktop) {
        if (desktop != null) return desktop;
        // Null when Home has not set its launcher, and callers then skip edit mode handling.
        return Home.launcher != null ? Home.launcher.desktop : null;
    }

    /**
     * Shows the more-app card (a ThumbnailShortcutExxt) when the window has one: it offers the
     * store and a way to hide the entry. Without the card, goes to the store directly.
     */
    private static void showMoreApp(View view, BaseConfig.ads_popup ads) {
        // The search starts at the window's root, so a card anywhere in the window is found.
        ThumbnailShortcutExxt card = findCard(view.getRootView());
        if (card != null) {
            card.show(ads);
        } else {
            BaseUtils.gotoStore(view.getContext(), ads.getPackage_name());
        }
    }

    private static ThumbnailShortcutExxt findCard(View view) {
        // A depth-first walk that returns the first card found in child order.
        if (view instanceof ThumbnailShortcutExxt) return (ThumbnailShortcutExxt) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ThumbnailShortcutExxt card = findCard(group.getChildAt(i));
                if (card != null) return card;
            }
        }
        return null;
    }

    /**
     * Opens the folder as a panel in the middle of the screen: its name over a three-column grid of
     * its members. Tapping a member starts it and closes the panel; a tap outside closes it.
     */
    private static void openFolder(View anchor, Item group) {
        final Context context = anchor.getContext();
        int padding = dp(context, 16);
        // The panel is four fifths of the window width, e.g. 864 px on a 1080 px wide window.
        int panelWidth = anchor.getRootView().getWidth() * 4 / 5;
        int iconSize = AppSettings.get().getIconSize();

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.desktop_folder_background));
        background.setCornerRadius(dp(context, 24));
        panel.setBackground(background);

        TextViewExt title = new TextViewExt(context);
        title.setText(group.getLabel());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, padding);
        panel.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        panel.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The popup is focusable, so it takes the back key and outside taps while it is open.
        final PopupWindow popup = new PopupWindow(panel, panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Three equal columns inside the panel's side padding. At density 3 the padding is 48 px,
        // so (864 - 96) / 3 gives 256 px cells.
        int cellWidth = (panelWidth - 2 * padding) / 3;
        for (final Item member : group.getGroupItems()) {
            final AppItemView memberView = buildView(context, member, true, iconSize, Color.WHITE);
            // Members that cannot be shown are left out, and the rest close up in the grid.
            if (memberView == null) continue;
            memberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is dismissed first, so it does not stay over the launched app or
                    // the more-app card.
                    popup.dismiss();
                    open(context, memberView, member);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cellWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.bottomMargin = padding / 2;
            grid.addView(memberView, lp);
        }

        // A background is set so touches outside dismiss the popup, while the panel draws its own
        // rounded background.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
    }

    private static int dp(Context context, int dp) {
        // Converts dp to px and truncates, e.g. 16 dp at density 2.625 gives 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Long press of an item view: the popup first (apps, folders), and the drag once the finger
     * moves farther than the touch slop; in edit mode the drag starts with the long press.
     */
    private static class LongPressHandler implements View.OnTouchListener, View.OnLongClickListener {
        private final Item item;
        private final Desktop desktop;
        private final boolean withPopup;
        private float downX;
        private float downY;
        private boolean longPressed;

        LongPressHandler(Item item, Desktop desktop, boolean withPopup) {
            this.item = item;
            this.desktop = desktop;
            this.withPopup = withPopup;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw, screen-based coordinates, so a view that moves under the finger does
                    // not change the distance.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Reset on each press, so a flag left over from an earlier press cannot
                    // trigger a drag.
                    longPressed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement before the long press is ignored here and left to the view's own
                    // handling.
                    if (longPressed) {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // Squared distances avoid a square root. With slop 8, a move of 6,6 gives
                        // 72 > 64 and starts the drag.
                        if (dx * dx + dy * dy > slop * slop) {
                            // Cleared before the drag, so one press starts at most one drag.
                            longPressed = false;
                            // The popup is closed before the drag begins.
                            PopupWindowExt.closeMenu();
                            startDrag(v);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longPressed = false;
                    break;
            }
            // The view's own handling still runs, so taps and long presses are detected as usual.
            return false;
        }

        @Override
        public boolean onLongClick(View v) {
            Desktop d = desktop(desktop);
            // Edit mode skips the popup and the wait for movement. A refused or locked drag
            // returns false, leaving the long press unconsumed.
            if (d != null && d.inEditMode) {
                return startDrag(v);
            }
            if (withPopup && v.getContext() instanceof Activity) {
                PopupWindowExt.showPopupWindow((Activity) v.getContext(), v, item, null, true, true);
            }
            // Only after this does movement in onTouch turn the press into a drag.
            longPressed = true;
            // Consumed, so no tap follows the long press.
            return true;
        }

        /**
         * Starts the drag with the Item as local state and hands the view to its container's
         * revert. Returns false when the layout is locked or the system refuses the drag.
         */
        private boolean startDrag(View v) {
            // While the layout is locked the popup stays and nothing leaves its container.
            if (AppSettings.get().isDesktopLock()) return false;
            // The clip text is the label, with a null label sent as "".
            ClipData data = ClipData.newPlainText("item", item.getLabel() == null ? "" : item.getLabel());
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
            boolean started;
            // startDragAndDrop exists from API 24, and older systems use startDrag with the same
            // arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                started = v.startDragAndDrop(data, shadow, item, 0);
            } else {
                started = v.startDrag(data, shadow, item, 0);
            }
            if (!started) return false;

            // Only views sitting directly in a Dock or a CellContainer are handed over for revert.
            ViewParent parent = v.getParent();
            if (parent instanceof Dock) {
                ((Dock) parent).setLastItem(item, v);
            } else if (parent instanceof CellContainer) {
                Desktop d = desktop(desktop);
                // Without a desktop the drag still runs, but no container can put the view back.
                if (d != null) d.setLastItem(item, v);
            }
            return true;
        }
    }

    /**
     * An icon provider over a drawable that is already at hand.
     */
    private static class DrawableIconProvider implements IconProvider {
        private final Drawable drawable;
        private final boolean group;

        DrawableIconProvider(Drawable drawable, boolean group) {
            this.drawable = drawable;
            this.group = group;
        }

        @Override
        public void loadIcon(IconTargetType type, int size, Object target, Object... args) {
            // The size is ignored. Every target gets the same drawable instance, and a TextView
            // shows it on top at intrinsic bounds.
            if (target instanceof ImageView) {
                ((ImageView) target).setImageDrawable(drawable);
            } else if (target instanceof TextView) {
                ((TextView) target).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (target instanceof IconDrawer) {
                ((IconDrawer) target).onIconAvailable(drawable, 0);
            }
        }

        @Override
        public void cancelLoad(IconTargetType type, Object target) {
            // Delivery is immediate, so no load is ever pending.
        }

        @Override
        public boolean isGroupIconDrawable() {
            // true for folder previews and false for more-app icons, as chosen in buildView.
            return group;
        }

        @Override
        public Drawable getDrawableSynchronously(int size) {
            // The same instance is returned unbounded, whatever the size.
            return drawable;
        }
    }

    /**
     * A folder's icon: up to nine of its members' icons in a three by three grid, inset from the
     * edges. The member icons are taken when the preview is made.
     */
    private static class FolderPreviewDrawable extends Drawable {
        private final List<Drawable> icons = new ArrayList<>();

        FolderPreviewDrawable(List<Item> members) {
            // A null member list leaves the preview empty, so it draws nothing.
            if (members == null) return;
            for (Item member : members) {
                // Only the first nine members with icons are kept, which fills the three by three
                // grid.
                if (icons.size() >= 9) break;
                if (member == null || member.getIconProvider() == null) continue;
                // -1 asks for the icon at its own size. draw sets its bounds anyway.
                Drawable icon = member.getIconProvider().getDrawableSynchronously(-1);
                if (icon != null) icons.add(icon);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The grid is square, sized by the shorter side and anchored at the top left. For size
            // 100, inset is 12, gap 5, and cell is (100 - 24 - 10) / 3 = 22.
            float size = Math.min(bounds.width(), bounds.height());
            float inset = size * 0.12f;
            float gap = size * 0.05f;
            float cell = (size - 2 * inset - 2 * gap) / 3f;
            for (int i = 0; i < icons.size(); i++) {
                // Column i % 3 and row i / 3. For example, i = 4 sits at 12 + 27 = 39 on both
                // axes.
                float left = bounds.left + inset + (i % 3) * (cell + gap);
                float top = bounds.top + inset + (i / 3) * (cell + gap);
                Drawable icon = icons.get(i);
                icon.setBounds((int) left, (int) top, (int) (left + cell), (int) (top + cell));
                icon.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter are passed to each member icon, since the preview draws
            // nothing of its own.
            for (Drawable icon : icons) icon.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            for (Drawable icon : icons) icon.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because only the cells are drawn and the inset and gaps stay
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
