/*
 * An options object with no values set. Equality depends only on the type, and the hash is a
 * constant from a fixed array.
 */
package auth;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class DefaultOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {
	
	// All option values are unset, so any two instances compare equal.
	@Override
	public final boolean equals(final Object object) {
		if (object == this) return true;
		if (!(object instanceof DefaultOptions)) {
			return false;
		}
		// Each null-to-null comparison is true, so this returns true for any DefaultOptions.
		return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
	}
	
	@Override
	public final int hashCode() {
		// The array is fixed, so every instance hashes alike, matching equals.
		return Arrays.hashCode(new Object[]{
			false, false, null, false, false, null, null, null, null
		});
	}
	
	/**
	 * A shared instance for callers needing default options.
	 */
	public static final DefaultOptions INSTANCE = new DefaultOptions();
}
