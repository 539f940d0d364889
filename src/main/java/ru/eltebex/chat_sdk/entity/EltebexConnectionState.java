package ru.eltebex.chat_sdk.entity;

/**
 * Connection state of the support chat.
 */
public enum EltebexConnectionState {
    CONNECTING
}
