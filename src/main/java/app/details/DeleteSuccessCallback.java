/*
 * Receives the template-info reply requested after a stop action submitted from the TV guide, then
 * notifies the sheet's shared listener and may close the sheet.
 */
package app.details;

import app.utils.OttSdkBridge;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Error;

class DeleteSuccessCallback implements OttSdkBridge.ApiStatusListener {
    final SubmitResultCallback submitResult;
    /**
     * Action code parsed from the submitted data; on this path it always starts with 0, 3 or 4.
     */
    final String recordCode;

    DeleteSuccessCallback(SubmitResultCallback submitResult, String recordCode) {
        this.submitResult = submitResult;
        this.recordCode = recordCode;
    }

    @Override
    public void onFailure(Error result) {

    }

    @Override
    public void onSuccess(Object result) {
        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) result;
        if (ActionBottomSheetDialogFragment.listener != null) {
            ActionBottomSheetDialogFragment.listener.onButtonClick(submitResult.submitListener.renderCallback.button, null, (((MainActivity) submitResult.submitListener.renderCallback.fragment.activity).isBottomBarVisible()) ? ButtonType.DELETE_RECORD : ButtonType.DELETE_RECORD_FROM_VIEWALL);
        }
        // A code starting with 3 or 4 closes the sheet; one starting with 0 leaves it open.
        if (!recordCode.startsWith("0")) {
            submitResult.submitListener.renderCallback.fragment.dismiss();
        }
    }
}
