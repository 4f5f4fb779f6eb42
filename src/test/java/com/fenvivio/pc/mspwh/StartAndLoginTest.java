/*
 * Checks that the package's launch intent opens LoginActivity running inside PCWarehouseApp with
 * its toolbar as the action bar. It also checks that Register answers an empty mobile number and a
 * nine-digit one with distinct dialogs. No server is started, since none of these checks needs
 * one.
 */
package com.fenvivio.pc.mspwh;

import static com.fenvivio.pc.mspwh.AppTestSupport.clickForDialog;
import static com.fenvivio.pc.mspwh.AppTestSupport.context;
import static com.fenvivio.pc.mspwh.AppTestSupport.message;
import static com.fenvivio.pc.mspwh.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.fenvivio.pc.mspwh.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts on the login screen; the login screen's own input checks. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Test
    public void appStartsOnLoginScreenWithToolbarAsActionBar() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The activity's Application must be the app's own class. The static context that class
        // exposes must be the very object the activity returns as its application context.
        assertTrue(login.getApplication() instanceof PCWarehouseApp);
        assertSame(PCWarehouseApp.getContext(), login.getApplicationContext());
        Toolbar toolbar = (Toolbar) login.findViewById(R.id.toolbar_login);
        // Equal titles show the support action bar is backed by this toolbar.
        assertEquals(toolbar.getTitle(), login.getSupportActionBar().getTitle());
    }

    @Test
    public void registerRefusesEmptyAndShortMobileNumbers() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With nothing typed, the empty-number check answers with its string resource.
        assertEquals(login.getString(R.string.str_register_en_msg_select_mobile_no),
                message(clickForDialog(login, R.id.layout_register_btn_register)));
        // Nine digits, one short of ten, so the length check answers instead of the empty check.
        type(login, R.id.layout_register_edt_mobile_number, "987654321");
        assertEquals("Please Enter 10 digit mobile number.",
                message(clickForDialog(login, R.id.layout_register_btn_register)));
    }
}
