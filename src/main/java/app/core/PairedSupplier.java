/*
 * Factory that builds a new ClockSource2 on each get, from a TaskHandle, the fixed long 2147483647
 * and a DataCache.
 */
package app.core;

public final class PairedSupplier implements Factory {
    public final Provider taskProvider;
    public final Provider dataProvider;

    public PairedSupplier(Provider taskProvider,
                          Provider dataProvider) {
        this.taskProvider = taskProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public final Object get() {
        // The provider object itself is cast to TaskHandleProvider before get is called, so
        // taskProvider must be of that type.
        TaskHandle task = ((TaskHandleProvider) this.taskProvider).get();
        DataCache dataCache = (DataCache) this.dataProvider.get();
        // 2147483647 is Integer.MAX_VALUE widened to long.
        return new ClockSource2(task, 2147483647L, dataCache);
    }
}
