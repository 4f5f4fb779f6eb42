/*
 * Shows, as a grid, the stored images of one arrival and image type, both read from the launching
 * intent's extras "_aid" and "_imageType". onCreate reads the extras first, then loads the grid
 * from the database and sets the toolbar subtitle from the arrival id. Clicking or selecting a
 * cell opens that image's local file in an external viewer with ACTION_VIEW. Above API 23 the path
 * is wrapped in a FileProvider content URI, and below that a file URI is used.
 */
package com.fenvivio.pc.mspwh.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.adapter.ViewImageAdapter;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.models.ModelImageItem;

import java.io.File;
import java.util.ArrayList;

public class ViewImages extends AppCompatActivity {

    private GridView gallaryView;
    private String arrivalId;
    private ModelImageItem landDetails;
    private String imageType;
    private ViewImageAdapter adapter;
    /**
     * Holds the list handed to the adapter; the cell listeners index it by grid position, so it
     * must stay the adapter's list.
     */
    ArrayList<ModelImageItem> gallaryViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_arrival_images_grid_view);
        // Must come first, because initUI and initActionBar both read arrivalId and imageType.
        handleIntent(getIntent());
        initUI();
        initActionBar();
    }

    private void initUI(){
        gallaryView = findViewById(R.id.layout_arrival_images_grid_view_gv);
        // Selection fires on focus moves such as keyboard or d-pad navigation, which open the
        // image the same way a click does.
        gallaryView.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri contentURI;
                // From API 24, passing a file URI to another app throws FileUriExposedException,
                // hence the content URI.
                if (Build.VERSION.SDK_INT > 23)
                {
                    // The authority must match a FileProvider declared in the manifest, and the
                    // path must lie under its configured paths.
                    contentURI = FileProvider.getUriForFile(ViewImages.this, "com.fenvivio.pc.mspwh.provider",
                            new File(gallaryViewList.get(position).getLocalPath()));
                }
                else
                {
                    contentURI = Uri.fromFile(new File(gallaryViewList.get(position).getLocalPath()));
                }
                // Grants the receiving viewer read access to the content URI for this intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentURI,"image/*");
                startActivity(intent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gallaryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri contentURI;
                if (Build.VERSION.SDK_INT > 23)
                {

                    contentURI = FileProvider.getUriForFile(ViewImages.this, "com.fenvivio.pc.mspwh.provider",
                            new File(gallaryViewList.get(position).getLocalPath()));
                }
                else
                {
                    contentURI = Uri.fromFile(new File(gallaryViewList.get(position).getLocalPath()));
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setDataAndType(contentURI,"image/*");
                startActivity(intent);
            }
        });
        setAdapter();
    }
    public void setAdapter(){
        // Re-queries the database on each call, which also replaces gallaryViewList.
        adapter = new ViewImageAdapter(ViewImages.this,getArrivalImages());
        gallaryView.setAdapter(adapter);
    }
    private void initActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar_arrival_images_grid_view_gv));
        // The arrival id fills the format specifier in the subtitle string resource.
        String title = String.format(getResources().getString(R.string.str_image_gallary_sub_title), arrivalId);
        getSupportActionBar().setSubtitle(title);
        // The up arrow arrives as android.R.id.home, handled in onOptionsItemSelected by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both values are cast to String, so the caller must put them as strings, and getExtras
        // must not return null.
        arrivalId = (String) bundle.get("_aid");
        imageType =  (String) bundle.get("_imageType");
    }
    private ArrayList<ModelImageItem> getArrivalImages() {
        // Stored in the field so click and selection handlers read the same list the adapter
        // shows.
        gallaryViewList = DatabaseUtils.getArrivalImagesByType(this, arrivalId, imageType);
        return gallaryViewList;
    }
}
