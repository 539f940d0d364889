package app.core;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Declares nothing itself. It combines MainCoroutineDispatcher with the Delay contract for
 * subclasses.
 */
public abstract class BaseContentHolder extends MainCoroutineDispatcher implements Delay {
}
