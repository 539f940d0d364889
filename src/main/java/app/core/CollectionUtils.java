/*
 * Helpers that merge two collections without duplicates and drop null and empty member scopes from
 * a list.
 */
package app.core;

import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.utils.SmartList;

public abstract class CollectionUtils {

  public static final <T> Collection<T> mergeCollections(Collection<T> collection,
      Collection<T> collection2) {
    Intrinsics.checkNotNullParameter(collection2, "collection");
    // An empty second collection returns the first one unchanged, even when the first is null.
    if (collection2.isEmpty()) {
      return collection;
    }
    if (collection == null) {
      return collection2;
    }
    // A LinkedHashSet first argument is changed in place, so the caller's own set gains the new
    // items.
    if (collection instanceof LinkedHashSet) {
      ((LinkedHashSet) collection).addAll(collection2);
      return collection;
    }
    // Other types are copied and not altered; e.g. [a, b, a] plus [b, c] yields {a, b, c} in
    // first-seen order.
    Collection linkedHashSet = new LinkedHashSet(collection);
    linkedHashSet.addAll(collection2);
    return linkedHashSet;
  }

  /**
   * Keeps the iteration order and skips null entries and the MemberScope.Empty.INSTANCE instance.
   */
  public static final SmartList filterScopes(Iterable<? extends MemberScope> iterable) {
    Intrinsics.checkNotNullParameter(iterable, "scopes");
    SmartList list = new SmartList();
    for (Object next : iterable) {
      MemberScope scope = (MemberScope) next;
      if (scope != null && scope != MemberScope.Empty.INSTANCE) {
        list.add(next);
      }
    }
    return list;
  }
}
