// Stand-in for android-styled-dialogs' ListDialogFragment (eu.inmite.android.lib.dialogs), which is not served.
// A support DialogFragment showing a title and a list of items; choosing one calls the IListDialogListener
// set on the builder with the item's text and index, then closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ListDialogFragment extends DialogFragment {

    static final String ARG_ITEMS = "items";

    /** Set by the builder; an object the screen made, so it is not kept when the fragment is re-created. */
    private IListDialogListener listener;

    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String[] items = args.getStringArray(ARG_ITEMS);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(BaseDialogBuilder.ARG_TITLE))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onListItemSelected(items[which], which);
                        }
                    }
                })
                .create();
    }

    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {

        private IListDialogListener listener;

        SimpleListDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleListDialogBuilder setItems(String[] items) {
            args.putStringArray(ARG_ITEMS, items);
            return this;
        }

        public SimpleListDialogBuilder setListDialogListener(IListDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected SimpleListDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment create() {
            ListDialogFragment fragment = new ListDialogFragment();
            fragment.listener = listener;
            return fragment;
        }
    }
}
