/*
 * Checks the Support screen reached from the Menu of a registered app. Its list puts the utility
 * app under an apps header, followed by a help header. Tapping the utility row opens its store
 * link, or launches the app when its package is installed, and tapping the row after the help
 * header shows the generated feature message. Each test starts a server and registers to reach the
 * Menu, then stops the server afterwards. openSupport asserts the Menu started SupportActivity and
 * builds the screen from that same intent.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.openMenuEntry;
import static com.fenvivio.pc.mspwh.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.fenvivio.pc.mspwh.activities.MenuActivity;
import com.fenvivio.pc.mspwh.activities.SupportActivity;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The Support screen opened from the Menu entry. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * The utility app's package name, used both to fake its installation and to build the expected
     * launch component.
     */
    private static final String UTILITY = Constants.AppConfig.APP_UTILITY_PACKAGE;
    private AppTestSupport app;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startServer();
        menu = app.registeredMenu();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void supportListsTheUtilityAppUnderItsHeaderOpensItsStoreLinkAndShowsHelp() {
        SupportActivity support = openSupport();
        ListView list = (ListView) support.findViewById(R.id.support_list);
        // Position 0 holds the apps header, so the utility row sits at 1 and the help header at 2.
        assertEquals(Constants.SupportHeaderLabels.APPS, list.getAdapter().getItem(0));
        assertEquals(Constants.AppConfig.APP_UTILITY_NAME, list.getAdapter().getItem(1));
        assertEquals(Constants.SupportHeaderLabels.HELP, list.getAdapter().getItem(2));

        // No utility package is installed in this test, so the tap must start an ACTION_VIEW on
        // the store link.
        shadowOf(list).performItemClick(1);
        Intent store = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constants.AppConfig.APP_UTILITY_LINK, store.getDataString());

        // Remembers the newest dialog so waitForDialog returns only one opened by the next tap.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Position 3 is the first row after the help header. Its tap must show the message
        // Utils.generateFeatureMessage builds.
        shadowOf(list).performItemClick(3);
        AlertDialog help = waitForDialog(before);
        assertEquals(Utils.generateFeatureMessage(), message(help));
    }

    @Test
    public void anInstalledUtilityAppIsLaunched() {
        // Installs a package with a main activity that answers MAIN with the LAUNCHER category, so
        // the package manager can resolve a launch intent for it.
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = UTILITY;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = UTILITY;
        packages.installPackage(info);
        ComponentName main = new ComponentName(UTILITY, UTILITY + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        SupportActivity support = openSupport();
        shadowOf((ListView) support.findViewById(R.id.support_list)).performItemClick(1);
        // Only the component is compared, so the intent's action and flags are not checked.
        assertEquals(main, shadowOf(support).getNextStartedActivity().getComponent());
    }

    private SupportActivity openSupport() {
        openMenuEntry(menu, "Support");
        // The Menu's started intent is consumed here, so each call must follow its own
        // openMenuEntry.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
    }
}
