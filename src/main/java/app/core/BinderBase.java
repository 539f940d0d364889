/*
 * An abstract base that joins Android's Binder with the IInterface contract and adds no members.
 */
package app.core;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderBase extends Binder implements IInterface {
}
