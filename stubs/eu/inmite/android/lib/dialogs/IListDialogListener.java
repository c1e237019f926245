// Stand-in for android-styled-dialogs' IListDialogListener (eu.inmite.android.lib.dialogs), which is not served.
// Called back by ListDialogFragment with the chosen item's text and its index.
package eu.inmite.android.lib.dialogs;

public interface IListDialogListener {

    void onListItemSelected(String value, int number);
}
