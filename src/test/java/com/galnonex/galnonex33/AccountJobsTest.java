package com.galnonex.galnonex33;

import static org.junit.Assert.assertTrue;

import com.galnonex.galnonex33.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A1-A17: start and account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void logInByCodeWithTheCodeTheBackendSent() {
        AppRun.logIn("13900000001");
        assertTrue(AppUtils.isLoggedIn());
    }
}
