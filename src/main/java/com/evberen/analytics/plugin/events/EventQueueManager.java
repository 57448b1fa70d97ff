/*
 * Keeps a process-wide queue of analytics events and delivers them to the configured aggregation
 * endpoint from one background thread. trackEvent wraps a parameter map in an Event and appends it
 * to the queue. start creates the queue and schedules a task that drains it in batches through
 * sendEvent, which picks POST or GET from SdkConfig. A failed send puts the event back at the
 * head, so order is kept, and successful responses are recorded by ACK id. start must run before
 * trackEvent, because the queue only exists once start has created it.
 */
package com.evberen.analytics.plugin.events;

import analytics.HttpResponse;
import analytics.HttpUtil;

import android.util.Log;

import config.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import core.Event;
import core.NamedThreadFactory;

public final class EventQueueManager {
    private static final Logger logger = Logger.getLogger(EventQueueManager.class.getSimpleName());

    private BlockingDeque<Event> eventQueue;

    private ScheduledExecutorService scheduler;

    /**
     * The endpoint and access key are read from SdkConfig once, when the singleton is built at
     * class load, so later config changes do not reach them.
     */
    private final String baseUrl = SdkConfig.getAggregationPoint();
    private final AtomicInteger startCount= new AtomicInteger(0);
    private final String accessKey = SdkConfig.getAuthToken();
    /**
     * Unlike the key, the analytics id can be replaced through setAnalyticsId, and each send reads
     * the current value.
     */
    private String analyticsId = SdkConfig.getAnalyticsId();

    private enum State { RUNNING, STOPPED }

    /**
     * Holds successful responses keyed by ACK id in arrival order; a repeated ACK id replaces the
     * stored response but keeps its first position, as LinkedHashMap does.
     */
    private Map<String, HttpResponse> responses = new LinkedHashMap<>();

    private State state = State.STOPPED;

    private static final EventQueueManager instance = new EventQueueManager();

    private EventQueueManager() {
    }

    /**
     * Sends the given event to the events endpoint URL.
     */
    private HttpResponse sendEvent(Event event, String data) {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            // Only the exact string POST selects a form post; any other value, including null,
            // falls through to a GET that carries the same three fields in the query.
            if (SdkConfig.getHttpMethod() != null && "POST".equals(SdkConfig.getHttpMethod())) {
                paramsMap.put("data", data);
                paramsMap.put("akey", accessKey);
                paramsMap.put("analytics_id", analyticsId);
                return HttpUtil.post(SdkConfig.standIn(baseUrl), paramsMap);
            } else {
                // Each value is URL-encoded as UTF-8, so a data value of a b is sent as data=a+b.
                String query = String.format("data=%s&akey=%s&analytics_id=%s", URLEncoder.encode(data, "UTF-8"),
                        URLEncoder.encode(accessKey, "UTF-8"), URLEncoder.encode(analyticsId, "UTF-8"));
                if(!SdkConfig.enabled){
                    // The query carries the access key, so only the endpoint is logged
                    logger.log(Level.INFO,"Trying to event connect to:" + baseUrl);
                    Log.e("HttpUtils","Trying to event connect to"+baseUrl);
                }
                return HttpUtil.get(SdkConfig.standIn(baseUrl) + "?" + query);
            }

        } catch (Throwable e) {
        }
        // Null means the event was not sent or did not succeed; the run loop puts the event back
        // on the queue.
        return null;
    }

    /**
     * Tracks an event with the specified parameters.
     *
     * @param params the parameters to include in the event
     */
    public Event trackEvent(Map<String, String> params) {
        Event event = Event.create(params, null);
        enqueueEvent(event);
        return event;
    }

    /**
     * Starts the event queue processing. Does nothing if already running.
     */
    public EventQueueManager start() {

        if (state != State.RUNNING) {
            // A fresh queue and a one-thread scheduler are created only when state is not RUNNING;
            // otherwise nothing is replaced and this is returned for chaining.
            eventQueue = new LinkedBlockingDeque<Event>();
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory());
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Event event = pollEvent();
                        int n = 0;
                        // At most 10 events go out per tick, and the task runs every 500 ms after
                        // a 500 ms delay: with 25 queued events that all succeed, the ticks send
                        // 10, 10 and 5, so the queue drains in about 1.5 s.
                        while (event != null && n < 10) {
                            n++;
                            String data = HttpUtil.serialize(event.getParams());
                            HttpResponse response = sendEvent(event, data);
                            // The first failure ends the batch, so an unreachable endpoint is
                            // retried once per tick with the same head event instead of cycling
                            // through the queue.
                            if (response == null || !response.isSuccessful()) {
                                // Kept at the head of the queue for the next send
                                eventQueue.offerFirst(event);
                                break;
                            }
                            // Events with a null or empty ACK id are still sent but leave no entry
                            // in responses.
                            if (response != null && response.isSuccessful() && event.getAckId() != null
                                    && !"".equals(event.getAckId())) {
                                // Store only successful responses and only ones with known ACK
                                responses.put(event.getAckId(), response);
                            }
                            event = pollEvent();
                        }

                    } catch (Throwable ignore) {
                    }
                }
            };
            scheduler.scheduleAtFixedRate(task, 500, 500, TimeUnit.MILLISECONDS);
            startCount.incrementAndGet();
            state = State.RUNNING;
        }
        return this;
    }

    public static final EventQueueManager getInstance() {
        return instance;
    }

    private Event pollEvent() {
        return eventQueue.poll();
    }

    private void enqueueEvent(Event event) {
        eventQueue.offer(event);
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }
}
