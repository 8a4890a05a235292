// Stand-in for TapTap's login SDK (a sign-in service, not rebuilt): a failed sign-in.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
