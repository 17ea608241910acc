/*
 * Shows a horizontal progress bar in an alert dialog while the stream pre-buffers. Progress can
 * arrive before the dialog exists. showProgress always stores the value and pushes it to the bar
 * only once onCreateDialog has made it, and onCreateDialog starts the bar from the stored value.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.zalvovio.torrentsearch.R;

/**
 * Pre-buffer progress of the selected file. Cancelling it or tapping close tells the listener,
 * which stops the stream; a plain dismiss does not.
 */
public class PreBufferDialogFragment extends DialogFragment {

    private OnCloseListener listener;
    private ProgressBar progressBar;
    private int progress;

    public static PreBufferDialogFragment newInstance(OnCloseListener listener) {
        PreBufferDialogFragment fragment = new PreBufferDialogFragment();
        // The listener must be non-null, because both the close button and onCancel call it
        // without a check.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(progress);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.prebuffer_title)
                .setView(progressBar)
                .setNegativeButton(R.string.prebuffer_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClose();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onClose();
    }

    public int getProgress() {
        return progress;
    }

    public void showProgress(int progress) {
        // The bar keeps its default maximum of 100, so progress reads as a percentage. The bar
        // clamps values outside 0 to 100, while getProgress returns the value as given.
        this.progress = progress;
        if (progressBar != null) progressBar.setProgress(progress);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
