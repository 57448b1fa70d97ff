/*
 * Shows one error screen whose text comes from the fragment arguments. A country restriction
 * origin gets the message display, and every other origin gets content-not-found. If the host
 * activity is a ToolbarHost, it is captured on attach, and each resume clears its title and
 * disables its home button.
 */
package app.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberen.scope.R;

import callbacks.ToolbarHost;
import app.utils.AppKeys;

public class ErrorFragment extends ErrorStateFragment {
    private String errorMessage = "";
    private ToolbarHost toolbarHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.error_fragment, container, false);
        bindViews(root);
        // Arguments are required here. Without the message key, the text stays empty.
        if (getArguments().containsKey(AppKeys.ERROR_MESSAGE)) {
            errorMessage = getArguments().getString(AppKeys.ERROR_MESSAGE);
        }
        // Matched case-insensitively, so the origin "countryrestriction" also selects the message
        // display.
        if (getArguments().containsKey(AppKeys.NAV_FROM) && getArguments().getString(AppKeys.NAV_FROM).equalsIgnoreCase("CountryRestriction")) {
            showMessage(true, errorMessage, null, null);
        } else {
            showErrorMessage(errorMessage);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (toolbarHost != null) {
                toolbarHost.setTitle("");
                toolbarHost.setHomeEnabled(false);
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a ToolbarHost leaves toolbarHost null, and onResume checks for
            // that.
            toolbarHost = (ToolbarHost) activity;
        } catch (ClassCastException e) {
        }
    }

    public void showErrorMessage(String message) {
        showContentNotFound(true, message, "", null);
    }
}
