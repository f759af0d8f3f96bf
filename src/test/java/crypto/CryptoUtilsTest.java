package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilsTest {

    @Test
    public void storedCredentialsComeBackAndForeignTextIsRefused() throws Exception {
        String stored = CryptoUtils.encrypt("senha@123");
        assertNotEquals("senha@123", stored);
        assertEquals("senha@123", CryptoUtils.decrypt(stored));
        assertEquals("", CryptoUtils.decrypt(""));
        try {
            CryptoUtils.decrypt("not-a-stored-value");
            throw new AssertionError("accepted foreign text");
        } catch (IOException expected) {
        }
    }
}
