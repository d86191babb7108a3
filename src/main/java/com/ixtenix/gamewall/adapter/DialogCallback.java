/*
 * A callback through which code asks its owner to show a no-internet dialog;
 * GridRecyclerViewAdapter implements it.
 */
package com.ixtenix.gamewall.adapter;

public interface DialogCallback {

    void showNoInternetDialog();
}
