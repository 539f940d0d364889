/*
 * Maps an incoming string onto the stored URL. A null input returns the URL unchanged; otherwise,
 * depending on flags, the input replaces a placeholder in the URL and is appended as a query
 * parameter. The flags are read on every call, so a changed flag applies from the next apply.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

public final class ClickUrlRewriter implements Mapper {
    public final String url;

    public ClickUrlRewriter(String url) {
        this.url = url;
    }

    @Override
    public final Object apply(Object object) {
        String s = (String)object;
        ResultListener resultListener = ResultListeners.listener;
        String s1 = this.url;
        if(s == null) {
            return s1;
        }
        // With this flag on, a URL whose host ends with none of the three suffixes is returned
        // unchanged.
        if(((Boolean)ClickUrlFlags.adDomainsOnly.getValue()).booleanValue()) {
            // Only URLs on these ad domains are rewritten.
            boolean adDomain = false;
            String host = Uri.parse(s1).getHost();
            for(String s2: new String[]{".doubleclick.net", ".googleadservices.com", ".googlesyndication.com"}) {
                if(host.endsWith(s2)) {
                    adDomain = true;
                    break;
                }
            }
            if(!adDomain) {
                return s1;
            }
        }
        String s4 = (String)ClickUrlFlags.placeholder.getValue();
        String s5 = (String)ClickUrlFlags.queryParameter.getValue();
        // Every occurrence of the placeholder is replaced; e.g. with placeholder "{x}", URL
        // "p?a={x}" and input "7", the result is "p?a=7".
        if(!TextUtils.isEmpty(s4)) {
            s1 = s1.replace(s4, s);
        }
        if(!TextUtils.isEmpty(s5)) {
            Uri uri = Uri.parse(s1);
            // The input is appended only when the parameter is missing or empty, so an existing
            // value is kept and the URL from the previous step is returned.
            if(TextUtils.isEmpty(uri.getQueryParameter(s5))) {
                return uri.buildUpon().appendQueryParameter(s5, s).toString();
            }
        }
        return s1;
    }
}
