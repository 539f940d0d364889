/*
 * Abstract task whose subclasses implement buildRequest, which produces a NativeAdPresenter.
 */
package app.core;

public abstract class RequestTask extends AbstractTask {
    public abstract NativeAdPresenter buildRequest();
}
