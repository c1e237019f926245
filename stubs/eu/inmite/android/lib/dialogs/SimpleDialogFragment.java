// Stand-in for android-styled-dialogs' SimpleDialogFragment (eu.inmite.android.lib.dialogs), which is not served.
// A support DialogFragment showing title, message and up to two buttons; a button press calls the
// ISimpleDialogListener set on the builder with the request code given, then closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends ButtonDialogFragment {

    /** Set by the builder; an object the screen made, so it is not kept when the fragment is re-created. */
    private ISimpleDialogListener listener;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    void onPositiveButtonClicked(int requestCode) {
        if (listener != null) {
            listener.onPositiveButtonClicked(requestCode);
        }
    }

    @Override
    void onNegativeButtonClicked(int requestCode) {
        if (listener != null) {
            listener.onNegativeButtonClicked(requestCode);
        }
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

        private ISimpleDialogListener listener;

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleDialogBuilder setSimpleDialogListener(ISimpleDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment create() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.listener = listener;
            return fragment;
        }
    }
}
