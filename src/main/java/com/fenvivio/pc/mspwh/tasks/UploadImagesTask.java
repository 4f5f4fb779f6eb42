/*
 * Uploads a list of image records to an S3-compatible store on a background thread, one transfer
 * at a time, and reports start, per-transfer percent and the final list through a RequestCallback.
 * doInBackground builds the S3 client and TransferUtility once, with path-style access and the
 * bucket name from preferences. For each unsynced item it checks GPS EXIF tags on arrival image
 * types, derives a key prefix from the arrival's warehouse code, starts the upload and waits on
 * the task's monitor. The TransferListener sets the item's synced flag, writes it to the database
 * and wakes the worker through transferEnded. Items are changed in place, and the same list goes
 * to onPostExecute.
 */
package com.fenvivio.pc.mspwh.tasks;

import android.content.Context;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.database.AppPreferences;
import com.fenvivio.pc.mspwh.database.DatabaseUtils;
import com.fenvivio.pc.mspwh.listeners.RequestCallback;
import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Input is one list of images, each progress publish is a {percent, 100} array, and the result is
 * that same list with synced flags or error messages set.
 */
public class UploadImagesTask extends AsyncTask<ArrayList<ModelImageItem>, Integer[], ArrayList<ModelImageItem>> {
    private boolean isConnectionError = false;
    /** Set under this task's monitor when the current transfer has completed or failed. */
    private boolean transferEnded;
    /**
     * defaultBucket stays null when the stored bucket name is empty, and defaultBucketPath is
     * recomputed for every image before its upload.
     */
    private String     accessKey, secretKey, defaultBucket, defaultBucketPath;
    private RequestCallback    _callback;
    private Context mContext;
    private AppPreferences preferences;
    private TransferUtility    transferUtility;
    private AmazonS3Client     amazonS3Client;
    public UploadImagesTask(Context context, RequestCallback callback) {
        this._callback = callback;
        this.mContext  = context;
        preferences        = new AppPreferences(mContext);
        // A null callback is replaced by a no-op one, so the lifecycle methods can call it without
        // null checks.
        if (this._callback == null)
            this._callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int min, int max) {

                }

                @Override
                public void onComplete(Object obj) {

                }

                @Override
                public void onError(int code, String errMsg) {

                }
            };

        // Credentials come from string resources when the task is built, before any work on the
        // background thread.
        accessKey = context.getString(R.string.app_aws_access_key);
        secretKey = context.getString(R.string.app_aws_access_secret_key);
        if(!TextUtils.isEmpty(preferences.getImageUploadBucketName()))
        {
            defaultBucket = preferences.getImageUploadBucketName();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this._callback.onStart();
    }

    @Override
    protected void onPostExecute(ArrayList<ModelImageItem> images) {
        super.onPostExecute(images);
        this._callback.onComplete(images);
    }

    @Override
    protected void onProgressUpdate(Integer[]... values) {
        super.onProgressUpdate(values);
        // Only the first array of each publish is read: progress[0] is the percent and progress[1] is always
        // 100.
        Integer[] progress = values[0];
        this._callback.onProgress(progress[0], progress[1]);
    }

    @Override
    protected ArrayList<ModelImageItem> doInBackground(ArrayList<ModelImageItem>... params) {
        final ArrayList<ModelImageItem> images = params[0];
        final int arrSize = images.size();
        // An AsyncTask instance runs only once, so this guard builds the client a single time per
        // upload run.
        if (transferUtility == null) {

            amazonS3Client = new AmazonS3Client(new BasicAWSCredentials(
                    accessKey,
                    secretKey));
            amazonS3Client.setEndpoint(mContext.getString(R.string.app_aws_s3_endpoint));
            // Path-style access puts the bucket name in the URL path instead of in the endpoint's
            // host name.
            amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            transferUtility = TransferUtility.builder()
                    .context(mContext.getApplicationContext())
                    .defaultBucket(defaultBucket)
                    .s3Client(amazonS3Client).build();
        }

        for (int i=0; i< arrSize; i++) {

            final int index = i;

            // Items already marked synced are skipped and returned unchanged.
            if (!images.get(index).isSynced()) {

                final File imgFileSmall = new File(images.get(index).getLocalPath());
                // Only ARRIVALS and ARRIVAL_ASSAYING images need GPS tags; other types go straight
                // to upload, and an item that fails the check gets an error message and no
                // transfer.
                if (images.get(index).getImageType().equalsIgnoreCase(Constants.ImageTypePrefix.ARRIVALS) ||
                        images.get(index).getImageType().equalsIgnoreCase(Constants.ImageTypePrefix.ARRIVAL_ASSAYING)){
                    try {
                        ExifInterface exif = new ExifInterface(imgFileSmall.getAbsolutePath()) ;

                        // These image types must carry GPS metadata before upload
                        if(TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE))
                                || TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE))) {
                            images.get(index).setErrorMessage("Meta Data not found");
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unreadable metadata is missing metadata: the image is not uploaded.
                        images.get(index).setErrorMessage("Meta Data not found");
                        continue;
                    }
                }
                // The arrival record supplies the warehouse code that, together with the image
                // type and the modified flag, selects the key prefix.
                ModelArrival modelArrival = DatabaseUtils.getArrivalDetailsByID(mContext, images.get(index).getArrarivalID());
                defaultBucketPath = Utils.getAWSBucketDetails(mContext,
                        images.get(index).getImageType(),
                        images.get(index).isModified(),
                        modelArrival.getWarehouseCode());
                Logger.log(defaultBucketPath);
                // The flag is cleared before the upload starts, so the wait below blocks for this
                // transfer and not for the previous one's end.
                transferEnded = false;
                // The object key is the prefix followed by the local file name, so a prefix "p/"
                // and a file "x.jpg" give the key "p/x.jpg" in the default bucket.
                TransferObserver observer = transferUtility.upload(
                        defaultBucketPath + imgFileSmall.getName(),
                        imgFileSmall);
                Logger.log(defaultBucket + "/" + defaultBucketPath + imgFileSmall.getName());
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        Logger.log("onStateChanged - " + state.name());
                        // States are compared by name, and only COMPLETED and FAILED write the
                        // database row and release the worker; any other state only clears the
                        // synced flag.
                        if (state.name().equalsIgnoreCase(TransferState.COMPLETED.toString())) {
                            images.get(index).setSynced(true);
                            // The synced flag is stored before the worker is woken, so the row is
                            // written before the next image starts.
                            DatabaseUtils.updateArrivalImageItem(mContext, images.get(index));
                            synchronized (UploadImagesTask.this) {
                                transferEnded = true;
                                UploadImagesTask.this.notify();
                            }
                        } else if (state.name().equalsIgnoreCase(TransferState.FAILED.toString())) {
                            images.get(index).setSynced(false);
                            DatabaseUtils.updateArrivalImageItem(mContext, images.get(index));
                            synchronized (UploadImagesTask.this) {
                                transferEnded = true;
                                UploadImagesTask.this.notify();
                            }
                        } else {
                            images.get(index).setSynced(false);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        Logger.log("onProgressChanged - " + id + ":" + bytesCurrent + ":" + bytesTotal);
                        // The float division keeps the fraction: 512 of 2048 bytes gives 0.25 *
                        // 100 = 25, where integer division would give 0 until the transfer ends.
                        int increment = (int) ((float) bytesCurrent / bytesTotal * 100);
                        Logger.log("ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + increment + "%");
                        // The listener runs off the worker thread, and publishProgress hands the
                        // value to onProgressUpdate on the UI thread; the outer array is the
                        // varargs wrapper for the Integer[] progress type.
                        publishProgress(new Integer[][]{{increment, 100}});
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // An error is only logged here; the worker stays blocked until a COMPLETED
                        // or FAILED state arrives.
                        Logger.log(ex);
                    }
                });
                // Block until the listener reports the transfer as completed or failed
                synchronized (this) {
                    try {
                        // The worker blocks here until the listener sees COMPLETED or FAILED, sets
                        // transferEnded and calls notify on this same task object, so only one
                        // transfer runs at a time; an end reported before the wait is not lost.
                        while (!transferEnded)
                            this.wait();
                    } catch (Exception e) {
                        // An interrupted wait ends the handling of this image, and the loop goes
                        // on to the next one.
                        Logger.log(e);
                    }
                }
            }
        }

        // The list returned is the same one passed in, updated in place.
        return  images;
    }
}
