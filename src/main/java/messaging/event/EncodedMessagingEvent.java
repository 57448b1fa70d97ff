/*
 * Immutable message that holds one optional MessagingClientEvent. The event is set through
 * Builder, tagged as protobuf field 1 and passed to h0_2.a to produce a byte array.
 */
package messaging.event;

import androidx.annotation.Nullable;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.h0_2;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class EncodedMessagingEvent {

    private static final EncodedMessagingEvent DEFAULT_INSTANCE =
            EncodedMessagingEvent.newBuilder().build();

    @Nullable
    private final MessagingClientEvent event;

    /**
     * Package-private, so code outside this package creates instances through newBuilder.
     */
    EncodedMessagingEvent(@Nullable MessagingClientEvent event) {
        this.event = event;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Tag 1 gives the event field number 1 in the protobuf encoding.
     */
    @Protobuf(tag = 1)
    @Nullable
    public MessagingClientEvent getEvent() {
        return event;
    }

    /** Encodes this message to protocol buffers. */
    public byte[] toByteArray() {
        return h0_2.a(this);
    }

    /**
     * {@code Builder} is used for building a {@link EncodedMessagingEvent}.
     */
    public static final class Builder {

        /**
         * Stays null unless setEvent is called, so build() alone produces a message whose getEvent
         * returns null.
         */
        @Nullable
        private MessagingClientEvent event = null;

        Builder() {
        }

        public EncodedMessagingEvent build() {
            // Each call creates a new instance, so a later setEvent on the same builder does not
            // change messages that were already built.
            return new EncodedMessagingEvent(event);
        }

        public Builder setEvent(MessagingClientEvent event) {
            this.event = event;
            return this;
        }
    }
}
