package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.main.Config;
import com.mivilor.main.MyApplication;
import com.mivilor.util.LocationUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** The application from the manifest, and the splash from the launcher intent on to home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ShopTestCase {

    @Test
    public void applicationReadsServerSettingAndProvincesFromResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Config.isChooseServer());
        assertEquals("上海", Config.getProvinceNameArray()[0]);
        assertEquals(Long.valueOf(2), LocationUtil.getProvinceID("北京"));
    }

    /** Also the README's launch: pictures of each screen go to target/screens. */
    @Test
    public void launcherChoosesLocalServerAndOpensHome() throws Exception {
        ShopServer standard = null;
        server.stop();
        try {
            standard = ShopServer.start(ShopServer.PORT);
        } catch (java.net.BindException e) {
            // a standalone replacement server is already running on the standard port
        }
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            assertEquals(HDLoadingActivity.class.getName(), found.get(0).activityInfo.name);

            HDLoadingActivity splash = start(HDLoadingActivity.class, launch);
            AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
            snapshot(splash, "1-choose-server");
            ListView items = choose.getListView();
            assertTrue(items.getAdapter().getItem(0).toString().contains("本机"));
            shadowOf(choose).clickOnItem(0);
            assertEquals("127.0.0.1:" + ShopServer.PORT, Config.THE_STORE_SERVLET_IP);

            waitFor("home to be started", () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertTrue(splash.isFinishing());
            HDHomeActivity home = follow(splash, HDHomeActivity.class);
            settle(1500);
            snapshot(home, "2-home");
        } finally {
            if (standard != null) {
                standard.stop();
            }
            server = ShopServer.start(0);
        }
    }
}
