/*
 * Edits which slide menu sections are shown and in what order. Two in-memory lists, shown and
 * hidden, back two RecyclerView adapters. Taps move an item between the lists, and drags reorder
 * the shown list through an ItemTouchHelper. A string of ids records the order, and comparing that
 * string in onPause decides whether both lists are written to the database. The lists are filled
 * once in initView, which must run before initListener wires the adapters.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.adapter.SlideMenuSettingsAdapter;
import com.taldevio.launcheros14.adapter.SlideMenuSettingsAdapterListener;
import com.taldevio.launcheros14.model.SlideMenuItem;
import com.taldevio.launcheros14.util.SlideMenuSettingsTouchHelperCallback;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

/**
 * Slide menu settings: the sections shown (drag to reorder, remove) and the hidden ones (add).
 * Started for result by the slide menu with request code 22101; the order is written to the
 * slide_menu table when the screen is left, and RESULT_OK makes Home rebuild the menu from it.
 */
public class SettingsSlideMenu extends AppCompatActivity {

    @BindView(R.id.activity_settings_slide_menu_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_slide_menu_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_slide_menu_rcMore)
    RecyclerView rcMore;
    @BindView(R.id.activity_settings_slide_menu_tvMore)
    TextViewExt tvMore;

    // Both lists are handed to the adapters, so they are changed in place and never reassigned.
    private ArrayList<SlideMenuItem> listUsing = new ArrayList<>();
    private ArrayList<SlideMenuItem> listMore = new ArrayList<>();

    private SlideMenuSettingsAdapter adapterUsing;
    private SlideMenuSettingsAdapter adapterMore;
    private ItemTouchHelper itemTouchHelper;

    // The section order as last loaded or saved, so leaving the screen unchanged writes nothing.
    private String savedOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_slide_menu);
        // Binding must follow setContentView; initView below uses the bound RecyclerViews at once.
        ButterKnife.bind(this);
        // The result must be set before finish, while the save runs in onPause after it; the
        // caller only rereads the table, so OK is given up front.
        setResult(RESULT_OK);
        initView();
        initListener();
    }

    private void initView() {
        // Shown sections come from getSlideMenu and hidden ones from getSlideMenuMore, in the
        // order the database returns them.
        listUsing.addAll(Application.get().dbHelper.getSlideMenu(true));
        listMore.addAll(Application.get().dbHelper.getSlideMenuMore());

        adapterUsing = new SlideMenuSettingsAdapter(this, listUsing, true);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setNestedScrollingEnabled(false);
        rcView.setAdapter(adapterUsing);
        // Only the shown list gets the touch helper, so hidden sections can never be dragged.
        itemTouchHelper = new ItemTouchHelper(new SlideMenuSettingsTouchHelperCallback(adapterUsing));
        itemTouchHelper.attachToRecyclerView(rcView);

        adapterMore = new SlideMenuSettingsAdapter(this, listMore, false);
        rcMore.setLayoutManager(new LinearLayoutManager(this));
        rcMore.setNestedScrollingEnabled(false);
        rcMore.setAdapter(adapterMore);

        updateTvMore();
        // The snapshot is taken after both lists are filled, so a visit with no change compares
        // equal in onPause and saves nothing.
        savedOrder = currentOrder();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapterUsing.setSlideMenuSettingsAdapterListener(new SlideMenuSettingsAdapterListener() {
            @Override
            public void onClickAction(SlideMenuItem slideMenuItem) {
                // Hide: the section goes to the top of the hidden ones.
                int position = listUsing.indexOf(slideMenuItem);
                // indexOf goes by equals. A tap for an item that is no longer in this list, such
                // as a second tap on a row already moved, does nothing.
                if (position < 0)
                    return;
                // The list changes before the notify call, so the adapter already sees the shorter
                // list when it animates the removal at the old index.
                listUsing.remove(position);
                adapterUsing.notifyItemRemoved(position);
                // The status is set here because onPause saves each list with the status its items
                // carry.
                slideMenuItem.setStatus(0);
                listMore.add(0, slideMenuItem);
                adapterMore.notifyItemInserted(0);
                updateTvMore();
            }

            @Override
            public void onClickMove(RecyclerView.ViewHolder viewHolder) {
                // Pressing the handle drags at once, without waiting for a long press.
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        adapterMore.setSlideMenuSettingsAdapterListener(new SlideMenuSettingsAdapterListener() {
            @Override
            public void onClickAction(SlideMenuItem slideMenuItem) {
                // Show: the section goes to the end of the shown ones.
                int position = listMore.indexOf(slideMenuItem);
                if (position < 0)
                    return;
                listMore.remove(position);
                adapterMore.notifyItemRemoved(position);
                slideMenuItem.setStatus(1);
                listUsing.add(slideMenuItem);
                // The item was appended, so its index is the new size minus one: with 5 shown
                // sections it lands at index 5.
                adapterUsing.notifyItemInserted(listUsing.size() - 1);
                updateTvMore();
            }

            @Override
            public void onClickMove(RecyclerView.ViewHolder viewHolder) {
                // Hidden sections have no order of their own to drag.
            }
        });
    }

    /**
     * The "more" heading is shown only while there are hidden sections to add.
     */
    private void updateTvMore() {
        tvMore.setVisibility(listMore.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The ids of the shown sections, then of the hidden ones, in their list order.
     */
    private String currentOrder() {
        // For shown ids 3 and 1 and hidden id 2 this gives "3,1,|2,". Moving 2 to the shown list
        // gives "3,1,2,|", so moving an item across the bar changes the string even when the id
        // sequence does not.
        StringBuilder order = new StringBuilder();
        for (SlideMenuItem item : listUsing) {
            order.append(item.getId()).append(',');
        }
        order.append('|');
        for (SlideMenuItem item : listMore) {
            order.append(item.getId()).append(',');
        }
        return order.toString();
    }

    /**
     * Dragging reorders listUsing in place without telling this screen, so the save happens when
     * the screen is left; a finishing activity pauses before the caller gets the result, so Home
     * reads the saved order. Each list is saved on its own: the position is the index within the
     * list, and the status tells the two lists apart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String order = currentOrder();
        // This runs on every pause, so the comparison keeps a screen that is only reopened and
        // left again from rewriting the table.
        if (!order.equals(savedOrder)) {
            savedOrder = order;
            // The whole of both lists is written, not just the items that moved, since a drag can
            // shift every position.
            Application.get().dbHelper.saveSlideMenu(listUsing);
            Application.get().dbHelper.saveSlideMenu(listMore);
        }
    }
}
