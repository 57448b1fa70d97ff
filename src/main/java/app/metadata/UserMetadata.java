/*
 * Keeps a session's user id and two key-value maps, custom and internal, in memory and writes
 * changes to file storage through backgroundExecutor. The user id and each map live in an
 * AtomicMarkableReference whose mark means "changed since last write". Setters set the mark, and
 * the write path clears it under a lock and then writes outside that lock. create loads the saved
 * keys and user id for a session with the mark cleared, while the constructor starts empty.
 */
package app.metadata;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.common.g_2;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class UserMetadata {

    private final MetadataStore customKeys;
    private final MetadataStore internalKeys;
    private final AtomicMarkableReference<String> userId;
    private final MetadataFileStorage storage;
    private final String sessionId;
    private final g_2 backgroundExecutor;

    public UserMetadata(final String currentSessionId, persistence.FileStore fileStore, g_2 backgroundExecutor) {
        this.customKeys = new MetadataStore(false);
        this.internalKeys = new MetadataStore(true);
        this.userId = new AtomicMarkableReference<>(null, false);
        this.sessionId = currentSessionId;
        this.storage = new MetadataFileStorage(fileStore);
        this.backgroundExecutor = backgroundExecutor;
    }

    public static UserMetadata create(
            String sessionId, persistence.FileStore fileStore, g_2 backgroundExecutor) {
        final MetadataFileStorage storage = new MetadataFileStorage(fileStore);

        final UserMetadata metadata = new UserMetadata(sessionId, fileStore, backgroundExecutor);
        metadata.customKeys.storage.getReference().loadEntries(storage.readKeys(sessionId, false));
        metadata.internalKeys.storage.getReference().loadEntries(storage.readKeys(sessionId, true));
        // The loaded id is stored unmarked, so it is not written back until setUserId changes it.
        metadata.userId.set(storage.readUserId(sessionId), false);

        return metadata;
    }

    private void persistIfDirty() {
        boolean wasDirty = false;
        String currentUserId = null;

        // The mark is read and cleared under the same lock setUserId uses, so a change made after
        // this point marks the id again and is written by its own flush.
        synchronized (userId) {
            if (userId.isMarked()) {
                wasDirty = true;
                currentUserId = getUserId();
                userId.set(currentUserId, false);
            }
        }

        if (wasDirty) {
            storage.writeUserId(sessionId, currentUserId);
        }
    }

    public void setUserId(String identifier) {
        identifier = KeyValueMap.truncate(identifier, 1024);

        synchronized (userId) {
            // If CommonUtils.A returns true for the new and current id, the id stays unmarked and
            // flushUserId is not passed on.
            if (CommonUtils.A(identifier, userId.getReference())) {
                return;
            }
            userId.set(identifier, true);
        }
        backgroundExecutor.g(this::flushUserId);
    }

    private Object flushUserId() throws Exception {
        persistIfDirty();
        return null;
    }

    public Map<String, String> getCustomKeys() {
        return customKeys.snapshot();
    }

    public Map<String, String> getInternalKeys() {
        return internalKeys.snapshot();
    }

    public String getUserId() {
        return userId.getReference();
    }

    public boolean setCustomKey(String key, String value) {
        return customKeys.tryPut(key, value);
    }

    /**
     * Reads the stored user id for a session without building a UserMetadata.
     */
    public static String loadUserId(String sessionId, persistence.FileStore fileStore) {
        return new MetadataFileStorage(fileStore).readUserId(sessionId);
    }

    private class MetadataStore {

        final AtomicMarkableReference<KeyValueMap> storage;
        private final AtomicReference<Callable<Void>> pendingTask;
        private final boolean internal;

        public MetadataStore(boolean internal) {
            this.internal = internal;
            pendingTask = new AtomicReference<>(null);
            // internal keys allow longer values
            final int maxValueSize = internal ? 8192 : 1024;
            storage = new AtomicMarkableReference<>(
                    new KeyValueMap(64, maxValueSize),
                    false);
        }

        public boolean tryPut(String key, String value) {
            synchronized (this) {
                // A rejected put leaves the map and its mark as they were and schedules nothing.
                if (!storage.getReference().tryPut(key, value)) {
                    return false;
                }
                storage.set(storage.getReference(), true);
            }
            scheduleSave();
            return true;
        }

        private void scheduleSave() {
            final Callable<Void> saveTask = this::clearPendingTask;
            // Only one save task is pending at a time. Further puts made before it runs fail the
            // compareAndSet, and the task then writes the latest whole map once; three quick puts
            // give one write holding all three keys.
            if (pendingTask.compareAndSet(null, saveTask)) {
                backgroundExecutor.g(saveTask);
            }
        }

        private Void clearPendingTask() throws Exception {
            // pendingTask is cleared before the write, so a put made during the write schedules
            // another task and is not lost.
            pendingTask.set(null);
            persistEntries();
            return null;
        }

        private void persistEntries() {
            Map<String, String> entries = null;
            synchronized (this) {
                if (storage.isMarked()) {
                    entries = storage.getReference().toMap();
                    storage.set(storage.getReference(), false);
                }
            }

            if (entries != null) {
                UserMetadata.this.storage.writeKeys(UserMetadata.this.sessionId, entries, internal);
            }
        }

        public Map<String, String> snapshot() {
            return storage.getReference().toMap();
        }
    }

}
