package app.core;

import java.util.Collection;
import java.util.List;

/**
 * Holds no classes, subpackages or annotations, yet isEmpty reports false. Its identity is its
 * fqName alone.
 */
public final class ClassPackageFragment extends JavaElementBase implements JavaPackage {
    public final FqName fqName;

    @Override
    public List getAnnotations() {
        return CollectionUtils2.emptyList();
    }

    @Override
    public Collection getSubpackages() {
        return CollectionUtils2.emptyList();
    }

    public ClassPackageFragment(FqName fqName) {
        this.fqName = fqName;
    }

    @Override
    public FqName getFqName() {
        return fqName;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Collection getClasses(Function1 nameFilter) {
        return CollectionUtils2.emptyList();
    }

    /**
     * Equality and hash use only fqName, and a null fqName makes hashCode throw.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ClassPackageFragment
                && Intrinsics.areEqual(getFqName(), ((ClassPackageFragment) other).getFqName());
    }

    @Override
    public int hashCode() {
        return getFqName().hashCode();
    }

    @Override
    public JavaClassifier getClassifier(FqName fqName) {
        // Always null: no classifier resolves in this package.
        return null;
    }

    @Override
    public String toString() {
        return ClassPackageFragment.class.getName() + ": " + getFqName();
    }
}
