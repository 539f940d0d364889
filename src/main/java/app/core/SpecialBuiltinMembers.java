/*
 * Builds lookup tables once, at class initialization, pairing eight qualified builtin member names
 * with JVM-side simple names, such as the map member keys with keySet and entries with entrySet.
 * From that main map it derives four more tables: a reverse index from JVM name to short names,
 * and a set of signatures formed from each member's Java owner class plus its JVM name. The last
 * two are the set of qualified names and a set built from their short names. The shared instance
 * and the getters only expose these static tables.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt___CollectionsKt;

public final class SpecialBuiltinMembers {
    public static final SpecialBuiltinMembers instance = new SpecialBuiltinMembers();
    public static final Map<QualifiedName, SimpleName> specialNames;
    public static final Map<SimpleName, List<SimpleName>> reverseSpecialNames;
    public static final Set specialSignatures;
    public static final Set<QualifiedName> builtinNames;
    public static final Set<SimpleName> jvmNames;

    static {
        UnsafeQualifiedName enumName = kotlin.reflect.jvm.internal.impl.builtins.d.a.s;
        Pair enumNamePair = PairFactory.of(BuiltinMemberNames.childOfUnsafe(enumName, "name"), kotlin.reflect.jvm.internal.impl.builtins.d.k);
        Pair enumOrdinalPair = PairFactory.of(BuiltinMemberNames.childOfUnsafe(enumName, "ordinal"), SimpleName.identifier("ordinal"));
        Pair sizePair = PairFactory.of(BuiltinMemberNames.childOf(kotlin.reflect.jvm.internal.impl.builtins.d.a.V, "size"), SimpleName.identifier("size"));
        QualifiedName mapName = kotlin.reflect.jvm.internal.impl.builtins.d.a.Z;
        // Each pair maps a qualified builtin member name to the simple name used on the JVM. The
        // two size entries differ only in their owner names.
        specialNames = kotlin.collections.c.l(enumNamePair, enumOrdinalPair, sizePair,
                PairFactory.of(BuiltinMemberNames.childOf(mapName, "size"), SimpleName.identifier("size")),
                PairFactory.of(BuiltinMemberNames.childOfUnsafe(kotlin.reflect.jvm.internal.impl.builtins.d.a.g, "length"), SimpleName.identifier("length")),
                PairFactory.of(BuiltinMemberNames.childOf(mapName, "keys"), SimpleName.identifier("keySet")),
                PairFactory.of(BuiltinMemberNames.childOf(mapName, "values"), SimpleName.identifier("values")),
                PairFactory.of(BuiltinMemberNames.childOf(mapName, "entries"), SimpleName.identifier("entrySet")));
        // pairs of (short name, jvm name)
        ArrayList namePairs = new ArrayList<>(CollectionUtils3.collectionSizeOrDefault(specialNames.entrySet(), 10));
        for (Map.Entry<QualifiedName, SimpleName> entry : specialNames.entrySet()) {
            namePairs.add(new Pair<>(entry.getKey().shortName(), entry.getValue()));
        }
        // group the short names by their jvm name
        Map grouped = new LinkedHashMap<>();
        // Grouping keeps insertion order. For example, both size members map to size, so the size
        // group collects two short names before a0 is applied below.
        for (Pair pair : (ArrayList<Pair>) namePairs) {
            SimpleName jvmName = (SimpleName) pair.d();
            Object names = grouped.get(jvmName);
            if (names == null) {
                names = new ArrayList<>();
                grouped.put(jvmName, names);
            }
            ((List) names).add((SimpleName) pair.c());
        }
        // Each group in grouped gets exactly one entry here, under the same JVM name.
        Map reverse = new LinkedHashMap<>(MapSizing.mapCapacity(grouped.size()));
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            reverse.put(entry.getKey(), CollectionsKt___CollectionsKt.a0((Iterable) entry.getValue()));
        }
        reverseSpecialNames = reverse;
        LinkedHashSet signatures = new LinkedHashSet<>();
        for (Map.Entry<QualifiedName, SimpleName> entry : specialNames.entrySet()) {
            ClassNameMap classNameMap = ClassNameMap.instance;
            UnsafeQualifiedName parentName = entry.getKey().parent().toUnsafe();
            // toUnsafe must not return null, or this check throws.
            KotlinChecks.checkNotNullExpressionValue(parentName, "toUnsafe(...)");
            ClassIdentifier classId = classNameMap.mapToJava(parentName);
            // A parent with no Java class mapping makes this check throw. That fails the whole
            // class initialization with ExceptionInInitializerError.
            KotlinChecks.checkNotNull(classId);
            // For example, the map member entries yields its owner's mapped Java class name with
            // the child entrySet.
            signatures.add(classId.asQualifiedName().child(entry.getValue()));
        }
        specialSignatures = signatures;
        // builtinNames is the key set of specialNames itself, not a separate copy.
        builtinNames = specialNames.keySet();
        Collection shortNames = new ArrayList<>(CollectionUtils3.collectionSizeOrDefault(builtinNames, 10));
        for (QualifiedName name : builtinNames) {
            shortNames.add(name.shortName());
        }
        // Filled from the short names of the qualified keys, such as keys and entries, rather than
        // from the mapped JVM names.
        jvmNames = CollectionsKt___CollectionsKt.d1(shortNames);
    }

    public final Map<QualifiedName, SimpleName> getSpecialNames() {
        return specialNames;
    }

    public final List<SimpleName> getAliases(SimpleName name1) {
        KotlinChecks.checkNotNullParameter(name1, "name1");
        List<SimpleName> list = reverseSpecialNames.get(name1);
        // A name with no group, such as one that is not a mapped JVM name, gets an empty list
        // instead of null.
        return list != null ? list : CollectionUtils2.emptyList();
    }

    public final Set<QualifiedName> getBuiltinNames() {
        return builtinNames;
    }

    public final Set<SimpleName> getJvmNames() {
        return jvmNames;
    }
}
