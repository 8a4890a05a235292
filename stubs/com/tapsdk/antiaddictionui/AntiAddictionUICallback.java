// Stand-in for TapTap's anti-addiction SDK (a service with its own servers, not rebuilt): the
// answers of the anti-addiction check.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
