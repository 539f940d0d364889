package ru.eltebex.chat_sdk.entity;

/**
 * A file attached to a support chat message.
 */
public class EltebexFile {
}
