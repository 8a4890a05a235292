// Stand-in for TapTap's login SDK (a sign-in service, not rebuilt): the token of a player who
// signed in on this device.
package com.taptap.sdk;

import java.util.UUID;

public class AccessToken {
    final String token = UUID.randomUUID().toString();
}
