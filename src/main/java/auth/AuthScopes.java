package auth;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
	
	public static final c2.b_2 defaultScopes = new c2.b_2(2);
	
	static {
		// These Scope instances are built then dropped; no reference is kept.
		new Scope(1, "profile");
		new Scope(1, "email");
	}
}
