package core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for the analytics schedulers: numbered, named daemon threads, so the event queue,
 * heartbeat and session timers are recognisable and never keep the process alive.
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * The counter is static, so thread numbers are unique across all factory instances and
     * schedulers.
     */
    private static final AtomicInteger count = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "analytics-" + count.incrementAndGet());
        // Daemon threads do not stop the process from exiting, so pending work on them may be
        // dropped.
        t.setDaemon(true);
        return t;
    }
}
