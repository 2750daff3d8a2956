/*
 * Checks the activity across its lifecycle: creation asks for READ_PHONE_STATE and logs "init
 * onFial" under the Sanguo tag. With Play services present, pausing saves the empty pending-report
 * list as "[]", and destroying leaves one unbound service connection.
 */
package com.misaza.en.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.cyrinor.sdk.util.XiYouSharedPUtils;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    @Test
    public void createAsksForPhoneStateAndReportsParamsComplete() {
        start();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("Sanguo").stream().anyMatch(log -> log.msg.equals("init onFial")));
    }

    @Test
    public void pauseSavesPendingReportsAndDestroyDisposesBilling() {
        GoogleApiAvailability.setPlayServicesPresent(true);
        start();
        // Idling lets the work queued at start finish before the pause.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        assertEquals("[]", XiYouSharedPUtils.getString(activity, "xiyou_key_google_pay_info", null));
        controller.stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
