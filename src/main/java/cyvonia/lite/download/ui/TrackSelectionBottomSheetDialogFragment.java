/*
 * A yes/no dialog that runs a callback when the user picks Download; Cancel only closes it. The
 * callback has to be set with setOnConfirm before the user confirms.
 */
package cyvonia.lite.download.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Asks before a download starts.
 */
public class TrackSelectionBottomSheetDialogFragment extends DialogFragment {

    /**
     * Each setOnConfirm call replaces this, so only the latest callback runs. It lives only in
     * memory.
     */
    private Runnable onConfirm;

    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("Download this video?")
                .setPositiveButton("Download", (d, which) -> {
                    // Lost when the screen was recreated; the user taps download again.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
