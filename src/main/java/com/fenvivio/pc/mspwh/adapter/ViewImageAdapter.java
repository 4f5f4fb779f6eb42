/*
 * Shows each stored image of a list as a grid cell a fifth of the usable screen height tall.
 * Synced images get a sync marker and unsynced ones get a delete button. The constructor works out
 * the cell height once from the status bar and action bar sizes. getView inflates or recycles a
 * cell, builds a URI for the image's local path and wires the delete button. A delete goes through
 * a confirmation dialog, then removes the database record, then the file, then calls setAdapter on
 * the hosting ViewImages activity.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.activities.ViewImages;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.AlertDialogListener;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.manager.file.FileManager;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;

public class ViewImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ModelImageItem> listData;
    /**
     * Row height in pixels; 200 is only a starting value, since the constructor always overwrites
     * it.
     */
    private int height = 200;

    public ViewImageAdapter(Context context, ArrayList<ModelImageItem> list) {

        mContext = context;
        listData = list;

        // Looks up the platform status bar height resource by name; if it is absent the id is 0
        // and the status bar height stays 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // If the theme defines no action bar size, actionBarHeight stays 0; e.g. a 1920 px screen
        // with a 72 px status bar and a 168 px action bar gives (1920 - 72 - 168) / 5 = 336 px per
        // cell.
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics());

        // Five rows fit in the screen space left below the status bar and action bar
        height = (mContext.getResources().getDisplayMetrics().heightPixels - statusBarHeight - actionBarHeight) / 5;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells and getView, which indexes
        // listData directly, is not reached.
        return (listData == null ? 0 : listData.size());
    }

    @Override
    public Object getItem(int position) {
        return (listData == null ? null : listData.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ModelImageItem item = listData.get(position);

        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_arrival_image_grid_view_item, null);
            holder.imgView = convertView.findViewById(R.id.layout_arrival_image_grid_view_item_img);
            holder.imgViewSync = convertView.findViewById(R.id.layout_arrival_image_grid_view_item_sync_status);
            holder.imgViewDelete = convertView.findViewById(R.id.layout_arrival_image_grid_view_item_delete);

            // Only new cells get these params: full column width and the computed height; recycled
            // cells keep them.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Uri uri;
        // On API 24 and above a FileProvider content URI is built, and its authority string must
        // match a provider declared for the app; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT > 23) {

            uri = FileProvider.getUriForFile(mContext, "com.fenvivio.pc.mspwh.provider", new File(item.getLocalPath()));
        } else {

            uri = Uri.fromFile(new File(item.getLocalPath()));
        }

        holder.imgView.setImageURI(uri);

        // Synced images hide the delete button, so only unsynced images can be deleted from this
        // grid.
        if (item.isSynced()) {
            holder.imgViewSync.setVisibility(View.VISIBLE);
            holder.imgViewDelete.setVisibility(View.GONE);
        } else {
            holder.imgViewSync.setVisibility(View.GONE);
            holder.imgViewDelete.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind because cells are recycled; it captures this
        // position's item, so a reused cell deletes the image it now shows.
        holder.imgViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getConfirmationDialog(mContext, mContext.getResources().getString(R.string.str_image_delete_title), "Are you sure want to delete this image? Image can not be recovered if deleted.", "Delete", "Cancel", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean isConfirmed) {
                        if (isConfirmed) {


                            try {

                                // The record is removed first and the file only after that
                                // succeeds; a false return leaves the file in place and shows a
                                // not-found dialog.
                                if (DatabaseUtils.deleteImageRecord(mContext, item.getLocalPath())) {

                                    // The cast that follows needs mContext to be the ViewImages
                                    // activity.
                                    FileManager manager = new FileManager(mContext);
                                    manager.deleteSingleFile(new File(item.getLocalPath()));
                                    ((ViewImages) mContext).setAdapter();
                                } else {
                                    DialogUtils.getSimpleDialog(mContext, "Operation failed", "Image path not found.").show();
                                }
                            } catch (Exception ex) {
                                // Any exception here, from the database call, the file deletion or
                                // the cast, is logged and reported in a generic failure dialog.
                                Logger.log(ex);
                                DialogUtils.getSimpleDialog(mContext, "Operation failed", "Image delete operation failed.").show();
                            }
                        }
                    }
                }).show();
            }
        });


        return convertView;
    }

    /**
     * Keeps a cell's three image views on its tag so that recycled cells skip findViewById.
     */
    private class ViewHolder {

        public ImageView imgView;
        public ImageView imgViewSync;
        public ImageView imgViewDelete;
    }
}
