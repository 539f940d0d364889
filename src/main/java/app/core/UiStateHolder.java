package app.core;

import android.content.Context;

import app.ray.smartdriver.ui.CurrentUiState;

public interface UiStateHolder
{
    CurrentUiState getCurrentUiState();
    
    /** The screen that shows warnings now (the ride screen), null when none is shown. */
    WarningListener getWarningListener();
    
    void setWarningListener(final WarningListener listener);
    
    void applyUiState(final Context context, final CurrentUiState state);
    
    boolean isAttached();
    
    void registerListener(final UiStateListener listener);

    /** True when a stopped ride's statistics go to a notification (no ride screen is shown). */
    boolean shouldShowEndRide();
    
    public abstract static class DefaultImpls
    {
        /**
         * Helper for implementers; true only when the current state is exactly Background.
         */
        public static boolean isBackground(final UiStateHolder uiStateHolder) {
            return uiStateHolder.getCurrentUiState() == CurrentUiState.Background;
        }
    }
}
