// Stand-in for Google Sign-In: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<>(), null, null, false);

    final List<Scope> scopes;
    final String serverClientId;
    final String idTokenClientId;
    final boolean email;

    private GoogleSignInOptions(List<Scope> scopes, String serverClientId, String idTokenClientId, boolean email) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
        this.idTokenClientId = idTokenClientId;
        this.email = email;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private String serverClientId;
        private String idTokenClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            serverClientId = options.serverClientId;
            idTokenClientId = options.idTokenClientId;
            email = options.email;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            serverClientId = clientId;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId, idTokenClientId, email);
        }
    }
}
