package app.core;

import app.core.hl3;
import app.core.i86;
import app.core.sg6;

/**
 * Stateless, so the single shared instance can serve every chain.
 */
public final class RequestRewriteInterceptor implements hl3 {

    public static final RequestRewriteInterceptor instance = new RequestRewriteInterceptor();

    // Proceeds on a copy of the chain built from the chain's own state
    @Override
    public sg6 a(hl3.a chain) {
        // Every chain passed in must be an i86. Any other type fails the cast.
        i86 realChain = (i86) chain;
        i86 updatedChain = i86.d(realChain, 0, realChain.e().u(realChain), null, 0, 0, 0, 61, null);

        return updatedChain.a(realChain.i());
    }
}
