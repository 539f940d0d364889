/*
 * Value consumer whose accept method takes a ResultValue argument.
 */
package app.core;

public final class ResultObserver implements ValueConsumer {
    public ResultObserver(ResultSource owner, int i, int i2) {
    }

    @Override
    public final void accept(Object arg0) {
        final ResultValue lambda = (ResultValue) arg0;
    }

}
