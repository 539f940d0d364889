package ru.eltebex.chat_sdk.entity;

/**
 * A form sent in the support chat.
 */
public class EltebexForm {
}
