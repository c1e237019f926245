// Stand-in for android-styled-dialogs' SimpleDialogFragment (eu.inmite.android.lib.dialogs), which is not served.
// A support DialogFragment showing title, message and up to two buttons; a button press calls the
// ISimpleDialogListener set on the builder with the request code given, then closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment {

    static final String ARG_POSITIVE = "positive_button";
    static final String ARG_NEGATIVE = "negative_button";

    /** Set by the builder; an object the screen made, so it is not kept when the fragment is re-created. */
    private ISimpleDialogListener listener;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int requestCode = args.getInt(BaseDialogBuilder.ARG_REQUEST_CODE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(BaseDialogBuilder.ARG_TITLE))
                .setMessage(args.getString(BaseDialogBuilder.ARG_MESSAGE));
        String positive = args.getString(ARG_POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositiveButtonClicked(requestCode);
                    }
                }
            });
        }
        String negative = args.getString(ARG_NEGATIVE);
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

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

        private ISimpleDialogListener listener;

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleDialogBuilder setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(String text) {
            args.putString(ARG_POSITIVE, text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(String text) {
            args.putString(ARG_NEGATIVE, text);
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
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
