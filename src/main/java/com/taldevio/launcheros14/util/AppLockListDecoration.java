/*
 * Adds vertical gaps around RecyclerView rows, converting each size with BaseUtils.genpx. Ordinary
 * rows get 3 above and 3 below. The first row gets 6 above, and the last row gets 68 below, which
 * leaves extra space after the list.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvero.base.utils.BaseUtils;

public class AppLockListDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    public AppLockListDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {

            outRect.top = BaseUtils.genpx(context, 6);

            outRect.bottom = BaseUtils.genpx(context, 3);

        } else if (position == parent.getAdapter().getItemCount() - 1) {

            outRect.top = BaseUtils.genpx(context, 3);

            outRect.bottom = BaseUtils.genpx(context, 68);

        } else {

            outRect.top = BaseUtils.genpx(context, 3);

            outRect.bottom = BaseUtils.genpx(context, 3);

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
