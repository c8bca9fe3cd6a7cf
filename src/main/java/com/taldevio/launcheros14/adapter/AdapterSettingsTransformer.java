/*
 * Shows one row per entry of Definitions.listTransformer, with the entry's name and a check box.
 * The box is checked only for the index stored as the desktop effect in AppSettings. Tapping a row
 * or its check box passes that entry's transformer to the listener. When the choice changes, it
 * stores the new index and rebinds all rows so only one box stays checked. The stored setting is a
 * position in listTransformer, so reordering that array changes which effect a saved index
 * selects.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;

public class AdapterSettingsTransformer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Application application;
    private AdapterSettingsTransformerListener adapterSettingsTransformerListener;

    public AdapterSettingsTransformer(Context context, AdapterSettingsTransformerListener adapterSettingsTransformerListener) {
        this.context = context;
        // The cast requires the application context to be this app's Application class; every
        // holder takes its typeface from it.
        this.application = (Application) context.getApplicationContext();
        this.adapterSettingsTransformerListener = adapterSettingsTransformerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_transformer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvName.setText(Definitions.listTransformer[position].getName());
        // The stored effect is an index into listTransformer; a stored index outside the array
        // leaves every box unchecked.
        if (AppSettings.get().getDesktopEffect() == position) {
            viewHolder.cb.setChecked(true);
        }
        else {
            viewHolder.cb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return Definitions.listTransformer.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_transformer_item_tvName)
        TextView tvName;

        @BindView(R.id.activity_settings_transformer_item_cb)
        AppCompatCheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against NO_POSITION and positions past the end of the array.
                    if (getAdapterPosition() < 0 || Definitions.listTransformer.length <= getAdapterPosition()) {
                        return;
                    }

                    if (adapterSettingsTransformerListener != null) {
                        // The listener is told on every row tap, even when the row is already the
                        // selected one.
                        adapterSettingsTransformerListener.onClick(Definitions.listTransformer[getAdapterPosition()].getTransformer());
                    }

                    // The row is already selected, so there is nothing to store or rebind.
                    if (cb.isChecked()) {
                        return;
                    }

                    // The box was unchecked here, so this checks it. The saved index and the
                    // rebind then clear the box of the previous choice.
                    cb.setChecked(!cb.isChecked());
                    AppSettings.get().setDesktopEffect(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            // Must come before tvName and cb are used below. The click handler above reads cb only
            // when tapped, after binding has run.
            ButterKnife.bind(this, itemView);

            tvName.setTypeface(application.getBaseTypeface().getRegular());

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() < 0 || Definitions.listTransformer.length <= getAdapterPosition()) {
                        return;
                    }

                    // A check box toggles itself before its click listener runs, so unchecked here
                    // means the user tapped the already selected box. It is checked again so one
                    // choice always stays, and nothing is stored.
                    if (!cb.isChecked()) {
                        cb.setChecked(true);

                        if (adapterSettingsTransformerListener != null) {
                            adapterSettingsTransformerListener.onClick(Definitions.listTransformer[getAdapterPosition()].getTransformer());
                        }
                    }
                    else {
                        // The box was newly checked: store this index and rebind so the previous
                        // choice unchecks.
                        AppSettings.get().setDesktopEffect(getAdapterPosition());

                        if (adapterSettingsTransformerListener != null) {
                            adapterSettingsTransformerListener.onClick(Definitions.listTransformer[getAdapterPosition()].getTransformer());
                        }

                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
