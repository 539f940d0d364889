package ru.eltebex.chat_sdk.entity;

/**
 * A cardholder's feedback on a chat answer.
 */
public class EltebexFeedback {
}
