/*
 * Shows one of two sections depending on where it was opened from, and on Save writes either the
 * server environment or the user preferences to AppPreferences. onCreate binds the views, fills
 * the UAT address fields with built-in defaults and selects the stored language. The save button
 * dispatches on the same origin to saveConfig or savePreferences, and both close the screen once
 * they succeed.
 */
package com.fenvivio.pc.mspwh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;

/**
 * Settings, opened from three places (Constants.BundleKeys.KEY_SETTING_ORIGIN):
 * _orgConfig (login, until the master key is done): the master key selects the environment; the
 * UAT key takes the manually entered primary and secondary server addresses.
 * _orgSplash (after registration) and _OTHER (menu): language and SMS-required; after
 * registration it goes on to the menu.
 */
public class SettingsActivity extends AppCompatActivity {
    private String mOrigin;
    private AppPreferences preferences;
    private EditText edtMasterKey, edtPrimaryIP, edtPrimaryPort, edtSecondaryIP, edtSecondaryPort;
    private Spinner spnLanguage;
    private CheckBox chkSMSRequired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = new AppPreferences(this);
        mOrigin = getIntent().getStringExtra(Constants.BundleKeys.KEY_SETTING_ORIGIN);
        setSupportActionBar(findViewById(R.id.toolbar_settings));
        edtMasterKey = findViewById(R.id.settings_edt_master_key);
        edtPrimaryIP = findViewById(R.id.settings_edt_primary_ip);
        edtPrimaryPort = findViewById(R.id.settings_edt_primary_port);
        edtSecondaryIP = findViewById(R.id.settings_edt_secondary_ip);
        edtSecondaryPort = findViewById(R.id.settings_edt_secondary_port);
        spnLanguage = findViewById(R.id.settings_spn_language);
        chkSMSRequired = findViewById(R.id.settings_chk_sms_required);

        // The origin decides which section is visible, and the same check on save means the hidden
        // section's fields are never written.
        boolean isConfig = Constants.BundleValues.ORIGIN_CONFIG.equals(mOrigin);
        findViewById(R.id.settings_layout_config).setVisibility(isConfig ? View.VISIBLE : View.GONE);
        findViewById(R.id.settings_layout_preferences).setVisibility(isConfig ? View.GONE : View.VISIBLE);
        // Prefilled with the built-in UAT addresses, which can be edited before saving with the
        // UAT key.
        edtPrimaryIP.setText(Constants.ServerConfig.PRIMARY_UAT_SERVER_IP_ADD);
        edtPrimaryPort.setText(String.valueOf(Constants.ServerConfig.PRIMARY_UAT_SERVER_PORT));
        edtSecondaryIP.setText(Constants.ServerConfig.SECONDARY_UAT_SERVER_IP_ADD);
        edtSecondaryPort.setText(String.valueOf(Constants.ServerConfig.SECONDARY_UAT_SERVER_PORT));

        ArrayAdapter<String> languages = new ArrayAdapter<String>(this, R.layout.layout_settings_spinner_item,
                R.id.layout_settings_lbl_spinner_item, getResources().getStringArray(R.array.settings_languages));
        spnLanguage.setAdapter(languages);
        int language = preferences.getLanguage();
        // The language is stored 1-based (savePreferences stores position + 1), so stored value 2
        // selects position 1. A value outside the known range leaves the spinner on its first
        // item.
        if (language >= Constants.BundleValues.LANGUAGE_ENGISH && language <= Constants.BundleValues.LANGUAGE_HINDI) {
            spnLanguage.setSelection(language - 1);
        }
        chkSMSRequired.setChecked(preferences.getIsSMSRequired());

        findViewById(R.id.settings_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The origin is checked again here instead of relying on which section is visible.
                if (Constants.BundleValues.ORIGIN_CONFIG.equals(mOrigin)) {
                    saveConfig();
                } else {
                    savePreferences();
                }
            }
        });
    }

    private void saveConfig() {
        String key = edtMasterKey.getText().toString().trim();
        if (key.equals(Constants.AppConfig.MASTER_HOT_KEY_UAT)) {
            // TextUtils.isDigitsOnly is true for empty text, so the separate empty checks are what
            // reject a blank port.
            if (TextUtils.isEmpty(edtPrimaryIP.getText()) || TextUtils.isEmpty(edtSecondaryIP.getText())
                    || !TextUtils.isDigitsOnly(edtPrimaryPort.getText()) || !TextUtils.isDigitsOnly(edtSecondaryPort.getText())
                    || TextUtils.isEmpty(edtPrimaryPort.getText()) || TextUtils.isEmpty(edtSecondaryPort.getText())) {
                DialogUtils.getSimpleDialog(this, "Please enter the server addresses and ports.").show();
                return;
            }
            // Addresses are trimmed; ports are parsed only after the digit checks above have
            // passed.
            preferences.setManualUatPrimaryServerIP(edtPrimaryIP.getText().toString().trim());
            preferences.setManualUatPrimaryServerPort(Integer.parseInt(edtPrimaryPort.getText().toString()));
            preferences.setManualUatSecondaryServerIP(edtSecondaryIP.getText().toString().trim());
            preferences.setManualUatSecondaryServerPort(Integer.parseInt(edtSecondaryPort.getText().toString()));
            // UAT and SIT flags are always set opposite to each other, so only one environment is
            // marked connected.
            preferences.setIsUATConnected(true);
            preferences.setIsSITConnected(false);
        } else if (key.equals(Constants.AppConfig.MASTER_HOT_KEY_SIT)) {
            preferences.setIsSITConnected(true);
            preferences.setIsUATConnected(false);
        } else {
            // An unknown key stores nothing and keeps the screen open for another try.
            DialogUtils.getSimpleDialog(this, "Invalid master key.").show();
            return;
        }
        // Only a recognised key marks the master key as done and returns RESULT_OK; leaving any
        // other way gives the caller the default cancelled result.
        preferences.setIsMasterKeyDone(true);
        setResult(RESULT_OK);
        finish();
    }

    private void savePreferences() {
        // The +1 matches the 1-based value read back in onCreate.
        preferences.setLanguage(spnLanguage.getSelectedItemPosition() + 1);
        preferences.setIsSMSRequired(chkSMSRequired.isChecked());
        // Only after registration does it go on to the menu; when opened from the menu, it just
        // closes back to it.
        if (Constants.BundleValues.ORIGIN_SPLASH.equals(mOrigin)) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        finish();
    }
}
