package app.core

/** A screen that MediaSelectionDialog tells of the chosen storage. */
interface StorageSelectionListener {
    fun onStorageSelected(selection: StorageInfo)
}
