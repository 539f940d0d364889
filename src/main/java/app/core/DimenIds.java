/*
 * Holds four int constants set in a static initializer, for use as resource ids by callers.
 */
package app.core;

public abstract class DimenIds {

    public static final int dimenFirst;

    public static final int dimenSecond;

    public static final int dimenThird;

    public static final int dimenFourth;

    static {
        dimenFirst = 2131165658;
        dimenSecond = 2131165666;
        dimenThird = 2131165671;
        dimenFourth = 2131165675;
    }
}
