package ru.eltebex.chat_sdk.entity;

/**
 * The unsent message typed in the support chat.
 */
public class EltebexMessageDraft {
}
