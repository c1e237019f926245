// Part of the stand-ins for android-styled-dialogs' SimpleDialogFragment and input dialog
// (eu.inmite.android.lib.dialogs), which are not served: what both share. A support DialogFragment showing
// title, message, the concrete kind's view and up to two buttons; a button press goes to the concrete kind
// with the request code given, then the dialog closes.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

abstract class ButtonDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int requestCode = args.getInt(BaseDialogBuilder.ARG_REQUEST_CODE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(BaseDialogBuilder.ARG_TITLE))
                .setMessage(args.getString(BaseDialogBuilder.ARG_MESSAGE))
                .setView(createView());
        String positive = args.getString(BaseDialogBuilder.ARG_POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveButtonClicked(requestCode);
                }
            });
        }
        String negative = args.getString(BaseDialogBuilder.ARG_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onNegativeButtonClicked(requestCode);
                }
            });
        }
        return builder.create();
    }

    /** The view under the message, or null for none. */
    View createView() {
        return null;
    }

    abstract void onPositiveButtonClicked(int requestCode);

    abstract void onNegativeButtonClicked(int requestCode);
}
