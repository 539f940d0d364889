/*
 * Adapts a bare fully qualified name to the JavaPackage interface, so package lookups can be
 * answered without any class data behind them. The constructor stores the name. Equals, hashCode
 * and toString all derive from that name, and every content query gives a fixed empty answer.
 */
package app.core;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Holds no classes, subpackages or annotations, and isDeprecatedInJavaDoc reports false. Its
 * identity is its fqName alone.
 */
public final class ClassPackageFragment extends ReflectJavaElement implements JavaPackage {
    public final FqName fqName;

    @Override
    public List getAnnotations() {
        return CollectionsKt.emptyList();
    }

    @Override
    public Collection getSubPackages() {
        return CollectionsKt.emptyList();
    }

    public ClassPackageFragment(FqName fqName) {
        this.fqName = fqName;
    }

    @Override
    public FqName getFqName() {
        return fqName;
    }

    @Override
    public boolean isDeprecatedInJavaDoc() {
        return false;
    }

    @Override
    public Collection getClasses(Function1 nameFilter) {
        return CollectionsKt.emptyList();
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual handles a null name on either side without throwing.
        return other instanceof ClassPackageFragment
                && Intrinsics.areEqual(getFqName(), ((ClassPackageFragment) other).getFqName());
    }

    @Override
    public int hashCode() {
        // Equal names give equal hashes, which matches equals. A null name makes this call throw
        // NullPointerException.
        return getFqName().hashCode();
    }

    @Override
    public JavaAnnotation findAnnotation(FqName fqName) {
        return null;
    }

    @Override
    public String toString() {
        // For a fragment named java.util this yields "app.core.ClassPackageFragment: java.util".
        return ClassPackageFragment.class.getName() + ": " + getFqName();
    }
}
