/*
 * An abstract holder whose one static method, noop, has an empty body.
 */
package app.core;

public abstract class HashHelper {


    public static void noop() {

    }

}
