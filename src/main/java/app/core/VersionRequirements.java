/*
 * Wraps the list of version requirements read from a metadata table, sharing one EMPTY instance.
 * The Companion is the entry point: fromTable returns EMPTY when the table has no requirements,
 * and otherwise wraps the table's requirement list in a new instance that stores that list as
 * given.
 */
package app.core;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VersionRequirements {
    public static final class Companion {
        public Companion() {
        }

        /**
         * Marker overload that only forwards to the plain constructor; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final VersionRequirements getEmptyRequirements() {
            return VersionRequirements.getEmpty();
        }

        public final VersionRequirements fromTable(ProtoBuf.VersionRequirementTable table) {
            Intrinsics.checkNotNullParameter(table, "table");
            // A zero count returns the shared EMPTY instance, so callers with empty tables all get
            // the same object.
            if(table.getRequirementCount() == 0) {
                return this.getEmptyRequirements();
            }
            List list = table.getRequirementList();
            Intrinsics.checkNotNullExpressionValue(list, "getRequirementList(...)");
            // The marker argument is null and unused; it only selects the forwarding constructor.
            return new VersionRequirements(list, null);
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Created once when the class loads; getEmpty and getEmptyRequirements both return this
     * object.
     */
    public static final VersionRequirements EMPTY = new VersionRequirements(CollectionsKt.emptyList());
    public final List requirements;

    public VersionRequirements(List requirements) {
        this.requirements = requirements;
    }

    public VersionRequirements(List requirements, DefaultConstructorMarker marker) {
        this(requirements);
    }

    public static final VersionRequirements getEmpty() {
        return VersionRequirements.EMPTY;
    }
}
