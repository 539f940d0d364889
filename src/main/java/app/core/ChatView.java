/*
 * Declares the operations a chat screen exposes: connection state, drafts, forms, feedback,
 * removing messages, marking them read, scrolling and clearing history. ChatState is an immutable
 * snapshot of all the screen's data. It can be built whole, copied with new values, or filled from
 * defaults through a bit mask. ChatState.copyDefault and the mask constructor use the same bit
 * order, one bit per field in declaration order. SendDefaults applies the same mask scheme to
 * send, where a set bit drops the optional id.
 */
package app.core;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ru.eltebex.chat_sdk.entity.EltebexConnectionState;
import ru.eltebex.chat_sdk.entity.EltebexFeedback;
import ru.eltebex.chat_sdk.entity.EltebexForm;
import ru.eltebex.chat_sdk.entity.EltebexMessageDraft;
import ru.eltebex.chat_sdk.entity.EltebexOfflineFormSettings;

public interface ChatView {
    void setChatState(ConnectionInfo data);

    void showAttachment(AttachmentItem data, Function1 callback);

    boolean hasOfflineForm();

    void setDraft(EltebexMessageDraft draft);

    void setConnectionState(ConnectionInfo state);

    EltebexMessageDraft getDraft();

    /**
     * Stateless marker types. Each has one shared INSTANCE, so a marker can be told apart by
     * identity or by instanceof.
     */
    interface ChatStateMarker {
        final class IdleMarker implements ChatStateMarker {
            public static final IdleMarker INSTANCE = new IdleMarker();
        }

        final class ActiveMarker implements ChatStateMarker {
            public static final ActiveMarker INSTANCE = new ActiveMarker();
        }
    }

    void clearHistory();

    void removeMessage(long data);

    void showForm(EltebexForm data);

    void hideForm(EltebexForm data);

    void send(String text, Long id);

    void showFeedback(MessageItem data, EltebexFeedback feedback);

    void reset();

    void markRead(long data);

    void scrollToMessage(long messageId);

    /**
     * A new ChatState is built for every change, since all fields are final. The lists and maps
     * are stored as given, so anyone still holding them can still change them.
     */
    final class ChatState {
        public final EltebexConnectionState connectionState;
        public final String clientToken;
        public final List messages;
        public final Map formMap;
        public final boolean previousPageIsAvailable;
        public final boolean previousPageIsLoading;
        public final boolean inited;
        public final EltebexOfflineFormSettings offlineFormSettings;
        public final FeedbackEvent feedbackEvent;
        public final Map thumbnailMap;

        /**
         * connectionState, clientToken, messages, formMap and thumbnailMap must not be null, and
         * the checks throw at once if they are. offlineFormSettings and feedbackEvent may be null
         * and are stored unchecked.
         */
        public ChatState(EltebexConnectionState connectionState, String clientToken, List messages, Map formMap, boolean previousPageIsAvailable, boolean previousPageIsLoading, boolean inited, EltebexOfflineFormSettings offlineFormSettings, FeedbackEvent feedbackEvent, Map thumbnailMap) {
            Intrinsics.checkNotNullParameter(connectionState, "connectionState");
            Intrinsics.checkNotNullParameter(clientToken, "clientToken");
            Intrinsics.checkNotNullParameter(messages, "messages");
            Intrinsics.checkNotNullParameter(formMap, "formMap");
            Intrinsics.checkNotNullParameter(thumbnailMap, "thumbnailMap");
            this.connectionState = connectionState;
            this.clientToken = clientToken;
            this.messages = messages;
            this.formMap = formMap;
            this.previousPageIsAvailable = previousPageIsAvailable;
            this.previousPageIsLoading = previousPageIsLoading;
            this.inited = inited;
            this.offlineFormSettings = offlineFormSettings;
            this.feedbackEvent = feedbackEvent;
            this.thumbnailMap = thumbnailMap;
        }

        /**
         * Copies {@code state}, taking each value whose bit is set in {@code mask} from {@code state}.
         */
        public static ChatState copyDefault(ChatState state, EltebexConnectionState connectionState, String clientToken, List messages, Map formMap, boolean previousPageIsAvailable, boolean previousPageIsLoading, boolean inited, EltebexOfflineFormSettings offlineFormSettings, FeedbackEvent feedbackEvent, Map thumbnailMap, int mask, Object unused) {
            // The result goes through copy, so the same null checks apply to the chosen values.
            // For example, mask 0x3FB has every bit except 4 set, so only messages comes from the
            // arguments and all other fields are kept from state. The trailing Object argument is
            // never read.
            return state.copy((mask & 1) != 0 ? state.connectionState : connectionState,
                    (mask & 2) != 0 ? state.clientToken : clientToken,
                    (mask & 4) != 0 ? state.messages : messages,
                    (mask & 8) != 0 ? state.formMap : formMap,
                    (mask & 0x10) != 0 ? state.previousPageIsAvailable : previousPageIsAvailable,
                    (mask & 0x20) != 0 ? state.previousPageIsLoading : previousPageIsLoading,
                    (mask & 0x40) != 0 ? state.inited : inited,
                    (mask & 0x80) != 0 ? state.offlineFormSettings : offlineFormSettings,
                    (mask & 0x100) != 0 ? state.feedbackEvent : feedbackEvent,
                    (mask & 0x200) != 0 ? state.thumbnailMap : thumbnailMap);
        }

        /**
         * Builds a new instance from exactly the arguments given and ignores this instance's
         * fields. List and map references are passed straight through, so the copy shares them
         * with the caller.
         */
        public final ChatState copy(EltebexConnectionState connectionState, String clientToken, List messages, Map formMap, boolean previousPageIsAvailable, boolean previousPageIsLoading, boolean inited, EltebexOfflineFormSettings offlineFormSettings, FeedbackEvent feedbackEvent, Map thumbnailMap) {
            Intrinsics.checkNotNullParameter(connectionState, "connectionState");
            Intrinsics.checkNotNullParameter(clientToken, "clientToken");
            Intrinsics.checkNotNullParameter(messages, "messages");
            Intrinsics.checkNotNullParameter(formMap, "formMap");
            Intrinsics.checkNotNullParameter(thumbnailMap, "thumbnailMap");
            return new ChatState(connectionState, clientToken, messages, formMap, previousPageIsAvailable, previousPageIsLoading, inited, offlineFormSettings, feedbackEvent, thumbnailMap);
        }

        public final String getClientToken() {
            return this.clientToken;
        }

        public final EltebexConnectionState getConnectionState() {
            return this.connectionState;
        }

        public final Map getFormMap() {
            return this.formMap;
        }

        /**
         * Fields are checked in declaration order and the first difference returns false.
         * connectionState is compared by reference. The other object fields use
         * Intrinsics.areEqual, which treats two nulls as equal, so the nullable settings and
         * feedback fields compare without risk.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;

            if (!(other instanceof ChatState)) return false;

            ChatState that = (ChatState) other;

            if (this.connectionState != that.connectionState) return false;

            if (!Intrinsics.areEqual(this.clientToken, that.clientToken)) return false;

            if (!Intrinsics.areEqual(this.messages, that.messages)) return false;

            if (!Intrinsics.areEqual(this.formMap, that.formMap)) return false;

            if (this.previousPageIsAvailable != that.previousPageIsAvailable)
                return false;

            if (this.previousPageIsLoading != that.previousPageIsLoading)
                return false;

            if (this.inited != that.inited) return false;

            if (!Intrinsics.areEqual(this.offlineFormSettings, that.offlineFormSettings))
                return false;

            if (!Intrinsics.areEqual(this.feedbackEvent, that.feedbackEvent)) return false;

            if (!Intrinsics.areEqual(this.thumbnailMap, that.thumbnailMap)) return false;

            return true;
        }

        public final boolean isInited() {
            return this.inited;
        }

        public final List getMessages() {
            return this.messages;
        }

        public final EltebexOfflineFormSettings getOfflineFormSettings() {
            return this.offlineFormSettings;
        }

        /**
         * Uses the same fields as equals, so equal states get equal hashes. Each field is folded
         * in with the multiplier 31. Booleans count as 1 or 0, and the two nullable fields count
         * as 0 when null. The non-null fields are dereferenced directly, which the constructor
         * checks make possible.
         */
        @Override
        public int hashCode() {
            int result = this.connectionState.hashCode();
            result = 31 * result + this.clientToken.hashCode();
            result = 31 * result + this.messages.hashCode();
            result = 31 * result + this.formMap.hashCode();
            result = 31 * result + (this.previousPageIsAvailable ? 1 : 0);
            result = 31 * result + (this.previousPageIsLoading ? 1 : 0);
            result = 31 * result + (this.inited ? 1 : 0);
            result = 31 * result + (this.offlineFormSettings == null ? 0 : this.offlineFormSettings.hashCode());
            result = 31 * result + (this.feedbackEvent != null ? this.feedbackEvent.hashCode() : 0);
            result = 31 * result + this.thumbnailMap.hashCode();
            return result;
        }

        public final boolean isPreviousPageIsAvailable() {
            return this.previousPageIsAvailable;
        }

        public final boolean isPreviousPageIsLoading() {
            return this.previousPageIsLoading;
        }

        public final Map getThumbnailMap() {
            return this.thumbnailMap;
        }

        @Override
        public String toString() {
            return "Model(connectionState=" + this.connectionState + ", clientToken=" + this.clientToken + ", messages=" + this.messages + ", formMap=" + this.formMap + ", previousPageIsAvailable=" + this.previousPageIsAvailable + ", previousPageIsLoading=" + this.previousPageIsLoading + ", inited=" + this.inited + ", offlineFormSettings=" + this.offlineFormSettings + ", feedbackEvent=" + this.feedbackEvent + ", thumbnailMap=" + this.thumbnailMap + ")";
        }

        /**
         * Uses the default for each value whose bit is set in {@code mask}.
         */
        public ChatState(EltebexConnectionState connectionState, String clientToken, List messages, Map formMap, boolean previousPageIsAvailable, boolean previousPageIsLoading, boolean inited, EltebexOfflineFormSettings offlineFormSettings, FeedbackEvent feedbackEvent, Map thumbnailMap, int mask, DefaultConstructorMarker marker) {
            // Each set bit replaces its argument with a default, using the same bit order as
            // copyDefault. Mask 0x3FF gives CONNECTING, an empty token, an empty message list,
            // MapsKt.emptyMap() for both maps, previousPageIsAvailable true, loading and
            // inited false, and no offline settings or feedback. The marker argument is not read.
            this((mask & 1) != 0 ? EltebexConnectionState.CONNECTING : connectionState,
                    (mask & 2) != 0 ? "" : clientToken,
                    (mask & 4) != 0 ? CollectionsKt.emptyList() : messages,
                    (mask & 8) != 0 ? MapsKt.emptyMap() : formMap,
                    (mask & 0x10) != 0 ? true : previousPageIsAvailable,
                    (mask & 0x20) != 0 ? false : previousPageIsLoading,
                    (mask & 0x40) == 0 ? inited : false,
                    (mask & 0x80) != 0 ? null : offlineFormSettings,
                    (mask & 0x100) == 0 ? feedbackEvent : null,
                    (mask & 0x200) != 0 ? MapsKt.emptyMap() : thumbnailMap);
        }
    }

    /**
     * Fills in the default id for ChatView.send before delegating to the view's own method.
     */
    abstract class SendDefaults {
        public static void send(ChatView view, String text, Long id, int mask, Object superCall) {
            // Only a null superCall is accepted; any other value throws before the view is called.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: send");
            }
            // Bit 2 replaces id with null: send(view, "hi", 5L, 2, null) calls view.send("hi",
            // null). No bit is checked for text, which is always passed through as given.
            view.send(text, (mask & 2) != 0 ? null : id);
        }
    }
}
