/*
 * Checks the application's start-up and the static helpers that both game screens expose. Mostly
 * it requires MainActivity and TBS_X5Activity to give identical results for the same input:
 * ciphers, MD5 hex, URL text coding and device identifiers.
 */
package talbenor.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends AppTestBase {

    @Test
    public void appStartSetsUpX5() {
        Context app = RuntimeEnvironment.getApplication();
        // The application must be APPApplication and must have given itself to AppContext. Its
        // start must also have allowed X5 downloads without Wi-Fi and set up the X5 environment.
        assertTrue(app instanceof APPApplication);
        assertSame(app, AppContext.getContext());
        assertTrue(QbSdk.getDownloadWithoutWifi());
        assertTrue(QbSdk.getIsInitX5Environment());
    }

    @Test
    public void aesCipher() throws Exception {
        // Key and IV are 16 characters each. A wrong key makes decrypt return null rather than
        // throw, and so does input that isn't Base64.
        String sealed = AesCipher.encrypt("存档 data", "0123456789abcdef", "fedcba9876543210");
        assertEquals("存档 data", AesCipher.decrypt(sealed, "0123456789abcdef", "fedcba9876543210"));
        assertNull(AesCipher.decrypt(sealed, "0123456789abcdeX", "fedcba9876543210"));
        assertNull(AesCipher.decrypt("not base64!", null, null));

        // Null and empty key or IV select the same defaults, and equal input gives equal output,
        // so the two results match. An empty key with a null IV still decrypts.
        String withDefaults = AesCipher.encrypt("text", null, null);
        assertEquals(withDefaults, AesCipher.encrypt("text", "", ""));
        assertNotEquals(withDefaults, sealed);
        assertEquals("text", AesCipher.decrypt(withDefaults, "", null));
    }

    @Test
    public void passwordCiphersShareKeyAndIv() throws Exception {
        // Both screens derive the same key and IV from a password, so output from either screen
        // decrypts on the other; a different password gives null.
        String sealed = MainActivity.encrypt("关卡 7", "secret");
        assertEquals(sealed, TBS_X5Activity.encryptWithKey("关卡 7", "secret"));
        assertEquals("关卡 7", TBS_X5Activity.decryptWithKey(sealed, "secret"));
        assertEquals("关卡 7", MainActivity.decrypt(sealed, "secret"));
        assertNull(MainActivity.decrypt(sealed, "other"));
    }

    @Test
    public void md5Hex() {
        // The digest of "a" starts with byte 0x0c: it is padded to "0c".
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MainActivity.md5("a", ""));
        // Both screens append the second argument to the first before hashing, so ("a", "b")
        // hashes "ab".
        assertEquals("0cc175b9c0f1b6a831c399e269772661", TBS_X5Activity.md5Hex("a", ""));
        assertEquals(MainActivity.md5("ab", ""), MainActivity.md5("a", "b"));
        assertEquals(MainActivity.md5("ab", ""), TBS_X5Activity.md5Hex("a", "b"));
        // Empty input, and the text NULL or null, give an empty string instead of a digest.
        assertEquals("", MainActivity.md5("", ""));
        assertEquals("", MainActivity.md5("NULL", ""));
        assertEquals("", TBS_X5Activity.md5Hex("", ""));
        assertEquals("", TBS_X5Activity.md5Hex("null", ""));
    }

    @Test
    public void textCodecRoundTrip() throws Exception {
        // Spaces, &, =, ?, CJK and accented letters must survive the URL round trip, and both
        // screens must encode them identically.
        String text = "hello world & 你好 é=?";
        assertEquals(text, MainActivity.decodeText(MainActivity.encodeText(text)));
        assertEquals(text, TBS_X5Activity.decodeText(TBS_X5Activity.encodeText(text)));
        assertEquals(MainActivity.encodeText(text), TBS_X5Activity.encodeText(text));
    }

    @Test
    public void deviceIdsAgreeOnBothScreens() {
        // Robolectric lets the test set ANDROID_ID, which both screens must then return unchanged.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", MainActivity.getAndroidId());
        assertEquals("a1b2c3", TBS_X5Activity.getAndroidId());

        // The device id string must be the same across calls and screens, and the UID is its MD5
        // hex with an empty suffix.
        String id = MainActivity.getDeviceIdString();
        assertEquals(id, TBS_X5Activity.getDeviceIdString());
        assertEquals(id, MainActivity.getDeviceIdString());
        assertEquals(MainActivity.md5(id, ""), MainActivity.getDeviceUid());
        assertEquals(MainActivity.getDeviceUid(), TBS_X5Activity.getDeviceUid());
    }
}
