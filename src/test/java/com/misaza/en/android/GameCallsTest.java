/*
 * Calls the game-facing entry points of SDKManager, CyriNorSDK, FirebaseLoginManager, AndroidUtil
 * and StorageUtil on a started activity and checks what each leaves behind: Firebase events,
 * UnityPlayer messages, started intents, toasts, window flags and files. Each test calls start()
 * first and then reads Robolectric's shadows. The nested MediaStore provider records the one
 * delete StorageUtil makes, so its URI and clause can be compared.
 */
package com.misaza.en.android;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.listener.LoginListener;
import com.cyrinor.sdk.manager.FirebaseLoginManager;
import com.cyrinor.sdk.model.FqaConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.helpshift.Core;
import com.sdk.common.SDKManager;
import com.talvirio.reachability.AndroidUtil;
import com.talvirio.reachability.StorageUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameCallsTest extends AppTest {

    @Test
    public void playerInfoLogsCreateAndLevelSixty() {
        start();
        SDKManager sdk = SDKManager.getInstance();
        // Of the four calls below only two reach Firebase, the first logged as LOGIN and the
        // second carrying level 60; the type-2 call and the level-59 update add nothing.
        sdk.SendPlayerInfo(1, 1, "S1", 42L, 1, "Hero", 0L, 0, 0, "");
        sdk.SendPlayerInfo(2, 1, "S1", 42L, 1, "Hero", 0L, 0, 0, "");
        // This longer overload takes two more ints before the last string, and GetGameEventInfo
        // keeps the second of them, 20, as charge.
        sdk.SendPlayerInfo(4, 1, "S1", 42L, 59, "Hero", 0L, 0, 0, 10, 20, "");
        sdk.SendPlayerInfo(4, 1, "S1", 42L, 60, "Hero", 0L, 0, 0, 10, 20, "");
        assertEquals(2, FirebaseAnalytics.events.size());
        assertEquals(FirebaseAnalytics.Event.LOGIN, FirebaseAnalytics.events.get(0).first);
        Bundle levelUp = FirebaseAnalytics.events.get(1).second;
        assertEquals(60L, levelUp.getLong(FirebaseAnalytics.Param.LEVEL));
        assertEquals("Hero", levelUp.getString(FirebaseAnalytics.Param.CHARACTER));
        assertEquals(20, sdk.GetGameEventInfo().charge);
    }

    @Test
    public void bridgeCallsVideoFocusAndToast() {
        start();
        SDKManager sdk = SDKManager.getInstance();
        sdk.Init();
        sdk.LoginRapidly();
        sdk.QuitGame();
        sdk.OnQuitGame();
        // The first message is a login success carrying a JSON object, and the next two are
        // OnNo3rdExiterProvide and OnQuitGame, in that order.
        assertTrue(UnityPlayer.messages.get(0).startsWith("SDK_Object.OnLoginSuccess({"));
        assertEquals("[SDK_Object.OnNo3rdExiterProvide(), SDK_Object.OnQuitGame()]", UnityPlayer.messages.subList(1, 3).toString());
        assertEquals("pf_qmore_english", sdk.GetChannelLabel());

        sdk.SetIsPlayingVideo(true);
        // While the video flag is set, a touch-down on the activity is reported as not handled,
        // and SkipVideo answers true.
        assertFalse(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertTrue(sdk.SkipVideo());
        activity.onWindowFocusChanged(true);
        // Regaining window focus sets the decor view's system UI visibility to this fixed flag
        // combination.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());

        CyriNorSDK.getInstance().showToast("hello", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqGetsInstallUserMetadataAndTags() {
        start();
        assertEquals("unknown", Core.apiKey);
        assertEquals(6, Core.installConfig.screenOrientation);
        CyriNorSDK.getInstance().showFQA(new FqaConfig("u1", "Liu", "liu@example.com", Collections.<String, Object>singletonMap("vip", 3), new String[]{"paid"}));
        // showFQA starts the support screen directly, and its intent carries the user id, tags and
        // metadata from FqaConfig as extras.
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals("u1", faq.getStringExtra("userId"));
        assertEquals("paid", faq.getStringArrayExtra("tags")[0]);
        // Metadata travels as a serializable map, so the vip value comes back as the Integer 3.
        assertEquals(3, ((Map) faq.getSerializableExtra("metadata")).get("vip"));
    }

    @Test
    public void firebaseSignInHandsTokenToListener() {
        start();
        final List<Object> results = new ArrayList<>();
        FirebaseLoginManager firebase = FirebaseLoginManager.getInstance();
        firebase.init(activity);
        firebase.setTdLoginListener(new LoginListener() {
            public void onSuccess(Map<String, Object> params) { results.add(params.get("type") + " " + params.get("access_token")); }
            public void onFail(String msg) { results.add("fail"); }
            public void onCancel() { results.add("cancel"); }
        });
        firebase.login();
        // login() starts the sign-in screen for result with request code 1002, and that code must
        // be handed back to onActivityResult.
        assertEquals(1002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        firebase.onActivityResult(1002, RESULT_OK, new Intent().putExtra("id_token", "g-fire"));
        // The listener gets type 2 and the id_token as access_token, giving "2 g-fire".
        assertEquals("2 g-fire", results.get(0));
        firebase.login();
        // A second login after a success answers at once from the kept token, with no new result
        // needed.
        assertEquals("2 g-fire", results.get(1));
        firebase.logout();
        firebase.login();
        firebase.onActivityResult(1002, RESULT_CANCELED, null);
        // After logout the token is gone, so login starts over, and a cancelled result with no
        // intent reaches onFail, not onCancel.
        assertEquals("fail", results.get(2));
    }

    @Test
    public void countryAndShare() {
        start();
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", AndroidUtil.GetCountry());
        AndroidUtil.Share("Share", "Play", "u", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text joins the second and third arguments with a space: "Play" and "u" give
        // "Play u".
        assertEquals("Play u", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        Bundle replacements = chooser.getBundleExtra("android.intent.extra.REPLACEMENT_EXTRAS");
        // The Facebook app gets a replacement text of the bare third argument, "u".
        assertEquals("u", replacements.getBundle("com.facebook.katana").getString(Intent.EXTRA_TEXT));
    }

    @Test
    public void storagePathsFreeSpaceAndDeletes() throws Exception {
        start();
        assertEquals("com.misaza.en.android", StorageUtil.getPackageName());
        assertEquals(activity.getFilesDir().getPath(), StorageUtil.getInternalFilesPath());
        assertEquals("", StorageUtil.getExternalStorageDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(activity.getExternalFilesDir("").getPath(), StorageUtil.getExternalFilesPath());
        String root = StorageUtil.getExternalStorageDirectory();
        assertEquals(Environment.getExternalStorageDirectory().getPath(), root);
        ShadowStatFs.registerStats(root, 4096, 1408, 1408);
        // Robolectric's StatFs uses 4096-byte blocks, so 1408 available blocks are 5,767,168
        // bytes, or 5.5 MiB, and the answer 5 matches whole megabytes rounded down.
        assertEquals(5, StorageUtil.getFreeSpace());

        File file = new File(root, "a/b/f.txt");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // The path is taken under the external root and deleted with everything below it,
        // including the directory a itself.
        StorageUtil.deletePath("/a");
        assertFalse(file.exists());
        assertFalse(new File(root, "a").exists());

        MediaStore media = new MediaStore();
        ShadowContentResolver.registerProviderInternal("media", media);
        StorageUtil.deleteMediaStoreVideoInfo(activity);
        // The delete goes to external video media, matching rows whose _data path contains
        // /werec.tv.
        assertEquals("content://media/external/video/media _data like '%/werec.tv%'", media.deleted);
    }

    /** The device's media store, as far as a delete goes. */
    static class MediaStore extends ContentProvider {
        /**
         * The last delete's URI and where clause, joined by a space; null until a delete arrives.
         */
        String deleted;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { deleted = uri + " " + where; return 1; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
