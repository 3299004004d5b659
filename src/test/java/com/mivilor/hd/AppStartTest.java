package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;

import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.main.Config;
import com.mivilor.main.MyApplication;
import com.mivilor.net.DBHelper;
import com.mivilor.util.LocationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinevo.mobile.vo.system.DownloadVO;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * The application from the manifest, and the splash from the launcher intent: the local server is
 * picked in the choose-server dialog (so the replacement server runs on its standard port here),
 * then the update check leads home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ShopTestCase {

    /**
     * Null when the port was already taken, so stopStandard never stops a server this test did not
     * start.
     */
    private ShopServer standard;

    @Before
    public void useStandardPort() throws Exception {
        try {
            standard = ShopServer.start(ShopServer.PORT);
        } catch (java.net.BindException e) {
            // a standalone replacement server is already running there
        }
    }

    @After
    public void stopStandard() {
        if (standard != null) {
            standard.stop();
        }
        // Restores the client version on the shared trader; otherwise a version set by
        // updateDialogFor would carry into later tests and change whether an update dialog
        // appears.
        DBHelper.getTrader().setClientAppVersion(Config.getAppVersion());
    }

    @Test
    public void applicationReadsServerSettingAndProvincesFromResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Config.isChooseServer());
        // Province names come from resources in a fixed order; index 0 is the province that the
        // address picker's first entry selects in the center tests.
        assertEquals("上海", Config.getProvinceNameArray()[0]);
        // The lookup returns a Long, so the expected id is boxed to compare by equals.
        assertEquals(Long.valueOf(2), LocationUtil.getProvinceID("北京"));
    }

    /** Also the README's launch: pictures of each screen go to target/screens. */
    @Test
    public void launcherChoosesLocalServerAndOpensHome() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first activity answering the launcher intent must be the splash, which shows the
        // manifest's launcher entry points there.
        assertEquals(HDLoadingActivity.class.getName(), found.get(0).activityInfo.name);

        HDLoadingActivity splash = start(HDLoadingActivity.class, launch);
        // Right after the start the latest dialog is the choose-server list, whose item 0 is the
        // local entry.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choose.getListView().getAdapter().getItem(0).toString().contains("本机"));
        snapshot(splash, "splash-choose-server");
        shadowOf(choose).clickOnItem(0);
        // Picking item 0 rewrites the static server address, which every later call in this test
        // goes through.
        assertEquals("127.0.0.1:" + ShopServer.PORT, Config.THE_STORE_SERVLET_IP);

        // Home starts only after the update check answers, so the start is awaited rather than
        // read at once.
        waitFor("home to be started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        HDHomeActivity home = follow(splash, HDHomeActivity.class);
        settle(1500);
        snapshot(home, "home");
        // the launcher shortcut is asked for once
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());

        // the server's startup picture is kept, and the next start shows it
        String picture = splash.getSharedPreferences("data", 0).getString("logopic", null);
        assertNotNull(picture);
        // The second start is made only once the cached file exists, so the logo check below can
        // see the saved picture.
        waitFor("the picture on disc", () -> ImageLoader.getInstance().getDiscCache().get(picture).exists());
        HDLoadingActivity next = start(HDLoadingActivity.class, launch);
        // The second splash asks for a server again and gets the same local pick.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // A BitmapDrawable background on the logo view is what the test takes as the saved startup
        // picture being shown.
        assertTrue(next.findViewById(R.id.loading_logo_img).getBackground() instanceof BitmapDrawable);
        snapshot(next, "splash-startup-picture");
    }

    @Test
    public void optionalUpdateCancelledGoesHomeAndStartsQuietPeriod() {
        // With client version 0.9 the check yields the optional dialog, whose negative button
        // cancels and still leads home.
        AlertDialog update = updateDialogFor("0.9");
        HDLoadingActivity splash = (HDLoadingActivity) update.getOwnerActivity();
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        // The cancel time is read with 0 as the missing default; the 60000 ms bound only checks
        // that it was written during this test.
        long cancelled = splash.sp.getLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0);
        assertTrue(System.currentTimeMillis() - cancelled < 60000);
        assertEquals(HDHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // inside the quiet period the next start goes straight home without asking
        AlertDialog again = updateDialogFor("0.9");
        // Null means updateDialogFor saw home start while the choose dialog was still the latest,
        // so no update dialog was shown.
        assertNull(again);
    }

    @Test
    public void updateNowOpensDownloadAddressAndCloses() {
        AlertDialog update = updateDialogFor("0.9");
        HDLoadingActivity splash = (HDLoadingActivity) update.getOwnerActivity();
        // The positive button takes the update instead of cancelling it.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The opened address must equal the URL the trader itself returns, fetched by method name
        // through call.
        assertEquals(((DownloadVO) call("getClientApplicationDownloadUrl", DBHelper.getTrader())).getDownloadUrl(), download.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateCancelledExits() {
        // With client version 0.4 the check yields the forced dialog: cancelling it must finish
        // the splash without starting any other activity.
        AlertDialog update = updateDialogFor("0.4");
        HDLoadingActivity splash = (HDLoadingActivity) update.getOwnerActivity();
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the splash as a client of the given version and picks the local server; returns the update dialog, or null once home opened. */
    private AlertDialog updateDialogFor(String version) {
        // Set before the splash starts, because the update check reads the client version;
        // stopStandard puts it back.
        DBHelper.getTrader().setClientAppVersion(version);
        HDLoadingActivity splash = start(HDLoadingActivity.class);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose).clickOnItem(0);
        // Ends on whichever comes first: a new dialog over the choose list, or a started activity.
        waitFor("update answer", () -> ShadowDialog.getLatestDialog() != choose || shadowOf(splash).peekNextStartedActivity() != null);
        // If the choose dialog is still the latest, home was started without an update dialog.
        if (ShadowDialog.getLatestDialog() == choose) {
            return null;
        }
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // The owner activity is set so callers can reach the splash from the dialog alone.
        update.setOwnerActivity(splash);
        return update;
    }
}
