/*
 * Models an erroneous constant for Kotlin reflection whose value cannot be read; the nested
 * MessageErrorValue carries a message that serves as its string form and as the text of the error
 * type it reports. Instances are made through the static companion's create method.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;

import org.jetbrains.annotations.NotNull;

public abstract class ErrorValue extends ConstantValue {
	public static final Companion companion = new Companion();

	public ErrorValue() {
		// Unit fills the superclass value slot, but getValue overrides access to it and always
		// throws.
		super(Unit.INSTANCE);
	}
	
	@Override
	@NotNull
	public Unit getValue() {
		throw new UnsupportedOperationException();
	}

	public static final class Companion {
		public Companion() {
		}
		@NotNull
		public final ErrorValue create(@NotNull String message) {
			Intrinsics.checkNotNullParameter(message, "message");
			return new ErrorValue.MessageErrorValue(message);
		}
	}

	public static final class MessageErrorValue extends ErrorValue {
		@NotNull
		public final String message;

		public MessageErrorValue(@NotNull String message) {
			super();
			Intrinsics.checkNotNullParameter(message, "message");
			this.message = message;
		}
		
		@Override
		@NotNull
		public KotlinType getType(@NotNull ModuleDescriptor module) {
			Intrinsics.checkNotNullParameter(module, "module");
			// Each call builds a new error type of kind ERROR_CONSTANT_VALUE that carries the
			// message; the module is checked for null but otherwise not used.
			return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message);
		}
		
		@Override
		@NotNull
		public String toString() {
			return message;
		}
	}
}
