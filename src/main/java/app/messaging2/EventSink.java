/*
 * Sink that receives typed events with payloads and registers consumers under a UUID.
 */
package app.messaging2;

import java.util.UUID;

import content.ContentInfoCompat;

import events.EventPayload;

import app.support.ServiceFactory;

public interface EventSink {
    void dispatch(ContentInfoCompat eventType, EventPayload eventPayload);

    void register(UUID uuid, ServiceFactory consumer);
}
