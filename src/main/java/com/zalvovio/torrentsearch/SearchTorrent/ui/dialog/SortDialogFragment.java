/*
 * Builds a one-tap list dialog whose rows come from a string array. The tapped row's index maps
 * straight to the enum constant at the same ordinal, which goes to the listener given to
 * newInstance.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;

/**
 * Lists the Parser.TorrentOrder values (labels in R.array.sort_orders, same order) and reports
 * the picked one.
 */
public class SortDialogFragment extends DialogFragment {

    private OnOrderSelectedListener listener;

    public static SortDialogFragment newInstance(OnOrderSelectedListener listener) {
        SortDialogFragment f = new SortDialogFragment();
        f.listener = listener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sort_title)
                .setItems(R.array.sort_orders, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row i becomes TorrentOrder.values()[i], so reordering the enum or
                        // R.array.sort_orders changes which order a label picks. More labels than
                        // constants would throw an index error.
                        listener.onOrderSelected(Parser.TorrentOrder.values()[which]);
                    }
                })
                .create();
    }

    public interface OnOrderSelectedListener {
        void onOrderSelected(Parser.TorrentOrder order);
    }
}
