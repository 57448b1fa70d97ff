/*
 * Builds a themed dialog from a layout holding a title, a message, an optional custom view and up
 * to three buttons, and can stretch its window to full width. The Builder collects text and
 * listeners. create then inflates the layout, fills or hides each panel, shows only the buttons
 * that have content, and constructs the CustomDialog. Button clicks travel as Messages: the shared
 * click listener copies the stored Message for the tapped button and sends it to a ButtonHandler,
 * which calls the listener with the dialog. The handler is made from the new dialog, so the stored
 * Messages can only be bound at the end of create.
 */
package app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evberen.scope.R;

import java.lang.ref.WeakReference;

public class CustomDialog extends Dialog {

    /**
     * Read in onStart and set from the Builder's fullWidthFlag before the dialog is shown.
     */
    private boolean fullWidth = false;
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private CustomDialog dialog;
        private Handler buttonHandler;
        private int themeResId = 0;
        private CharSequence title;
        private CharSequence message;
        private View customView;
        private int layoutResId = 0;
        private boolean showTitle = false;
        private boolean cancelable = true;
        private boolean fullWidthFlag = false;

        /**
         * @param title The title to set
         */

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Holds the dialog weakly, so a pending click message does not keep a closed dialog alive.
         * If the dialog has been collected, the listener receives null.
         */
        private static final class ButtonHandler extends Handler {
            // Button clicks have Message.what as the BUTTON{1,2,3} constant
            private WeakReference<DialogInterface> dialogRef;

            public ButtonHandler(DialogInterface dialog) {
                dialogRef = new WeakReference<DialogInterface>(dialog);
            }

            @Override
            public void handleMessage(Message msg) {
                // BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are -1, -2 and -3, so they
                // cannot clash with the dismiss code 1. Any other what value is ignored.
                switch (msg.what) {

                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                        break;

                    // A what of 1 expects msg.obj to be the DialogInterface to dismiss, not a
                    // listener.
                    case 1:
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                }
            }
        }

        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnClickListener neutralListener;
        private Message positiveMessage;
        private Message negativeMessage;
        private Message neutralMessage;
        private EditText emailField;
        private TextView countryCodeView;
        Spinner loginSpinner;
        private Button positiveButton;
        private Button negativeButton;
        private Button neutralButton;

        /**
         * Copies the stored Message with Message.obtain because a Message is recycled after it is
         * handled, so sending the template itself would work only once. Clicking a button that has
         * no stored Message does nothing.
         */
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = null;
                if (v == positiveButton && positiveMessage != null) {
                    msg = Message.obtain(positiveMessage);
                } else if (v == negativeButton && negativeMessage != null) {
                    msg = Message.obtain(negativeMessage);
                } else if (v == neutralButton && neutralMessage != null) {
                    msg = Message.obtain(neutralMessage);

                }
                if (msg != null) {
                    msg.sendToTarget();
                }
            }
        };

        private float density;
        private DialogInterface.OnCancelListener cancelListener;
        private View dialogView;
        private View loginView;

        public Builder(Context context) {
            this.context = context;
            this.density = context.getResources().getDisplayMetrics().density;
        }

        /**
         * A supplied Message is kept as it is. Otherwise a listener is wrapped into a Message
         * whose what is the button id and whose obj is the listener, which needs buttonHandler to
         * exist already. With neither, the slot becomes null. Any id other than the three button
         * constants throws IllegalArgumentException.
         */
        public void setButton(int whichButton, OnClickListener listener, Message msg) {
            if (msg == null && listener != null) {
                msg = buttonHandler.obtainMessage(whichButton, listener);
            }

            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    positiveMessage = msg;
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    negativeMessage = msg;
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                    neutralMessage = msg;
                    break;

                default:
                    throw new IllegalArgumentException("Button does not exist");
            }
        }

        /**
         * Sets text for second button in the dialog
         *
         * @param text     Text to set
         * @param listener Button click listener
         * @return this builder
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {

            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Used when exactly one button shows: it takes half the row's weight, centred, and both
         * spacers are hidden. The cast requires the button to sit in a LinearLayout.
         */
        private void setButtonWeight(Button button) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.weight = 0.5f;
            button.setLayoutParams(params);

            dialogView.findViewById(R.id.leftSpacer).setVisibility(View.GONE);
            dialogView.findViewById(R.id.rightSpacer).setVisibility(View.GONE);
        }

        /**
         * buttonFlags is the bit mask from setupButtons (1 positive, 2 negative, 4 neutral). 0
         * hides both dividers, 3 and 6 hide the second, 5 hides the first, and 7 keeps both.
         * Single-button masks never arrive here.
         */
        private void updateDividers(int buttonFlags){

            View divider1 = dialogView.findViewById(R.id.button_divider1);
            View divider2 = dialogView.findViewById(R.id.button_divider2);

            switch (buttonFlags){
                case 0: {
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    break;
                }case 3:{
                    divider2.setVisibility(View.GONE);
                    break;
                }case 5:{
                    divider1.setVisibility(View.GONE);
                    break;
                }case 6:{
                    divider2.setVisibility(View.GONE);
                    break;
                }
            }
        }

        /**
         * Returns whether any button is counted in the mask. Example: positive text "OK", negative
         * text "Cancel" with a listener and no neutral text give mask 1|2 = 3, so updateDividers
         * hides the second divider. The same setup without a negative listener gives 1, so the
         * positive button gets the centred half-width layout.
         */
        private boolean setupButtons(boolean isFromNew) {
            int BIT_BUTTON_POSITIVE = 1;
            int BIT_BUTTON_NEGATIVE = 2;
            int BIT_BUTTON_NEUTRAL = 4;
            int whichButtons = 0;

            positiveButton = (Button) dialogView.findViewById(R.id.button1);
            positiveButton.setOnClickListener(buttonClickListener);
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
            }
            // These form views are only looked up and stored, and they are null when the inflated
            // layout lacks them.
            emailField = (EditText) dialogView.findViewById(R.id.email);
            loginSpinner = (Spinner) dialogView.findViewById(R.id.spinner_login);
            countryCodeView = (TextView) dialogView.findViewById(R.id.countryCode_login);
            loginView = (View) dialogView.findViewById(R.id.ligin_view);


            negativeButton = (Button) dialogView.findViewById(R.id.button2);
            negativeButton.setOnClickListener(buttonClickListener);
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                // Only when isFromNew is false does the negative text get the primary colour.
                if (!isFromNew) {
                    negativeButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                negativeButton.setText(negativeText);
                negativeButton.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
            }
            // This overrides the text check above. The negative button shows only when a listener
            // is set, and it can show with no text, yet it is still not counted in whichButtons; a
            // hidden one is not counted either.
            if (negativeListener != null) {
                negativeButton.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.GONE);
                whichButtons = whichButtons & ~BIT_BUTTON_NEGATIVE;
            }
            neutralButton = (Button) dialogView.findViewById(R.id.button3);
            neutralButton.setOnClickListener(buttonClickListener);
            if (TextUtils.isEmpty(neutralText)) {
                neutralButton.setVisibility(View.GONE);
            } else {
                neutralButton.setText(neutralText);
                neutralButton.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
            }

            // Exactly one bit set means a single button. Any mix of buttons, or none, goes to
            // updateDividers.
            if (whichButtons == BIT_BUTTON_POSITIVE) {
                setButtonWeight(positiveButton);
            } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
                // With only the negative flag set, the negative button gets the weight.
                setButtonWeight(negativeButton);
            } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
                setButtonWeight(neutralButton);
            } else {
                updateDividers(whichButtons);
            }

            return whichButtons != 0;
        }

        private void bindButtons() {
            setButton(DialogInterface.BUTTON_POSITIVE, positiveListener, positiveMessage);
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeListener, negativeMessage);
            setButton(DialogInterface.BUTTON_NEUTRAL, neutralListener, neutralMessage);
        }

        /**
         * An empty message hides the whole content panel rather than leaving a blank text view.
         * The title below follows the same pattern with its own panel.
         */
        private boolean setupMessage() {
            if (!TextUtils.isEmpty(message)) {
                TextView textView = (TextView) dialogView.findViewById(R.id.message);
                textView.setText(message);
                return true;
            } else {
                dialogView.findViewById(R.id.contentPanel).setVisibility(View.GONE);
                return false;
            }
        }

        private boolean setupTitle() {

            if (!TextUtils.isEmpty(title)) {
                TextView textView = (TextView) dialogView.findViewById(R.id.title_message);
                textView.setText(title);

                return true;
            } else {
                dialogView.findViewById(R.id.title_panel).setVisibility(View.GONE);

                return false;
            }
        }

        /**
         * The custom view fills the custom frame. In create, the return value decides whether the
         * content panel or the custom panel is hidden.
         */
        private boolean setupCustomView() {

            if (customView == null) {
                return false;
            } else {
                ((FrameLayout) dialogView.findViewById(R.id.custom)).addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                return true;
            }
        }

        /**
         * Creates the dialog with the options set
         *
         * @return Dialog
         */
        public CustomDialog create(boolean isFromNew) {

            // A non-zero layoutResId overrides the default layout, and isFromNew only picks which
            // default is inflated. Below, setupButtons is always called with true, whatever
            // isFromNew is.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            if (isFromNew) {
                view = inflater.inflate(layoutResId != 0 ? layoutResId : R.layout.cad__custom_dialog_rate, null);
            } else {
                view = inflater.inflate(layoutResId != 0 ? layoutResId : R.layout.cad__custom_dialog, null);
            }
            if (view == null) {
                return null;
            }
            dialogView = view;

            setupTitle();
            setupMessage();
            // shouldShowContent returns false, so the contentPanel branch below does not run and
            // the content panel keeps the visibility that setupMessage gave it.
            boolean contentPanel = shouldShowContent();
            boolean hasButtons = setupButtons(true);
            boolean hasCustomView = setupCustomView();

            if (contentPanel) {
                ((LinearLayout) dialogView.findViewById(R.id.contentPanel)).setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) dialogView.findViewById(R.id.customPanel).getLayoutParams();
                buttonParams.weight = 0.0f;
            }

            // A custom view takes the message's place: the content panel is emptied and hidden.
            // Without a custom view, the custom panel is hidden instead.
            if (hasCustomView) {
                ((LinearLayout) dialogView.findViewById(R.id.contentPanel)).removeAllViews();
                dialogView.findViewById(R.id.contentPanel).setVisibility(View.GONE);
            } else {
                dialogView.findViewById(R.id.customPanel).setVisibility(View.GONE);
            }

            // With no buttons, the panel is also removed from the root, which requires the root to
            // be a ViewGroup.
            if (!hasButtons) {

                View buttonPanel = dialogView.findViewById(R.id.buttonPanel);
                buttonPanel.setVisibility(View.GONE);
                ((ViewGroup) dialogView).removeView(buttonPanel);
            }

            dialog = new CustomDialog(context, R.style.CustomDialog);
            dialog.setContentView(dialogView);
            dialog.setFullWidth(fullWidthFlag);
            dialog.setCancelable(cancelable);
            // Order matters here. The handler needs the new dialog, and bindButtons wraps
            // listeners through buttonHandler, so it must run after this line; before it, clicks
            // would find no Messages.
            buttonHandler = new ButtonHandler(dialog);
            bindButtons();

            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            return dialog;
        }

        private boolean shouldShowContent() {
            return false;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On every start, after super.onStart, the current window attributes are copied and the
        // width is stretched to MATCH_PARENT while the height wraps its content.
        if(fullWidth) {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            final Window window = getWindow();
            params.copyFrom(window.getAttributes());

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
