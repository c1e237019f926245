// Stand-in for android-styled-dialogs' input-dialog listener (eu.inmite.android.lib.dialogs), which is not served.
// Called back by SimpleInputDialogFragment with its request code; the positive button also hands over the text typed.
package eu.inmite.android.lib.dialogs;

public interface ISimpleInputDialogListener {

    void onPositiveButtonClicked(int requestCode, String input);

    void onNegativeButtonClicked(int requestCode);
}
