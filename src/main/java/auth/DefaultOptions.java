package auth;

import a2.x_2;

import java.util.Arrays;

public final class DefaultOptions implements Z1.b_2 {
	
	// All option values are unset, so any two instances compare equal.
	@Override
	public final boolean equals(final Object object) {
		if (object == this) return true;
		if (!(object instanceof DefaultOptions)) {
			return false;
		}
		return x_2.g(null, null) && x_2.g(null, null) && x_2.g(null, null) && x_2.g(null, null) && x_2.g(null, null);
	}
	
	@Override
	public final int hashCode() {
		// Hash of a fixed array, identical for every instance, matching equals returning true.
		return Arrays.hashCode(new Object[]{
			false, false, null, false, false, null, null, null, null
		});
	}
	
	/**
	 * Shared instance; any other DefaultOptions compares equal to it.
	 */
	public static final DefaultOptions INSTANCE = new DefaultOptions();
}
