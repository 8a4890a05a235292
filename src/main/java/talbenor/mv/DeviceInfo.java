/*
 * Reads the hardware serial number, choosing the platform call by SDK level.
 */
package talbenor.mv;

import android.os.Build;

public class DeviceInfo {

    /**
     * The device serial: Build.getSerial() when READ_PHONE_STATE allows it, else Build.SERIAL.
     */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        // From O on, getSerial throws SecurityException without the phone-state permission. The
        // exception is swallowed, so control falls through to the older Build.SERIAL field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException ignored) {
            }
        }
        return Build.SERIAL;
    }
}
