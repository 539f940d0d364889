/*
 * Callbacks for an ad leaving the app and for the ad closing.
 */
package app.core;

public interface AdListener {

    void onAdLeftApplication();

    void onAdClosed();
}
