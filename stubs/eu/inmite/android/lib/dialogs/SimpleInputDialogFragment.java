// Stand-in for android-styled-dialogs' input dialog (eu.inmite.android.lib.dialogs), which is not served.
// A support DialogFragment showing title, message, a text field and up to two buttons; a button press calls
// the ISimpleInputDialogListener set on the builder with the request code given (and the text typed), then
// closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

public class SimpleInputDialogFragment extends DialogFragment {

    /** Set by the builder; an object the screen made, so it is not kept when the fragment is re-created. */
    private ISimpleInputDialogListener listener;

    public static SimpleInputDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleInputDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int requestCode = args.getInt(BaseDialogBuilder.ARG_REQUEST_CODE);
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(BaseDialogBuilder.ARG_TITLE))
                .setMessage(args.getString(BaseDialogBuilder.ARG_MESSAGE))
                .setView(input);
        String positive = args.getString(SimpleDialogFragment.ARG_POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositiveButtonClicked(requestCode, input.getText().toString());
                    }
                }
            });
        }
        String negative = args.getString(SimpleDialogFragment.ARG_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeButtonClicked(requestCode);
                    }
                }
            });
        }
        return builder.create();
    }

    public static class SimpleInputDialogBuilder extends BaseDialogBuilder<SimpleInputDialogBuilder> {

        private ISimpleInputDialogListener listener;

        SimpleInputDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleInputDialogBuilder setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public SimpleInputDialogBuilder setPositiveButtonText(String text) {
            args.putString(SimpleDialogFragment.ARG_POSITIVE, text);
            return this;
        }

        public SimpleInputDialogBuilder setNegativeButtonText(String text) {
            args.putString(SimpleDialogFragment.ARG_NEGATIVE, text);
            return this;
        }

        public SimpleInputDialogBuilder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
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
