/*
 * Callbacks for AdapterPopupExt rows; onClickMore follows a shortcut launch.
 */
package com.taldevio.launcheros14.adapter;

public interface AdapterPopupExtListener {
    void onClickInfor();

    void onClickEdit();

    void onClickMore();

    void onClickUnistall();

    void onClickEditHome();
}
