/*
 * Receives the template-info reply requested after a stop action submitted outside the TV guide;
 * the reply is cast to BottomTemplateInfo, and neither outcome changes the sheet.
 */
package app.details;

import app.utils.OttSdkBridge;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Error;

class DeleteNoopCallback implements OttSdkBridge.ApiStatusListener {
    final SubmitResultCallback submitResult;

    DeleteNoopCallback(SubmitResultCallback submitResult) {
        this.submitResult = submitResult;
    }

    @Override
    public void onFailure(Error result) {

    }

    @Override
    public void onSuccess(Object result) {
        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) result;
    }
}
