/*
 * Shows contacts from a shared list in a RecyclerView, up to three rows or up to six when
 * expanded, each with a round photo or initial letter, name, number and call and SMS buttons.
 * Callers fill the list returned by getContactList and toggle the cap with changeShowMore, which
 * rebinds every row. A row tap opens the contact, the call button opens the dialer and the SMS
 * button opens messaging, each by an intent started only when some activity resolves it. After
 * every tap the optional listener is told, whether or not an activity was started.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.ContactItem;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

public class HomeContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public, so it can be read or written from outside; a direct write skips the refresh that
     * changeShowMore performs.
     */
    public boolean isShowMore = false;
    /**
     * Handed out by reference through getContactList, so callers fill it in place and the adapter
     * shows changes only after it is notified.
     */
    private ArrayList<ContactItem> contactList = new ArrayList<>();
    private HomeContactsListener homeContactsListener;

    public HomeContacts(Context context) {
        this.context = context;
    }

    /**
     * Flips between the three-row and six-row cap, rebinds all rows and returns the new state.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    public void setHomeContactsListener(HomeContactsListener homeContactsListener) {
        this.homeContactsListener = homeContactsListener;
    }

    public ArrayList<ContactItem> getContactList() {
        return contactList;
    }

    @Override
    public int getItemCount() {
        // Count is min(size, 3) collapsed and min(size, 6) expanded; e.g. 4 contacts give 3 rows
        // collapsed and 4 expanded. Contacts past the cap stay in the list but are never bound.
        return isShowMore ? (contactList.size() < 6 ? contactList.size() : 6) : (contactList.size() < 3 ? contactList.size() : 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_contacts_item , parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position is always below getItemCount, which never exceeds the list size, so this get
        // stays in range.
        ContactItem item = contactList.get(position);

        // Load icon
        Glide.with(context).load(item.getUriThumbnail())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp))
                .into(new ViewTarget<ImageView, Drawable>(viewHolder.ivThumbnail) {
                    // A loaded photo replaces the placeholder and hides the letter view that an
                    // earlier failed load may have shown on this recycled row.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        viewHolder.ivThumbnail.setImageDrawable(resource);
                        viewHolder.tvThumbnail.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Clearing the image leaves only the initial-letter view visible.
                        viewHolder.ivThumbnail.setImageDrawable(null);
                        viewHolder.tvThumbnail.setVisibility(View.VISIBLE);
                        try {
                            // An empty name makes substring throw and a null name throws too;
                            // either is swallowed, leaving whatever text the view already had.
                            viewHolder.tvThumbnail.setText(item.getName().substring(0, 1));
                        } catch (Exception e) {

                        }
                    }
                });

        viewHolder.tvName.setText(item.getName());
        viewHolder.tvPhoneNumber.setText(item.getPhoneNumber());

        // Only the last visible row hides its divider; e.g. 5 contacts collapsed give a count of
        // 3, so position 2 hides it. Since the count depends on isShowMore, the full refresh in
        // changeShowMore keeps this right after a toggle.
        if (position == getItemCount() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class, so the click handlers read the adapter's current list, context and listener at
     * tap time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_search_contacts_item_ivThumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.home_search_contacts_item_tvThumbnail)
        TextViewExt tvThumbnail;
        @BindView(R.id.home_search_contacts_item_tvName)
        TextView tvName;
        @BindView(R.id.home_search_contacts_item_tvNumber)
        TextView tvPhoneNumber;
        @BindView(R.id.home_search_contacts_item_ivCall)
        ImageView ivCall;
        @BindView(R.id.home_search_contacts_item_ivSms)
        ImageView ivSms;
        @BindView(R.id.home_search_contacts_item_line)
        View line;

        public ViewHolder(View v) {
            super(v);
            // Must run before the listeners below, since ivCall and ivSms are null until bound.
            ButterKnife.bind(this, v);

            // Click
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while the holder is not bound to a position, so
                    // both bounds are checked before reading the list.
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        Intent intentPerson = new Intent(Intent.ACTION_VIEW, contactList.get(getAdapterPosition()).getUriPerson());
                        // resolveActivity is null when no app handles the intent; starting it
                        // anyway would throw ActivityNotFoundException.
                        if (intentPerson.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intentPerson);
                        }
                    }
                    
                    // Called even when the position check failed or no activity was started.
                    if (homeContactsListener != null) homeContactsListener.onClick();
                }
            });

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        // ACTION_DIAL with a tel URI opens the dialer with the number filled in,
                        // without placing the call.
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactList.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intentCall.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intentCall);
                        }
                    }

                    if (homeContactsListener != null) homeContactsListener.onClick();
                }
            });

            ivSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contactList.size() > getAdapterPosition()) {
                        // A VIEW intent on an sms URI built from the number opens a messaging app
                        // addressed to it.
                        Intent intentSms = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contactList.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intentSms.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intentSms);
                        }
                    }

                    if (homeContactsListener != null) homeContactsListener.onClick();
                }
            });
        }
    }
}
