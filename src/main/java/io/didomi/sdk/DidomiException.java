/*
 * Checked exception type that adds nothing beyond Exception's default constructor.
 */
package io.didomi.sdk;

import androidx.annotation.Keep;

@Keep
public class DidomiException extends Exception {}
