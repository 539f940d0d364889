/*
 * Base class whose a, b and c pass their arguments straight to the object returned by getDelegate,
 * which subclasses supply; toString names that delegate.
 */
package app.core;

public abstract class ForwardingLogger extends io.grpc.c {
    @Override
    public void a(String message, Throwable cause) {
        this.getDelegate().a(message, cause);
    }

    @Override
    public void b() {
        this.getDelegate().b();
    }

    @Override
    public void c(int count) {
        this.getDelegate().c(count);
    }

    /**
     * Called again on every forwarded call, so a subclass can return a different object over time.
     */
    public abstract io.grpc.c getDelegate();

    @Override
    public String toString() {
        return ToStringUtil.forObject(this).add("delegate", this.getDelegate()).toString();
    }
}
