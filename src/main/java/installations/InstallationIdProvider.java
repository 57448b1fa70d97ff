package installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationIdProvider {

    /**
     * Resolves asynchronously; callers read the id from the Task.
     */
    Task<String> getId();

    Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
