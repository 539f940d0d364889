/*
 * Exposes an AdResponse's screen flags and response config through getters, while the ad unit id,
 * JSON object and compact flag are fixed values that ignore the config.
 */
package app.core;

import org.json.JSONObject;

public class AdConfigWrapper
{
    /**
     * Must be non-null for the flag and config getters, which read it on every call.
     */
    public final AdResponse config;
    
    public AdConfigWrapper(final AdResponse config) {
        this.config = config;
    }
    
    public ResponseConfig getResponseConfig() {
        return this.config.responseConfig;
    }
    
    public String getAdUnitId() {
        return "";
    }
    
    public JSONObject getJsonObject() {
        return null;
    }
    
    public boolean isFullscreen() {
        return this.config.fullscreen;
    }
    
    public boolean isClosable() {
        return this.config.closable;
    }
    
    public boolean isInterstitial() {
        return this.config.interstitial;
    }
    
    public boolean isCompact() {
        return false;
    }
}
