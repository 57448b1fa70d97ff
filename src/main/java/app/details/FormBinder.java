/*
 * Builds the form inside an action bottom sheet once the SDK answers a form request, or shows the
 * error when the request fails. The constructor only stores views, layout settings and the form
 * code. onSuccess then walks the returned elements in order, filling a label, a row of buttons and
 * a horizontal radio group. A one-element array holds the chosen option and is shared by every
 * radio listener and the submit listener, so submit reads the option that was clicked last. Both
 * callbacks end by hiding the progress bar.
 */
package app.details;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.evberen.ottsdk.model.FormData;
import com.evberen.scope.R;

import java.util.List;

import app.utils.OttSdkBridge;
import model.FormOption;

class FormBinder implements OttSdkBridge.ApiStatusListener {
  final ActionBottomSheetDialogFragment fragment;
  final Resources resources;
  final LinearLayout.LayoutParams buttonParams;
  final int buttonMargin;
  final androidx.appcompat.view.ContextThemeWrapper themeContext;
  final LinearLayout buttonContainer;
  final TextView labelView;
  /**
   * Stored as the parent form code of every radio option built in onSuccess.
   */
  final String formCode;
  final LinearLayout.LayoutParams radioParams;
  final int radioMargin;
  final ProgressBar progressBar;
  final LinearLayout radioContainer;
  final FrameLayout loadingView;
  final AppCompatTextView errorView;
  /**
   * May be null, so onFailure checks it before hiding it.
   */
  final RelativeLayout formContainer;
  @Override
  public void onFailure(com.evberen.ottsdk.model.Error error) {
    // Assumes the error is not null, unlike FormSubmitResultCallback, which checks it.
    errorView.setText(error.getMessage());
    errorView.setVisibility(View.VISIBLE);
    if (formContainer != null) {
      formContainer.setVisibility(View.GONE);
    }
    fragment.setProgressVisible(false, progressBar);
  }
  @Override
  public void onSuccess(Object t) {
    // The result is cast to FormData without a check. A null or empty element list skips all
    // building but still hides the progress bar, and the loading view stays shown.
    FormData formData = (FormData) t;
    List<FormData.FormElement> elements = formData.getElements();
    if (elements != null) {
      int elementsCount = elements.size();
      if (elementsCount > 0) {
        //Current selected radio button
        FormOption[] selected = new FormOption[1];
        // radioIndex counts buttons (cancel, button, submit) and gives each one its insert
        // position in buttonContainer, while selectedIndex counts radio options separately. For
        // elements label, radio-button, radio-button, submit, cancel, the radios get positions 0
        // and 1, submit goes in at 0 and cancel at 1.
        int radioIndex = -1;
        int selectedIndex = -1;
        RadioGroup rg = new RadioGroup(fragment.activity);
        rg.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < elementsCount; i++) {
          FormData.FormElement element = elements.get(i);
          String fieldType = element.getFieldType();
          // Field types are compared ignoring case, and an unknown type is skipped without moving
          // either counter.
          if (fieldType.equalsIgnoreCase("cancel")) {
            radioIndex++;
            // Cancel takes its text from the app's own string rather than the element data, and
            // its click only closes the dialog.
            View button = fragment.createActionButton(resources.getString(R.string.action_cancel), "",
                    radioIndex, buttonParams, buttonMargin, themeContext);
            button.setOnClickListener(new CancelClickListener(this));
            buttonContainer.addView(button, radioIndex);
          } else if (fieldType.equalsIgnoreCase("label")) {
            labelView.setText(element.getData());
            labelView.setVisibility(View.VISIBLE);
          } else if (fieldType.equalsIgnoreCase("button")) {
            radioIndex++;
            View button = fragment.createActionButton(element.getData(), element.getElementCode(),
                    radioIndex, buttonParams, buttonMargin, themeContext);
            // ActionClickListener acts on the clicked view's tag and responds only to subscribe or
            // upgrade.
            button.setOnClickListener(new ActionClickListener(this));
            buttonContainer.addView(button, radioIndex);
          } else if (fieldType.equalsIgnoreCase("radio-button")) {
            selectedIndex++;
            FormOption option = new FormOption();
            option.setData(element.getData());
            option.setElementCode(element.getElementCode());
            option.setValue(element.getValue());
            option.setFormCode(element.getFormCode());
            option.setParentFormCode(formCode);
            option.setPosition(selectedIndex);
            View rb = fragment.createRadioButton(option, radioParams, radioMargin,
                    new androidx.appcompat.view.ContextThemeWrapper(fragment.activity, R.style.style_action_radio_button),
                    fragment.activity, resources);
            // The first radio option is the default choice and matches the button checked after
            // the loop, so submitting without any radio click still has an option.
            if (selectedIndex == 0)
              selected[0] = option;

            rg.addView(rb, selectedIndex);
            rb.setOnClickListener(new RadioSelectListener(this, selected));
          } else if (fieldType.equalsIgnoreCase("submit")) {
            radioIndex++;
            AppCompatButton button = fragment.createActionButton(element.getData(), element.getElementCode(),
                    radioIndex, buttonParams, buttonMargin, themeContext);
            // Submit gets the shared selection array, so it sees radio clicks made after it was
            // built.
            button.setOnClickListener(new FormSubmitClickListener(this, selected, button));
            buttonContainer.addView(button, radioIndex);
          }
        }
        // Any button or any radio option makes both containers visible.
        if (radioIndex >= 0) {
          radioContainer.setVisibility(View.VISIBLE);
          buttonContainer.setVisibility(View.VISIBLE);
        }

        if (selectedIndex >= 0) {
          buttonContainer.setVisibility(View.VISIBLE);
          radioContainer.setVisibility(View.VISIBLE);
          ((RadioButton) rg.getChildAt(0)).setChecked(true);
          // The group is added only after all its children exist, at position 0, and its first
          // radio button is checked to match selected[0].
          radioContainer.addView(rg, 0);
        }

        // The loading view is hidden only on this non-empty path.
        loadingView.setVisibility(View.GONE);
      }
    }
    fragment.setProgressVisible(false, progressBar);
  }

  FormBinder(
          ActionBottomSheetDialogFragment fragment,
          Resources resources,
          LinearLayout.LayoutParams buttonParams,
          int buttonMargin,
          androidx.appcompat.view.ContextThemeWrapper themeContext,
          LinearLayout buttonContainer,
          TextView labelView,
          String formCode,
          LinearLayout.LayoutParams radioParams,
          int radioMargin,
          ProgressBar progressBar,
          LinearLayout radioContainer,
          FrameLayout loadingView,
          AppCompatTextView errorView,
          RelativeLayout formContainer) {
    this.fragment = fragment;
    this.resources = resources;
    this.buttonParams = buttonParams;
    this.buttonMargin = buttonMargin;
    this.themeContext = themeContext;
    this.buttonContainer = buttonContainer;
    this.labelView = labelView;
    this.formCode = formCode;
    this.radioParams = radioParams;
    this.radioMargin = radioMargin;
    this.progressBar = progressBar;
    this.radioContainer = radioContainer;
    this.loadingView = loadingView;
    this.errorView = errorView;
    this.formContainer = formContainer;
  }
}
