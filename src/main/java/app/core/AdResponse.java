package app.core;

/**
 * An ad response: its config and the display flags that AdConfigWrapper reads.
 */
public class AdResponse {
    public ResponseConfig responseConfig;
    public boolean fullscreen;
    public boolean closable;
    public boolean interstitial;
}
