/*
 * Immutable value type for an image message whose owner is an agent. It holds an id, a creation
 * time, a file, a sender name and an avatar, and exposes them through the MessageOwner.Agent and
 * ImageMessage getters. Equality, hashing and the text form all use the same five fields in the
 * same order.
 */
package app.core;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import ru.eltebex.chat_sdk.entity.EltebexFile;

public final class AgentImageMessage implements MessageOwner.Agent, ImageMessage {

    public final long id;

    public final Calendar createdAt;

    public final EltebexFile file;

    public final String name;

    public final String avatar;

    /**
     * Every reference argument must be non-null, or checkNotNullParameter throws naming that
     * parameter. The id may be any long value, including zero or a negative one.
     */
    public AgentImageMessage(long id, Calendar createdAt, EltebexFile file, String name, String avatar) {
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        this.id = id;
        this.createdAt = createdAt;
        this.file = file;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public final String getAvatar() {
        return this.avatar;
    }

    @Override
    public final Calendar getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public final EltebexFile getFile() {
        return this.file;
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false. Two messages
     * are therefore equal only when all five fields match.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AgentImageMessage)) {
            return false;
        }
        AgentImageMessage agentImageMessage = (AgentImageMessage) other;
        if (getId() != agentImageMessage.getId()) {
            return false;
        }
        if (!Intrinsics.areEqual(getCreatedAt(), agentImageMessage.getCreatedAt())) {
            return false;
        }
        if (!Intrinsics.areEqual(getFile(), agentImageMessage.getFile())) {
            return false;
        }
        if (!Intrinsics.areEqual(getName(), agentImageMessage.getName())) {
            return false;
        }
        return Intrinsics.areEqual(getAvatar(), agentImageMessage.getAvatar());
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        // Folds the field hashes in the same order as equals, multiplying by 31 before each
        // addition, with int overflow wrapping silently. For example, field hashes 1, 2, 3, 4, 5
        // give ((((1*31+2)*31+3)*31+4)*31+5) = 986115.
        return this.avatar.hashCode() + ((this.name.hashCode() + ((this.file.hashCode() + ((this.createdAt.hashCode() + (Long.hashCode(getId()) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        long id = getId();
        Calendar createdAt = getCreatedAt();
        EltebexFile file = getFile();
        String name = getName();
        String avatar = getAvatar();
        // The text form is labelled EltebexMessageAgentImage rather than with the class name.
        StringBuilder sb = new StringBuilder("EltebexMessageAgentImage(id=");
        sb.append(id);
        sb.append(", createdAt=");
        sb.append(createdAt);
        sb.append(", file=");
        sb.append(file);
        sb.append(", name=");
        sb.append(name);
        sb.append(", avatar=");
        sb.append(avatar);
        sb.append(")");
        return sb.toString();
    }
}
