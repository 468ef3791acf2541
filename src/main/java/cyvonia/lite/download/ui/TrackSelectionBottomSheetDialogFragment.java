package cyvonia.lite.download.ui;

import androidx.fragment.app.DialogFragment;

// Smallest compiling form; the download issue fills it.
public class TrackSelectionBottomSheetDialogFragment extends DialogFragment {
}
