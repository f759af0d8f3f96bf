// Stand-in for Play Integrity's token response: the signed and encrypted verdict token.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {

    public abstract String token();
}
