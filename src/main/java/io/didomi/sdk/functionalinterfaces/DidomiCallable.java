package io.didomi.sdk.functionalinterfaces;

import androidx.annotation.Keep;

/**
 * Functional interface that matches a callable that doesn't return a value but throws an exception
 * @param <E> The type of Exception to be thrown
 */
@Keep
@FunctionalInterface
public interface DidomiCallable<E extends Exception> {
	/**
	 * Lets a caller pass code that may throw the checked exception type E without wrapping it.
	 */
	void call() throws E;
}
