/*
 * Declares abstract accessors for three shared objects and two factory methods that each build a
 * component from a ppb, an iac and a listener whose type differs between the two; subclasses
 * supply all behavior.
 */
package app.core;

import app.core.dcc;
import app.core.iac;
import app.core.l8c;
import app.core.mqb;
import app.core.ozd;
import app.core.ppb;
import app.core.t9c;
import app.core.u9c;
import app.core.vub;

public abstract class ComponentFactory2 {
    public abstract mqb getSettings();

    public abstract vub getClock();

    public abstract ozd getStorage();

    public abstract t9c createInterstitial(ppb id, iac size, l8c listener);

    public abstract u9c createBanner(ppb id, iac size, dcc listener);
}
