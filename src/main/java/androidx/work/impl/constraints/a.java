/*
 * Two-case result type: the shared instance a_2.a carries no data, while b wraps one int and bases
 * equality, hashing and its printed form on that int alone. Two b objects built from the same int
 * are therefore equal and hash alike.
 */
package androidx.work.impl.constraints;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class a {
    public a() {
    }

    /**
     * Only delegates to the no-argument constructor; both subclasses reach it by passing null for
     * the marker.
     */
    public a(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class a_2 extends a {
        public static final a_2 a = new a_2();

        public a_2() {
            super(null);
        }
    }

    public static final class b extends a {
        public final int a;

        public b(int i) {
            super(null);
            this.a = i;
        }

        public final int a() {
            return this.a;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof b)) {
                return false;
            }
            return this.a == ((b) obj).a;
        }

        @Override
        public int hashCode() {
            // Returns the wrapped int itself, which keeps hashing consistent with equals: b(3) and
            // another b(3) both hash to 3.
            return this.a;
        }

        @Override
        public String toString() {
            return "ConstraintsNotMet(reason=" + this.a + ')';
        }
    }
}
