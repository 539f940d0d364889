package app.core;

import android.content.Context;

import app.ray.smartdriver.ui.CurrentUiState;

public interface UiStateHolder
{
    CurrentUiState getCurrentUiState();
    
    WarningListener getPendingState();
    
    void setPendingState(final WarningListener state);
    
    void applyUiState(final Context context, final CurrentUiState state);
    
    boolean isAttached();
    
    void registerListener(final UiStateListener listener);
    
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
