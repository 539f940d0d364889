package ru.eltebex.chat_sdk.entity;

/**
 * Settings of the support chat's offline form.
 */
public class EltebexOfflineFormSettings {
}
