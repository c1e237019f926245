// Stand-in for android-styled-dialogs' ProgressDialogFragment (eu.inmite.android.lib.dialogs), which is not served.
// A support DialogFragment showing a spinning progress dialog with the title and message given.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Builds an indeterminate ProgressDialog from only the builder's title and message. Any button
 * texts set on the builder are not shown, and createBuilder ignores its Context.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ProgressDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setTitle(args.getString(BaseDialogBuilder.ARG_TITLE));
        dialog.setMessage(args.getString(BaseDialogBuilder.ARG_MESSAGE));
        return dialog;
    }

    public static class ProgressDialogBuilder extends BaseDialogBuilder<ProgressDialogBuilder> {

        ProgressDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        protected ProgressDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment create() {
            return new ProgressDialogFragment();
        }
    }
}
