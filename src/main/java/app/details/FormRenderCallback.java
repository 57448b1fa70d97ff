/*
 * Renders a form reply into the action bottom sheet and keeps every view the sheet's template
 * uses. On success, each form element is turned by its field type into a cancel, plain or submit
 * button in the action container, a title or label in the title container, or a radio option. All
 * radio options go into one RadioGroup placed in the radio container. The radio listeners and the
 * submit listener share one single-slot FormOption array, so a submit sends whichever option was
 * tapped last. SubmitResultCallback later reads the stored views, source screen, content id and
 * option group to rebind the template.
 */
package app.details;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.utils.OttSdkBridge;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.scope.R;
import model.FormOption;

import java.util.List;

class FormRenderCallback implements OttSdkBridge.ApiStatusListener {
    final ActionBottomSheetDialogFragment fragment;
    final LinearLayout actionContainer;
    final LinearLayout radioContainer;
    final Resources resources;
    final LinearLayout.LayoutParams actionParams;
    final int actionStyleRes;
    final ContextThemeWrapper actionTheme;
    final LinearLayout.LayoutParams titleParams;
    final LinearLayout titleContainer;
    /**
     * Passed to the shared listener's onButtonClick by the form-button and submit-result
     * callbacks.
     */
    final Button button;
    /**
     * Set on each radio option and sent again with the template request after a stop action.
     */
    final String optionGroup;
    final LinearLayout.LayoutParams radioParams;
    final int radioStyleRes;
    final ProgressBar progressBar;
    /**
     * Compared with navigation_tv_guide after a submit to decide whether TV guide preferences are
     * written.
     */
    final String sourceScreen;
    final String contentId;
    final LinearLayout infoContainer;
    final LinearLayout extraContainer;
    final TextView headerView;
    final TextView subHeaderView;
    final FrameLayout imageFrame;
    final ImageView imageView;
    final TextView footerView;
    final TextView footerSubView;
    final TextView detailView;
    final TextView extraView;
    final AppCompatTextView tagView;
    final ConstraintLayout leftLayout;
    final ConstraintLayout rightLayout;
    final LinearLayout bottomLeft;
    final LinearLayout bottomRight;
    final LinearLayout bottomExtra;
    final LinearLayout bottomExtraTwo;
    final TextView priceView;
    final TextView priceSubView;
    final View divider;
    final ImageView iconView;

    /**
     * Only stores the references; no view is touched until a reply arrives.
     */
    FormRenderCallback(ActionBottomSheetDialogFragment fragment, LinearLayout actionContainer, LinearLayout radioContainer, Resources resources, LinearLayout.LayoutParams actionParams, int actionStyleRes, ContextThemeWrapper actionTheme, LinearLayout.LayoutParams titleParams, LinearLayout titleContainer, Button button, String optionGroup, LinearLayout.LayoutParams radioParams, int radioStyleRes, ProgressBar progressBar, String sourceScreen, String contentId, LinearLayout infoContainer, LinearLayout extraContainer, TextView headerView, TextView subHeaderView, FrameLayout imageFrame, ImageView imageView, TextView footerView, TextView footerSubView, TextView detailView, TextView extraView, AppCompatTextView tagView, ConstraintLayout leftLayout, ConstraintLayout rightLayout, LinearLayout bottomLeft, LinearLayout bottomRight, LinearLayout bottomExtra, LinearLayout bottomExtraTwo, TextView priceView, TextView priceSubView, View divider, ImageView iconView) {
        this.fragment = fragment;
        this.actionContainer = actionContainer;
        this.radioContainer = radioContainer;
        this.resources = resources;
        this.actionParams = actionParams;
        this.actionStyleRes = actionStyleRes;
        this.actionTheme = actionTheme;
        this.titleParams = titleParams;
        this.titleContainer = titleContainer;
        this.button = button;
        this.optionGroup = optionGroup;
        this.radioParams = radioParams;
        this.radioStyleRes = radioStyleRes;
        this.progressBar = progressBar;
        this.sourceScreen = sourceScreen;
        this.contentId = contentId;
        this.infoContainer = infoContainer;
        this.extraContainer = extraContainer;
        this.headerView = headerView;
        this.subHeaderView = subHeaderView;
        this.imageFrame = imageFrame;
        this.imageView = imageView;
        this.footerView = footerView;
        this.footerSubView = footerSubView;
        this.detailView = detailView;
        this.extraView = extraView;
        this.tagView = tagView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.bottomExtra = bottomExtra;
        this.bottomExtraTwo = bottomExtraTwo;
        this.priceView = priceView;
        this.priceSubView = priceSubView;
        this.divider = divider;
        this.iconView = iconView;
    }

    @Override
    public void onFailure(Error result) {
        // Hides the progress bar only; no error is shown and existing views stay as they were.
        fragment.setProgressVisible(false, progressBar);
    }

    @Override
    public void onSuccess(Object result) {
        FormData formData = (FormData) result;
        List<FormData.FormElement> elements = formData.getElements();
        // A null or empty element list renders nothing, but the progress bar is still hidden at
        // the end.
        if (elements != null) {
            int size = elements.size();
            if (size > 0) {
                // Single-slot array passed by reference to every radio and submit listener built
                // below, so a radio tap is seen by the submit button even if submit is listed
                // before the options. It stays null when the form has no radio option.
                FormOption selectedFormOption[] = new FormOption[1];
                // Built up front but only attached to the radio container when at least one radio
                // option exists.
                RadioGroup radioGroup = new RadioGroup(fragment.activity);
                radioGroup.setOrientation(LinearLayout.VERTICAL);
                radioGroup.setGravity(Gravity.CENTER);
                AppCompatTextView textLabelTitle = null;
                AppCompatTextView textLabelDescription = null;
                // Clears earlier buttons and radio groups so a repeat render does not add
                // duplicates; the title container is left as it is.
                actionContainer.removeAllViewsInLayout();
                radioContainer.removeAllViewsInLayout();

                // Each counter starts at -1 so its first increment gives insertion position 0, and
                // a value of 0 or more after the loop means that kind of element was seen.
                // textTitleIndex counts cancel, plain and submit buttons, and textDescIndex counts
                // titles and labels. For elements title, label, radio, radio, submit, cancel, all
                // three end at 1, with submit at action position 0 and cancel at 1.
                int textTitleIndex = -1;
                int textDescIndex = -1;
                int radioButtonIndex = -1;
                for (int index = 0; index < size; index++) {
                    FormData.FormElement formElement = elements.get(index);
                    String fieldType = formElement.getFieldType();
                    // Field types are matched case-insensitively against string resources and must
                    // not be null; any unmatched type is skipped.
                    if (fieldType.equalsIgnoreCase(resources.getString(R.string.cancel))) {
                        textTitleIndex += 1;
                        // A cancel button gets the cancel text and an empty element code; its
                        // listener only hides the button layouts.
                        final View button = fragment.createActionButton(resources.getString(R.string.action_cancel), "", textTitleIndex, actionParams, actionStyleRes, actionTheme);
                        button.setOnClickListener(new FormCancelClickListener(this));
                        actionContainer.addView(button, textTitleIndex);
                    } else if (fieldType.equalsIgnoreCase(resources.getString(R.string.title))) {
                        textDescIndex += 1;
                        // Titles and labels differ only in their style and in the flag passed as
                        // the last argument.
                        textLabelTitle = fragment.createTextView(formElement.getData(), textDescIndex, titleParams, new ContextThemeWrapper(fragment.activity, R.style.style_rendering_text_title), true);
                        titleContainer.addView(textLabelTitle, textDescIndex);
                    } else if (fieldType.equalsIgnoreCase(resources.getString(R.string.label))) {
                        textDescIndex += 1;
                        textLabelDescription = fragment.createTextView(formElement.getData(), textDescIndex, titleParams, new ContextThemeWrapper(fragment.activity, R.style.style_rendering_text_description), false);
                        titleContainer.addView(textLabelDescription, textDescIndex);
                    } else if (fieldType.equalsIgnoreCase(resources.getString(R.string.button))) {
                        textTitleIndex += 1;
                        // A plain button is built from the element's data and code;
                        // FormButtonClickListener then acts on the view's tag.
                        final View button = fragment.createActionButton(formElement.getData(), formElement.getElementCode(), textTitleIndex, actionParams, actionStyleRes, actionTheme);
                        button.setOnClickListener(new FormButtonClickListener(this));
                        actionContainer.addView(button, textTitleIndex);
                    } else if (fieldType.equalsIgnoreCase(resources.getString(R.string.radion_button))) {
                        radioButtonIndex += 1;
                        FormOption formOption = new FormOption();
                        formOption.setData(formElement.getData());
                        formOption.setElementCode(formElement.getElementCode());
                        formOption.setValue(formElement.getValue());
                        formOption.setFormCode(formElement.getFormCode());
                        formOption.setOptionGroup(optionGroup);
                        // The index counts radio options only, so the first option is 0 even when
                        // other elements come before it.
                        formOption.setIndex(radioButtonIndex);
                        View radioButton = fragment.createRadioButton(formOption, radioParams, radioStyleRes, new ContextThemeWrapper(fragment.activity, R.style.style_action_radio_button), fragment.activity, resources);
                        // the first option is selected until the user picks another one
                        if (radioButtonIndex == 0) {
                            selectedFormOption[0] = formOption;
                        }
                        radioGroup.addView(radioButton, radioButtonIndex);
                        // Every option's listener writes into the same array that the submit
                        // listener reads.
                        radioButton.setOnClickListener(new RadioOptionClickListener(this, selectedFormOption));
                    } else if (fieldType.equalsIgnoreCase(resources.getString(R.string.submit))) {
                        textTitleIndex += 1;
                        final View button = fragment.createActionButton(formElement.getData(), formElement.getElementCode(), textTitleIndex, actionParams, actionStyleRes, actionTheme);
                        // With no radio option in the form the array stays null, and a tap shows
                        // an error toast instead of submitting.
                        button.setOnClickListener(new SubmitClickListener(this, selectedFormOption));
                        actionContainer.addView(button, textTitleIndex);
                    }
                }
                // The info, header, sub-header, footer and image views are only ever made visible
                // here, never hidden, whichever kind of element was rendered.
                if (textDescIndex >= 0) {
                    titleContainer.setVisibility(View.VISIBLE);
                    infoContainer.setVisibility(View.VISIBLE);
                    subHeaderView.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    imageFrame.setVisibility(View.VISIBLE);
                }
                if (textTitleIndex >= 0) {
                    actionContainer.setVisibility(View.VISIBLE);
                    infoContainer.setVisibility(View.VISIBLE);
                    subHeaderView.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    imageFrame.setVisibility(View.VISIBLE);
                }
                if (radioButtonIndex >= 0) {
                    radioContainer.setVisibility(View.VISIBLE);
                    infoContainer.setVisibility(View.VISIBLE);
                    subHeaderView.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    imageFrame.setVisibility(View.VISIBLE);
                    // Child 0 is the first option added and must be a RadioButton; checking it
                    // matches the default already stored in the array.
                    RadioButton selectedRadioButton = (RadioButton) radioGroup.getChildAt(0);
                    selectedRadioButton.setChecked(true);
                    // Added once, after all options, into the radio container cleared above.
                    radioContainer.addView(radioGroup, 0);
                }
            }
        }
        // Runs for every reply, including a null or empty element list.
        fragment.setProgressVisible(false, progressBar);
    }
}
