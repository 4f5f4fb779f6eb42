/*
 * Builds a fixed four-row list in which clickability, styling, icon and click action all depend on
 * row position. Rows 0 and 2 are headers, disabled and bold; row 1 shows the utility app's icon
 * when one is found, and row 3 opens a dialog with the feature message. A tap on row 1 goes to
 * openUtilityApp, which launches the installed app or falls back to its store link.
 */
package com.fenvivio.pc.mspwh.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.DialogUtils;
import com.fenvivio.pc.mspwh.utils.Utils;

/**
 * Support screen (menu "Support"): a list with two headers. Under "Utility Apps" the remote
 * support app, with its icon when installed; a tap opens it when installed, else its store page.
 * Under "Help" the feature message of this version.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Positions in the rows array built in onCreate; they have to change together with the order
     * of that array.
     */
    private static final int ROW_UTILITY_APP = 1;
    private static final int ROW_FEATURES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        setSupportActionBar(findViewById(R.id.toolbar_support));
        getSupportActionBar().setTitle(R.string.str_support_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fixed order: header, app, header, features, which puts the app at index 1 and the
        // features at index 3, matching the constants.
        String[] rows = {Constants.SupportHeaderLabels.APPS, Constants.AppConfig.APP_UTILITY_NAME,
                Constants.SupportHeaderLabels.HELP, Constants.AppConfig.FEATURES};
        ListView listView = findViewById(R.id.support_list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_support_list_item, R.id.support_item_text, rows) {
            @Override
            public boolean isEnabled(int position) {
                // Headers are not clickable.
                return position == ROW_UTILITY_APP || position == ROW_FEATURES;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super may return a recycled view, so typeface, icon and visibility are set on
                // every call; otherwise one row's icon or bold style could carry over to another.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.support_item_text))
                        .setTypeface(null, isEnabled(position) ? Typeface.NORMAL : Typeface.BOLD);
                // The icon is looked up each time the row is drawn; a null icon, for any row but 1
                // or when none is found, hides the image view.
                Drawable icon = position == ROW_UTILITY_APP
                        ? Utils.getPackageIcon(SupportActivity.this, Constants.AppConfig.APP_UTILITY_PACKAGE) : null;
                ImageView imageView = view.findViewById(R.id.support_item_icon);
                imageView.setImageDrawable(icon);
                imageView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disabled header rows deliver no clicks, so only rows 1 and 3 reach this
                // listener.
                if (position == ROW_UTILITY_APP) {
                    openUtilityApp();
                } else if (position == ROW_FEATURES) {
                    DialogUtils.getSimpleDialog(SupportActivity.this, Constants.AppConfig.FEATURES,
                            Utils.generateFeatureMessage()).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Launches the utility app when it is installed, otherwise opens its store link.
     */
    private void openUtilityApp() {
        Intent intent = null;
        // Even when installed, the app may have no launch intent; intent then stays null and the
        // store link is used.
        if (Utils.isPackageInstalled(this, Constants.AppConfig.APP_UTILITY_PACKAGE)) {
            intent = getPackageManager().getLaunchIntentForPackage(Constants.AppConfig.APP_UTILITY_PACKAGE);
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.AppConfig.APP_UTILITY_LINK));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log(e);
            DialogUtils.getSimpleDialog(this, String.format(getString(R.string.str_support_err_open),
                    Constants.AppConfig.APP_UTILITY_NAME)).show();
        }
    }
}
