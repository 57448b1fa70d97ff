package callbacks;

/**
 * Results of an app dialog: a button action, a submitted text, or an option chosen from a list.
 */
public interface DialogCallback {

    void onDialogAction(boolean positive, int requestCode);

    void onTextSubmitted(String value);

    void onOptionSelected(boolean positive, int requestCode, int option);
}
