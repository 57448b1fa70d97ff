package app.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiViewAdapter;
import app.utils.NavigationUtils;
import callbacks.CountryListener;
import callbacks.TitleHost;

/**
 * Account list of the user's payment transactions (TRANSACTIONS) or of the active packages
 * (ACTIVE_PACKAGES), drawn by MultiViewAdapter's transaction and active-package rows. Active
 * packages come from the arguments when the account screen already fetched them, otherwise from
 * the server; transactions are fetched page by page as the list is scrolled to its end.
 */
public class TransactionsFragment extends Fragment {

    private static final String KEY_SCREEN_TYPE = "type";
    private static final String KEY_ACTIVE_PACKAGES = "activePackagesResponse";
    private static final int PAGE_SIZE = 20;

    private FragmentActivity activity;
    private ScreenType screenType = ScreenType.TRANSACTIONS;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private MultiViewAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private boolean loading = false, hasMore = true;

    public static TransactionsFragment newInstance(ScreenType screenType, Bundle args) {
        TransactionsFragment fragment = new TransactionsFragment();
        Bundle bundle = new Bundle();
        if (args != null && args.containsKey(KEY_ACTIVE_PACKAGES)) {
            bundle.putParcelableArrayList(KEY_ACTIVE_PACKAGES, args.getParcelableArrayList(KEY_ACTIVE_PACKAGES));
        }
        bundle.putSerializable(KEY_SCREEN_TYPE, screenType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        activity = getActivity();
        recyclerView = view.findViewById(R.id.transactions_recycler);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.empty_text);
        if (getArguments() != null && getArguments().getSerializable(KEY_SCREEN_TYPE) instanceof ScreenType) {
            screenType = (ScreenType) getArguments().getSerializable(KEY_SCREEN_TYPE);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiViewAdapter(activity, screenType, items);
        adapter.setCountryListener(packageListener);
        recyclerView.setAdapter(adapter);

        if (activity instanceof TitleHost) {
            ((TitleHost) activity).setTitle(getString(screenType == ScreenType.ACTIVE_PACKAGES
                    ? R.string.active_packages_title : R.string.transactions_title));
        }

        if (screenType == ScreenType.ACTIVE_PACKAGES) {
            List<Parcelable> given = getArguments() != null ? getArguments().getParcelableArrayList(KEY_ACTIVE_PACKAGES) : null;
            if (given != null && !given.isEmpty()) {
                showItems(new ArrayList<Object>(given), false);
            } else {
                loadActivePackages();
            }
        } else {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                        loadTransactions();
                    }
                }
            });
            if (hasMore || items.isEmpty()) loadTransactions();
        }
        return view;
    }

    private void loadActivePackages() {
        setLoading(true);
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> response) {
                if (!isAdded()) return;
                setLoading(false);
                items.clear();
                showItems(response != null ? new ArrayList<Object>(response) : new ArrayList<Object>(), false);
            }

            @Override
            public void onFailure(Error error) {
                showError(error);
            }
        });
    }

    private void loadTransactions() {
        setLoading(true);
        OttSDK.getInstance().getPaymentManager().getTransactionHistory(items.size() / PAGE_SIZE, PAGE_SIZE,
                new PaymentManager.PaymentCallback<List<TransactionHistory>>() {
                    @Override
                    public void onSuccess(List<TransactionHistory> response) {
                        if (!isAdded()) return;
                        setLoading(false);
                        hasMore = response != null && response.size() >= PAGE_SIZE;
                        showItems(response != null ? new ArrayList<Object>(response) : new ArrayList<Object>(), true);
                    }

                    @Override
                    public void onFailure(Error error) {
                        hasMore = false;
                        showError(error);
                    }
                });
    }

    private void showItems(List<Object> newItems, boolean append) {
        if (append) {
            items.addAll(newItems);
            adapter.appendItems(newItems, screenType);
        } else {
            items.clear();
            items.addAll(newItems);
            adapter.replaceItems(newItems);
        }
        emptyText.setText(screenType == ScreenType.ACTIVE_PACKAGES ? R.string.no_active_packages : R.string.no_transactions);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Row buttons of an active package: cancel the subscription, or change the plan on the
     * packages screen.
     */
    private final CountryListener packageListener = new CountryListener() {
        @Override
        public void onItemSelected(int position, Object item) {
            if (!(item instanceof ActivePackagesResponse)) return;
            ActivePackagesResponse activePackage = (ActivePackagesResponse) item;
            if (activePackage.getId() == null) return;
            setLoading(true);
            OttSDK.getInstance().getPaymentManager().cancelSubscription(activePackage.getId().longValue(),
                    activePackage.getGateway(), new PaymentManager.PaymentCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            if (!isAdded()) return;
                            setLoading(false);
                            if (message != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            loadActivePackages();
                        }

                        @Override
                        public void onFailure(Error error) {
                            showError(error);
                        }
                    });
        }

        @Override
        public void onItemCleared(int position, Object item) {
            NavigationUtils.openScreenFragment(activity, null, ScreenType.PACKAGES_MAIN);
        }
    };

    private void showError(Error error) {
        if (!isAdded()) return;
        setLoading(false);
        if (error != null && error.getMessage() != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
