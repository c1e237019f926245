// Stand-in for android-styled-dialogs' ISimpleDialogListener (eu.inmite.android.lib.dialogs), which is not served.
// Called back by SimpleDialogFragment with the request code the dialog was built with.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
