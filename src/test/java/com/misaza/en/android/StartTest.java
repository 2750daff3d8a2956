package com.misaza.en.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    @Test
    public void createAsksForPhoneStateAndReportsParamsComplete() {
        start();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("Sanguo").stream().anyMatch(log -> log.msg.equals("init onFial")));
    }
}
