/*
 * Exposes a sign-in client builder constant and constructs profile and email scopes when the class
 * loads.
 */
package auth;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
	
	public static final com.google.android.gms.common.api.Api.AbstractClientBuilder signInClientBuilder = com.google.android.gms.signin.zad.zac;
	
	static {
		new Scope("profile");
		new Scope("email");
	}
}
