/*
 * Shows a short list of contacts as tappable rows in a RecyclerView. Only the first four contacts
 * show until changeShowMore raises the cap to eight. Each row loads a round thumbnail with Glide
 * and falls back to the first character of the name when the load fails. Tapping a row opens the
 * contact's person URI in any app that can view it, then tells the listener. getContactList hands
 * out the adapter's own backing list, so changes made through it show only after a notify call.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.ContactItem;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

public class SlideMenuContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selects the cap that getItemCount applies: false allows up to 4 rows, true up to 8.
     */
    private boolean isShowMore = false;
    private ArrayList<ContactItem> contactList = new ArrayList<>();
    private Context context;
    private SlideMenuContactsListener slideMenuContactsListener;

    /**
     * Flips the cap and redraws every row, returning the new state, which is true when up to 8
     * rows now show.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    /**
     * Returns the live backing list, not a copy, so edits through it change what the adapter
     * binds.
     */
    public ArrayList<ContactItem> getContactList() {
        return contactList;
    }

    public SlideMenuContacts(Context context) {
        this.context = context;
    }

    public void setSlideMenuContactsListener(SlideMenuContactsListener slideMenuContactsListener) {
        this.slideMenuContactsListener = slideMenuContactsListener;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size clipped to the cap, so only the head of the list ever
        // shows; for example, 6 contacts give 4 rows collapsed and 6 expanded, while 12 give 4 and
        // 8.
        if (isShowMore)
            return contactList.size() < 8 ? contactList.size(): 8;
        else
            return contactList.size() < 4 ? contactList.size(): 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SlideMenuContacts.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_slide_menu_item, viewGroup, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_slide_menu_item_tvIcon)
        TextViewExt tvIcon;
        @BindView(R.id.view_slide_menu_item_tvLabel)
        TextView tvLabel;
        @BindView(R.id.view_slide_menu_item_ivIcon)
        ImageView ivIcon;

        public ViewHolder(@NonNull View contactListView) {
            super(contactListView);
            contactListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 while a row is being removed, and the size check
                    // covers a list that shrank before a refresh; the listener below is called
                    // even when no contact is opened.
                    if ((getAdapterPosition() >= 0) && (contactList.size() > getAdapterPosition())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, contactList.get(getAdapterPosition()).getUriPerson());
                        // resolveActivity returns null when no installed app handles the view
                        // intent, so startActivity is skipped rather than allowed to throw.
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    if (slideMenuContactsListener != null)
                        slideMenuContactsListener.onClick();
                }
            });
            // Binding must come before the sizing code below, which reads ivIcon and tvIcon; the
            // click listener above uses no bound fields, so it can be set first.
            ButterKnife.bind(this, contactListView);

            // Sizes both the image and the letter view to the configured icon size so they overlap
            // exactly; if the parent is not a RelativeLayout the cast fails, the error is logged,
            // and the layout's own sizes stay.
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                params.width = AppSettings.get().getIconSize();
                params.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(params);

                RelativeLayout.LayoutParams paramsTv = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
                paramsTv.width = AppSettings.get().getIconSize();
                paramsTv.height = AppSettings.get().getIconSize();
                tvIcon.setLayoutParams(paramsTv);
            } catch (Exception e) {
                Log.e("ViewHolder", e);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // position comes from RecyclerView and stays below getItemCount, which never exceeds the
        // list size while the list and the count agree.
        final ContactItem contactItem = contactList.get(position);
        vh.tvLabel.setText(contactItem.getName());
        // Loads the thumbnail URI with a circular crop and shows the person placeholder meanwhile;
        // the custom ViewTarget then decides whether the image or the letter view is visible.
        Glide.with(context)
                .load(contactItem.getUriThumbnail())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp))
                .into(new ViewTarget<ImageView, Drawable>(vh.ivIcon) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A successful load hides the letter view, which a recycled row may have
                        // left visible after an earlier failed load.
                        vh.tvIcon.setVisibility(View.GONE);
                        vh.ivIcon.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        vh.tvIcon.setVisibility(View.VISIBLE);

                        try {
                            // Shows the first character of the name, so "Anna" gives "A"; an empty
                            // or null name throws here, the error is swallowed, and the letter
                            // view keeps its previous text.
                            vh.tvIcon.setText(contactItem.getName().substring(0, 1));
                        } catch (Exception e) {
                        }

                        // Clears the image so that neither the placeholder nor a previous
                        // contact's picture shows next to the letter.
                        vh.ivIcon.setImageDrawable(null);
                    }
                });
    }
}
