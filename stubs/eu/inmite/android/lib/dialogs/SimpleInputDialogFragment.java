// Stand-in for android-styled-dialogs' input dialog (eu.inmite.android.lib.dialogs), which is not served.
// A support DialogFragment showing title, message, a text field and up to two buttons; a button press calls
// the ISimpleInputDialogListener set on the builder with the request code given (and the text typed), then
// closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

public class SimpleInputDialogFragment extends ButtonDialogFragment {

    /** Set by the builder; an object the screen made, so it is not kept when the fragment is re-created. */
    private ISimpleInputDialogListener listener;
    private EditText input;

    public static SimpleInputDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleInputDialogBuilder(fragmentManager);
    }

    @Override
    View createView() {
        input = new EditText(getActivity());
        input.setSingleLine(true);
        return input;
    }

    @Override
    void onPositiveButtonClicked(int requestCode) {
        if (listener != null) {
            listener.onPositiveButtonClicked(requestCode, input.getText().toString());
        }
    }

    @Override
    void onNegativeButtonClicked(int requestCode) {
        if (listener != null) {
            listener.onNegativeButtonClicked(requestCode);
        }
    }

    public static class SimpleInputDialogBuilder extends BaseDialogBuilder<SimpleInputDialogBuilder> {

        private ISimpleInputDialogListener listener;

        SimpleInputDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleInputDialogBuilder setSimpleDialogListener(ISimpleInputDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected SimpleInputDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment create() {
            SimpleInputDialogFragment fragment = new SimpleInputDialogFragment();
            fragment.listener = listener;
            return fragment;
        }
    }
}
