package app.core;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import app.core.d21;
import app.core.em3;
import app.core.l98;
import app.core.ou4;
import app.core.p72;
import app.core.r72;

import org.jetbrains.annotations.NotNull;

/**
 * Error value whose b() cannot be used. Instances come from Companion.create.
 */
public abstract class ErrorValue extends d21 {
	public static final Companion companion = new Companion();

	/**
	 * Every error value passes l98.a to the superclass.
	 */
	public ErrorValue() {
		super(l98.a);
	}
	
	@Override
	@NotNull
	public l98 b() {
		// Always throws; there is no l98 to return for an error value.
		throw new UnsupportedOperationException();
	}

	public static final class Companion {
		public Companion() {
		}
		@NotNull
		public final ErrorValue create(@NotNull String message) {
			em3.g(message, "message");
			return new ErrorValue.MessageErrorValue(message);
		}
	}

	public static final class MessageErrorValue extends ErrorValue {
		@NotNull
		public final String message;

		public MessageErrorValue(@NotNull String message) {
			super();
			em3.g(message, "message");
			this.message = message;
		}
		
		@Override
		@NotNull
		public p72 a(@NotNull ou4 module) {
			em3.g(module, "module");
			// Builds an error type of kind ERROR_CONSTANT_VALUE that carries this value's message.
			return r72.d(ErrorTypeKind.ERROR_CONSTANT_VALUE, message);
		}
		
		@Override
		@NotNull
		public String toString() {
			// The message alone is the string form, with no prefix.
			return message;
		}
	}
}
