package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.Error;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.MultiViewAdapter;
import app.utils.AppKeys;
import callbacks.CountryListener;

/**
 * Content-language picker (VIEW_LANGUAGES), drawn with MultiViewAdapter's language rows. The
 * configured content languages are shown with the stored preference ticked; applyLanguages, run by
 * the apply button and by back on the host, sends a changed choice to the server as the session's
 * language preference and then leaves the screen.
 */
public class LanguageSelectionFragment extends Fragment {

    private static final String KEY_LOGGED_IN = "is_logged_in";
    private static final String KEY_FROM_PAYMENT = "is_from_payment";

    private FragmentActivity activity;
    private RecyclerView languagesRecycler;
    private Button applyButton;
    private ProgressBar progressBar;
    private final ArrayList<ContentLanguage> languages = new ArrayList<>();
    /**
     * Empty when nothing is stored; applyLanguages compares the ticked codes with it to skip an
     * unchanged request.
     */
    private String storedCodes = "";
    /**
     * True while updateUserPreferences runs, so a second tap or back does not send another
     * request.
     */
    private boolean applying = false;

    public static LanguageSelectionFragment newInstance(ScreenType screenType, boolean isLoggedIn, boolean isFromPayment) {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppKeys.SCREEN_TYPE, screenType);
        args.putBoolean(KEY_LOGGED_IN, isLoggedIn);
        args.putBoolean(KEY_FROM_PAYMENT, isFromPayment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_selection, container, false);
        activity = getActivity();
        languagesRecycler = view.findViewById(R.id.languages_recycler);
        applyButton = view.findViewById(R.id.apply_button);
        progressBar = view.findViewById(R.id.progressBar);

        String stored = OttSDK.getInstance().getPreferenceManager().getPreferedLanguages();
        storedCodes = stored != null ? stored : "";
        // Without a stored choice, the languages the intro screen passed on are ticked.
        String initialCodes = storedCodes;
        if (initialCodes.isEmpty() && activity.getIntent() != null
                && activity.getIntent().getStringExtra(AppKeys.DEFAULT_LANGUAGES) != null) {
            initialCodes = activity.getIntent().getStringExtra(AppKeys.DEFAULT_LANGUAGES);
        }
        // Codes are matched exactly, with no trimming: "en,hi" ticks "en" and "hi". An empty
        // string splits to one empty entry, which ticks no language with a non-empty code.
        List<String> selectedCodes = Arrays.asList(initialCodes.split(","));
        // onCreateView runs again when the view is recreated; clearing keeps rows from being added
        // twice.
        languages.clear();
        List<ContentLanguage> configured = OttSDK.getInstance().getApplicationManager().getContentLanguages();
        if (configured != null) {
            for (ContentLanguage language : configured) {
                // Every configured language gets its flag set, so a tick from an earlier visit is
                // replaced.
                language.setIsSelected(selectedCodes.contains(language.getCode()));
                languages.add(language);
            }
        }

        MultiViewAdapter adapter = new MultiViewAdapter(activity, ScreenType.VIEW_LANGUAGES, languages);
        adapter.setCountryListener(new CountryListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                applyButton.setEnabled(true);
                languagesRecycler.getAdapter().notifyItemChanged(position); // shows the row's new tick
            }

            @Override
            public void onItemCleared(int position, Object item) {
            }
        });
        // Two languages per row.
        languagesRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        languagesRecycler.setAdapter(adapter);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguages();
            }
        });
        return view;
    }

    /**
     * Sends the ticked languages to the server when they differ from the stored ones, stores them
     * on success and leaves the screen. At least one language must stay ticked.
     */
    public void applyLanguages() {
        // activity is null until onCreateView has run.
        if (applying || activity == null) return;
        final String codes = selectedCodes();
        if (codes.isEmpty()) {
            Toast.makeText(activity, getString(R.string.select_one_language), Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is by string, so order counts: selectedCodes follows the configured
        // order, and a stored "hi,en" differs from a ticked "en,hi", which sends a request.
        if (codes.equals(storedCodes)) {
            leave(false);
            return;
        }
        applying = true;
        progressBar.setVisibility(View.VISIBLE);
        applyButton.setEnabled(false);
        OttSDK.getInstance().getUserManager().updateUserPreferences(codes, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                applying = false;
                // Stored before the isAdded check so the choice the server accepted is kept even
                // if the screen has gone.
                OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(codes);
                OttSDK.getInstance().getPreferenceManager().setPreferedMultiLanguages(codes);
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                leave(true);
            }

            @Override
            public void onFailure(Error error) {
                failed(error);
            }

            @Override
            public void onFailureList(List<Error> errorList) {
                failed(errorList != null && !errorList.isEmpty() ? errorList.get(0) : null);
            }
        });
    }

    private void failed(Error error) {
        // Cleared before the isAdded check so a later attempt is not blocked.
        applying = false;
        if (!isAdded()) return;
        progressBar.setVisibility(View.GONE);
        applyButton.setEnabled(true);
        if (error != null && error.getMessage() != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ticked codes, comma-joined in configured order, e.g. "en,hi"; empty when none is ticked.
     * Languages without a code are skipped.
     */
    private String selectedCodes() {
        StringBuilder codes = new StringBuilder();
        for (ContentLanguage language : languages) {
            if (language.getIsSelected() && language.getCode() != null) {
                if (codes.length() > 0) codes.append(",");
                codes.append(language.getCode());
            }
        }
        return codes.toString();
    }

    /**
     * First launch (opened from the intro) goes on to the main screen; after a sign-in that had
     * no languages the host closes with RESULT_OK; otherwise the screen is popped, or its host
     * closes with RESULT_OK when the languages changed.
     */
    private void leave(boolean changed) {
        Intent intent = activity.getIntent();
        boolean fromSignIn = getArguments() != null && getArguments().getBoolean(AppKeys.FROM_SIGNUP, false);
        // fromSignIn is checked first, so it wins over FROM_INTRO.
        if (fromSignIn) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (intent != null && intent.getBooleanExtra(AppKeys.FROM_INTRO, false)) {
            Intent main = new Intent(activity, MainActivity.class);
            // The new task replaces the intro's, so back from the main screen does not return to
            // onboarding.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
            activity.finish();
        } else if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
