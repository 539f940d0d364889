/*
 * Contract for creating a ViewModel by key and class for an owner, with or without arguments.
 */
package app.core;

public interface ViewModelProviderFactory {
    ViewModel createViewModel(String key, Class modelClass, ViewModelOwner owner);

    ViewModel createViewModelWithArgs(String key, Class modelClass, ViewModelArgs args, ViewModelOwner owner);
}
