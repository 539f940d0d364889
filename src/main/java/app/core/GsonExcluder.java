/*
 * A Gson type adapter factory that excludes whole classes or single fields. A class or field can
 * be excluded by modifier, by @Since and @Until version, by the inner, anonymous or local class
 * rules, by @Expose, or by pluggable ExclusionStrategy lists. create decides for each type whether
 * serialization and deserialization are skipped, and wraps Gson's next adapter to match.
 * excludeField is the per-field check. Settings live in public fields, and the with methods return
 * changed clones, so the instance they are called on, DEFAULT included, keeps its settings.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GsonExcluder implements TypeAdapterFactory, Cloneable {

	public static final GsonExcluder DEFAULT = new GsonExcluder();
	public double version = -1.0D;
	/**
	 * A bit mask tested against each field's modifiers, so by default transient and static fields
	 * are excluded.
	 */
	public int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
	public boolean serializeInnerClasses = true;
	public boolean requireExpose;
	/**
	 * These start as the immutable emptyList. withStrategy copies a list before adding to it,
	 * because adding to emptyList would throw.
	 */
	public List<ExclusionStrategy> serializationStrategies = Collections.emptyList();
	public List<ExclusionStrategy> deserializationStrategies = Collections.emptyList();

	@Override
	public TypeAdapter create(final Gson gson, final TypeToken type) {
		Class<?> rawType = type.getRawType();
		final boolean excludeClass = excludeClassChecks(rawType);
		final boolean skipSerialize = excludeClass || isExcludedByStrategy(rawType, true);
		final boolean skipDeserialize = excludeClass || isExcludedByStrategy(rawType, false);
		// Returning null tells Gson this factory does not handle the type, so Gson moves on to the
		// next factory with no wrapping cost.
		if(!skipSerialize && !skipDeserialize) {
			return null;
		}
		return new TypeAdapter() {
			public TypeAdapter delegate;
			@Override
			public Object read(final JsonReader in) throws IOException {
				if(skipDeserialize) {
					// The skipped value must be a JSON null here. nextNull throws if the reader
					// holds any other token.
					in.nextNull();
					return null;
				}
				return getDelegate().read(in);
			}

			@Override
			public void write(final JsonWriter out, final Object value) throws IOException {
				if(skipSerialize) {
					out.nullValue();
					return;
				}
				getDelegate().write(out, value);
			}

			public final TypeAdapter getDelegate() {
				TypeAdapter d = delegate;
				if(d == null) {
					// getDelegateAdapter skips this factory, so the lookup cannot recurse back
					// into create. The result is fetched only on first real use and then cached.
					d = delegate = gson.getDelegateAdapter(GsonExcluder.this, type);
				}
				return d;
			}
		};
	}

	@Override
	public GsonExcluder clone() {
		try {
			return (GsonExcluder)super.clone();
		} catch(CloneNotSupportedException e) {
			// Cannot be reached, because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}

	public boolean excludeClass(final Class clazz, final boolean serialize) {
		return excludeClassChecks(clazz) || isExcludedByStrategy(clazz, serialize);
	}

	public final boolean excludeClassChecks(final Class clazz) {
		// Example: with version 2.0, a class marked @Since(3.0) fails because 2.0 < 3.0. A class
		// marked @Until(2.0) also fails, because the until check is strict.
		return version != -1.0D && !isValidVersion((Since)clazz.getAnnotation(Since.class), (Until)clazz.getAnnotation(Until.class)) ? true :
			!serializeInnerClasses && isInnerClass(clazz) ? true :
				isAnonymousOrLocal(clazz);
	}

	public final boolean isExcludedByStrategy(final Class clazz,
		final boolean serialize)
	{
		for(final ExclusionStrategy exclusionStrategy :
			serialize ? serializationStrategies : deserializationStrategies)
		{
			if(exclusionStrategy.shouldSkipClass(clazz)) {
				return true;
			}
		}
		return false;
	}

	public boolean excludeField(final Field field, final boolean serialize) {
		// Any shared bit excludes the field. With the default mask, a transient field matches
		// Modifier.TRANSIENT.
		if((modifiers & field.getModifiers()) != 0) {
			return true;
		}
		if(version != -1.0D && !isValidVersion((Since)field.getAnnotation(Since.class), (Until)field.getAnnotation(Until.class))) {
			return true;
		}
		if(field.isSynthetic()) {
			return true;
		}
		if(requireExpose) {
			final Expose expose = field.getAnnotation(Expose.class);
			if(expose == null || (serialize ? !expose.serialize() : !expose.deserialize())) {
				return true;
			}
		}
		if(!serializeInnerClasses && isInnerClass(field.getType())) {
			return true;
		}
		if(isAnonymousOrLocal(field.getType())) {
			return true;
		}
		final List<ExclusionStrategy> strategies = serialize ? serializationStrategies : deserializationStrategies;
		if(!strategies.isEmpty()) {
			// FieldAttributes is built only when some strategy will read it.
			final FieldAttributes fieldAttributes = new FieldAttributes(field);
			for(final ExclusionStrategy exclusionStrategy : strategies) {
				if(exclusionStrategy.shouldSkipField(fieldAttributes)) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean isAnonymousOrLocal(final Class clazz) {
		// Enums are exempt because a constant with a body is compiled as an anonymous class.
		// Static nested classes are also kept.
		return !Enum.class.isAssignableFrom(clazz) && !isStaticClass(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
	}

	public final boolean isInnerClass(final Class clazz) {
		return clazz.isMemberClass() && !isStaticClass(clazz);
	}

	public final boolean isStaticClass(final Class clazz) {
		return (clazz.getModifiers() & Modifier.STATIC) != 0;
	}

	public final boolean isValidSince(final Since annotation) {
		return annotation == null || version >= annotation.value();
	}

	public final boolean isValidUntil(final Until annotation) {
		return annotation == null || version < annotation.value();
	}

	public final boolean isValidVersion(final Since since, final Until until) {
		return isValidSince(since) && isValidUntil(until);
	}

	public GsonExcluder withStrategy(final ExclusionStrategy exclusionStrategy,
		final boolean serialize, final boolean deserialize)
	{
		// clone is shallow, so the lists are shared until the copies below replace them in the
		// result.
		final GsonExcluder result = clone();
		if(serialize) {
			result.serializationStrategies = new ArrayList<>(serializationStrategies);
			result.serializationStrategies.add(exclusionStrategy);
		}
		if(deserialize) {
			result.deserializationStrategies = new ArrayList<>(deserializationStrategies);
			result.deserializationStrategies.add(exclusionStrategy);
		}

		return result;
	}

	public GsonExcluder withModifiers(final int... modifiers) {
		final GsonExcluder result = clone();
		// Replaces the mask instead of adding to it. For example, withModifiers(Modifier.STATIC)
		// lets transient fields through, and no arguments at all leaves a mask of 0, which
		// excludes no field by modifier.
		result.modifiers = 0;
		for(final int modifier : modifiers) {
			result.modifiers |= modifier;
		}
		return result;
	}
}
