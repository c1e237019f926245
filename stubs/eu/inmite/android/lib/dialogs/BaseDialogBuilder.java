// Stand-in for android-styled-dialogs' BaseDialogBuilder (eu.inmite.android.lib.dialogs), which is not served.
// Collects what the dialog shows in the fragment's arguments and shows it with the support FragmentManager.
package eu.inmite.android.lib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    static final String ARG_TITLE = "title";
    static final String ARG_MESSAGE = "message";
    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_POSITIVE = "positive_button";
    static final String ARG_NEGATIVE = "negative_button";

    protected final Bundle args = new Bundle();
    private final FragmentManager fragmentManager;
    private String tag;
    private boolean cancelable = true;

    protected BaseDialogBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** This builder, typed as the concrete builder so the chained setters keep their type. */
    protected abstract T self();

    /** A new fragment of the concrete kind, with its listener set. */
    protected abstract DialogFragment create();

    public T setTitle(String title) {
        args.putString(ARG_TITLE, title);
        return self();
    }

    public T setMessage(String message) {
        args.putString(ARG_MESSAGE, message);
        return self();
    }

    public T setPositiveButtonText(String text) {
        args.putString(ARG_POSITIVE, text);
        return self();
    }

    public T setNegativeButtonText(String text) {
        args.putString(ARG_NEGATIVE, text);
        return self();
    }

    public T setRequestCode(int requestCode) {
        args.putInt(ARG_REQUEST_CODE, requestCode);
        return self();
    }

    public T setTag(String tag) {
        this.tag = tag;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /** Shows the dialog under the tag set and returns its fragment. */
    public DialogFragment show() {
        DialogFragment fragment = create();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, tag);
        return fragment;
    }
}
