/*
 * Acts as the app's SQLite data layer through static helpers. It stores and reads downloaded
 * master data (mapped warehouses, commodity and pack rows, assaying methodology, assayers,
 * rejection types, PC_CENTER_MASTER and PC_MILL_MASTER rows, conversion factors), dispatches,
 * arrivals with their rejection lots and assaying results, arrival images, SMS ids and warehouse
 * report figures. Methods that touch the database fetch it from DatabaseOpenHelper.getInstance and
 * close only their own cursors. Most writes run an isExists check on a key and then an update or
 * insert, with no transaction around the pair or around multi-table loads such as
 * insertMasterWithValidDetail. Readers turn cursor rows into model objects and return an empty
 * list, "", false or 0 when nothing matches. The instance ID from AppPreferences scopes some
 * tables, while many readers match on commodity, market or IDs alone.
 */
package com.fenvivio.pc.mspwh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.MasterModel;
import com.fenvivio.pc.mspwh.models.ModelArrival;
import com.fenvivio.pc.mspwh.models.ModelAssayMethodology;
import com.fenvivio.pc.mspwh.models.ModelAssayer;
import com.fenvivio.pc.mspwh.models.ModelCommodity;
import com.fenvivio.pc.mspwh.models.ModelCommodityConversionMap;
import com.fenvivio.pc.mspwh.models.ModelDispatchAssaying;
import com.fenvivio.pc.mspwh.models.ModelImageItem;
import com.fenvivio.pc.mspwh.models.ModelLandImageItem;
import com.fenvivio.pc.mspwh.models.ModelMasterCommodity;
import com.fenvivio.pc.mspwh.models.ModelMillMaster;
import com.fenvivio.pc.mspwh.models.ModelPCMaster;
import com.fenvivio.pc.mspwh.models.ModelReceiptDetail;
import com.fenvivio.pc.mspwh.models.ModelRejectionDetails;
import com.fenvivio.pc.mspwh.models.ModelRejectionType;
import com.fenvivio.pc.mspwh.models.ModelWHCommodityMap;
import com.fenvivio.pc.mspwh.models.ModelWHReport;
import com.fenvivio.pc.mspwh.models.ModelWHReportMasterData;
import com.fenvivio.pc.mspwh.models.ModelWarehose;
import com.fenvivio.pc.mspwh.models.ReadSMSModel;
import com.fenvivio.pc.mspwh.models.UserModel;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has no fields and only static methods, so nothing is kept between calls except what sits in the
 * database and in AppPreferences. Readers of MasterDownload and the methodology tables find rows
 * once insertMasterWithValidDetail, the writer of those tables in this class, has stored them.
 */
public class DatabaseUtils {

    /**
     * Answers whether any row of the table satisfies the where clause, with args bound to its '?'
     * placeholders in order, so the array length has to equal the placeholder count. Callers
     * follow it with an update or insert; the check and the write are separate statements.
     * Android's argument binding rejects a null element of args with an IllegalArgumentException,
     * so keys passed here must be non-null; the readers that wrap values in String.valueOf bind
     * the text null instead.
     */
    public static boolean isExists(SQLiteDatabase db, String table, String where, String[] args) {
        boolean isExist = false;

        // Every column is selected although only the count is used, and getCount counts all
        // matching rows before the answer is known.
        Cursor c = db.query(table, null, where, args, null, null, null);

        if (c != null && c.getCount() > 0) {
            isExist = true;
        }

        c.close();
        return isExist;
    }

    /**
     * Shorthand for a single equality test: the column name in key is pasted into the SQL as key +
     * "=?" and only value is bound, so key must be a plain column name. For example isExists(db,
     * "SMS_MASTER", "smsid", id) runs the where clause smsid=? with id bound.
     */
    public static boolean isExists(SQLiteDatabase db, String table, String key, String value) {
        boolean isExist = false;

        Cursor c = db.query(table, null, key + "=?", new String[] { value }, null, null, null);

        if (c != null && c.getCount() > 0) {
            isExist = true;
        }

        c.close();
        return isExist;
    }

    /**
     * Lists dispatch IDs and their IsSynced flags for one ArrivalID. A null arrivalId is turned into
     * the text "null" by String.valueOf, which matches only that literal value.
     */
    public static ArrayList<ModelArrival> getDID(Context context, String arrivalId)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelArrival> listDetails = new ArrayList<>();
        Cursor cursor;
        // Every column of the arrival's rows is selected but only dispatch_id and IsSynced are
        // read; there is no ORDER BY, so the list follows the order SQLite returns, and an arrival
        // with no rows gives an empty list.
        cursor = db.rawQuery("SELECT * FROM ArrivalDetails WHERE ArrivalID = ?",
                new String[]{String.valueOf(arrivalId)});
        if (cursor!= null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do {
                ModelArrival modelDispatchDetails = new ModelArrival();
                String dispatchId = cursor.getString(cursor.getColumnIndex("dispatch_id"));
                // updateStatusForArrivalDetails writes IsSynced from a boolean, which
                // ContentValues stores as 1 or 0; Utils.convIntToBool turns the integer back into
                // the flag.
                boolean status = Utils.convIntToBool(cursor.getInt(cursor.getColumnIndex("IsSynced")));

                modelDispatchDetails.setDispatchId(dispatchId);
                modelDispatchDetails.setSynced(status);
                listDetails.add(modelDispatchDetails);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listDetails;

    }

    /**
     * Returns the QCI stored in MasterDownload for the arrival's source commodity, its bag type
     * matched against PackType, and its season. Each getter goes through String.valueOf, so a null
     * field becomes the text null and matches only that literal. The loop reassigns qci on every
     * row, so with several matches, such as the same key stored under two instance IDs, which the
     * MasterDownload key allows, the last row read wins; with none the result is "".
     */
    public static String getQCI(Context context, ModelArrival modelArrival)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        String qci = "";
        Cursor cursor;
        cursor = db.rawQuery("SELECT QCI FROM MasterDownload WHERE commodity = ? AND PackType = ? AND SeasonID = ?",
                new String[]{String.valueOf(modelArrival.getSourceCommodity()), String.valueOf(modelArrival.getBagType()), String.valueOf(modelArrival.getSeasonID())});
        if (cursor!= null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do {
                qci = cursor.getString(cursor.getColumnIndex("QCI"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return qci;

    }

    /**
     * Returns the SourceType recorded for a dispatch, or a single space when no Dispatches row for
     * the DID has a SourceType other than ''. A NULL SourceType also fails the != test in SQL, so
     * a dispatch stored without a source type yields the space as well; callers see " ", not "",
     * in the not-found case.
     */
    public static String getSourceType(Context context, String DID)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        String stype = "";
        if (DatabaseUtils.isExists(db, "Dispatches", "DID=? AND SourceType!=? ", new String[] {DID, ""}))
        {
            Cursor cursor;
            // This read repeats only the DID filter, not the SourceType one, so when a DID has
            // several rows, which insertOrUpdateViewDispachesDetails allows by keying on DID and
            // SourceType together, the value of the last row read is returned.
            cursor = db.rawQuery("SELECT SourceType FROM Dispatches WHERE DID=?",
                    new String[]{String.valueOf(DID)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    stype = cursor.getString(cursor.getColumnIndex("SourceType"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        else
        {
            stype = " ";
        }
        return stype;
    }

    /**
     * True only when a DispatchAssaying row of the arrival has both AssayingKeys and
     * AssayingValues present and different from ''. A row whose keys or values are NULL fails the
     * != comparison in SQL, so an assaying row saved with missing data counts as not assayed.
     */
    public static boolean isArrivalAssyaing(Context context, String ArrivalID) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        return (DatabaseUtils.isExists(db, "DispatchAssaying", "ArrivalID=? AND AssayingKeys!=? AND AssayingValues!=? ", new String[] {ArrivalID, "", ""}));
    }

    /**
     * Same test as isArrivalAssyaing, matched on DispatchID; rows written by
     * insertOrUpdateCenterandMillDisptachArrivalsAssayDetails, which keys on DispatchID only, are
     * found through this one.
     */
    public static boolean isDisptachAssyaing(Context context, String DID) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        return (DatabaseUtils.isExists(db, "DispatchAssaying", "DispatchID=? AND AssayingKeys!=? AND AssayingValues!=? ", new String[] {DID, "", ""}));
    }

    /**
     * Sets Status on every DispatchAssaying row of the arrival. The boolean is stored as 1 or 0,
     * the form getAssayingSyncStatus converts back with Utils.convIntToBool. No statement runs
     * when the arrival has no assaying rows, and any exception from the update is caught and
     * dropped, so the caller gets no signal that the write failed.
     */
    public static void updateStatusForArrivalAssayingDetails(Context context, String ArrivalID, boolean status)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ContentValues cv  = new ContentValues();
        cv.put("Status", status);
        if(DatabaseUtils.isExists(db,"DispatchAssaying","ArrivalID=?",new String[]{ArrivalID}))
        {
            try {
                db.update("DispatchAssaying",cv, "ArrivalID=?",new String[]{ArrivalID});
            }catch (Exception ex){
            }
        }
    }

    /**
     * Lists, for each DispatchAssaying row of the arrival, its DispatchID and the Status set by
     * updateStatusForArrivalAssayingDetails. String.valueOf keeps a null arrival ID away from the
     * binder by turning it into the text null; no rows give an empty list.
     */
    public static ArrayList<ModelDispatchAssaying> getAssayingSyncStatus(Context context, String ArrivalID)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelDispatchAssaying> listDetails = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM DispatchAssaying WHERE ArrivalID = ?",
                new String[]{String.valueOf(ArrivalID)});
        if (cursor!= null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do {
                ModelDispatchAssaying modelDispatchAssayingDetails = new ModelDispatchAssaying();
                String dispatchId = cursor.getString(cursor.getColumnIndex("DispatchID"));
                boolean status = Utils.convIntToBool(cursor.getInt(cursor.getColumnIndex("Status")));

                modelDispatchAssayingDetails.setDispatchID(dispatchId);
                modelDispatchAssayingDetails.setIsStatus(status);
                listDetails.add(modelDispatchAssayingDetails);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listDetails;
    }

    /**
     * Looks up SOCIETY in PC_MILL_MASTER by MillCode. The do-while overwrites society on each row,
     * so with several matches the last row read is returned, and with none the result is "".
     */
    public static String getSocietyByMarketCode(Context context,String millCode)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        String society = "";
        Cursor cursor;
        cursor = db.rawQuery("SELECT SOCIETY FROM PC_MILL_MASTER WHERE MillCode=?",
                new String[]{String.valueOf(millCode)});
        if (cursor!= null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do {
                society = cursor.getString(cursor.getColumnIndex("SOCIETY"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return  society;
    }

    /**
     * Reads dispatches newest CreatedDate first. An empty or null dispatchId lists every row of
     * Dispatches; otherwise only rows with that DID, of which there can be several since
     * insertOrUpdateViewDispachesDetails keys rows by DID together with SourceType.
     * updatedAssayingStatus rewrites CreatedDate, which changes where that dispatch falls in this
     * ordering.
     */
    public static ArrayList<ModelReceiptDetail> getReceiptList(Context context, String dispatchId) {
        ArrayList<ModelReceiptDetail> recDetailList = new ArrayList<>();
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor;
        if (TextUtils.isEmpty(dispatchId)) {
            // A null selection with an empty args array selects all rows; the array stays empty
            // because there are no placeholders to bind.
            cursor = db.query("Dispatches", null, null, new String[]{}, null, null, "CreatedDate desc");
        } else {
            cursor = db.query("Dispatches", null, "DID= ?", new String[]{dispatchId}, null, null, "CreatedDate desc");
        }
        if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                ModelReceiptDetail modelReceiptDetail = new ModelReceiptDetail();
                String insid = cursor.getString(cursor.getColumnIndex("InstanceID"));
                String sourceCode = cursor.getString(cursor.getColumnIndex("SourceCode"));
                String destnationCode = cursor.getString(cursor.getColumnIndex("DestnationCode"));
                // COMM holds the value insertOrUpdateViewDispachesDetails takes from
                // getDestinationCommodity, yet it comes back here through setCommodity;
                // SourceCommodity round-trips under its own name.
                String comm = cursor.getString(cursor.getColumnIndex("COMM"));
                String sourceCommodity = cursor.getString(cursor.getColumnIndex("SourceCommodity"));
                String did = cursor.getString(cursor.getColumnIndex("DID"));
                String rono = cursor.getString(cursor.getColumnIndex("RONO"));
                String nob = cursor.getString(cursor.getColumnIndex("NOB"));
                String totalQty = cursor.getString(cursor.getColumnIndex("QTY"));
                String vehicleNo = cursor.getString(cursor.getColumnIndex("VehicleNo"));
                String stts = cursor.getString(cursor.getColumnIndex("STTS"));
                String packType = cursor.getString(cursor.getColumnIndex("PackType"));
                String modifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));

                String sType = cursor.getString(cursor.getColumnIndex("SourceType"));
                String seasonId = cursor.getString(cursor.getColumnIndex("SeasonId"));
                // ChallanNo comes back as the reference number and CenterCode as the mill centre
                // code; insertOrUpdateViewDispachesDetails fills CenterCode from the centre code
                // and overwrites it with the mill centre code when that is present.
                String challanNO = cursor.getString(cursor.getColumnIndex("ChallanNo"));
                String centercode = cursor.getString(cursor.getColumnIndex("CenterCode"));
                modelReceiptDetail.setINID(insid);
                modelReceiptDetail.setSourceCode(sourceCode);
                modelReceiptDetail.setDestinationCode(destnationCode);
                modelReceiptDetail.setCommodity(comm);
                modelReceiptDetail.setSourceCommodity(sourceCommodity);
                modelReceiptDetail.setDID(did);
                modelReceiptDetail.setRONO(rono);
                modelReceiptDetail.setNo_Of_Bags(nob);
                modelReceiptDetail.setQTY(totalQty);
                modelReceiptDetail.setVehicle_No(vehicleNo);
                modelReceiptDetail.setStatus(stts);
                modelReceiptDetail.setReference_no(challanNO);
                modelReceiptDetail.setPackType(packType);
                modelReceiptDetail.setModified_Date(modifiedDate);
                modelReceiptDetail.setCreated_Date(createdDate);
                modelReceiptDetail.setSourceType(sType);
                modelReceiptDetail.setMillCenterCode(centercode);
                modelReceiptDetail.setSeasonId(seasonId);
                recDetailList.add(modelReceiptDetail);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return recDetailList;
    }

    /**
     * Upserts a UserMaster row keyed by Mobile. Model fields that are null are left out, so on
     * update the stored columns keep their old contents and on insert they take the table
     * defaults. A second user model with the same number replaces the first one's non-null fields
     * rather than adding a row.
     */
    public static void insertOrUpdateUser(Context context, UserModel userModel)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        AppPreferences appPreferences=new AppPreferences(context);

        ContentValues cv = new ContentValues();

        if (userModel.getWarehouseID()!=null)
            cv.put("WSP", userModel.getWarehouseID());

        if (userModel.getMobile()!=null)
            cv.put("Mobile", userModel.getMobile());

        // The model's instance ID only decides whether the column is written; the value stored is
        // AppPreferences.getUserId, not anything taken from the model.
        if (userModel.getInstanceID()!=null)
            cv.put("InstanceID", appPreferences.getUserId());

        if(userModel.getIMEI()!=null)
            cv.put("Imei", userModel.getIMEI());

        if (userModel.getAssayerId()!=null)
            cv.put("AssayerID", userModel.getAssayerId());

        // Role comes from preferences rather than from the model, so it is refreshed on every call
        // while preferences hold a role.
        if (appPreferences.getUserRole() != null) {
            cv.put("Role", appPreferences.getUserRole());
        }

        // Update every row with this mobile number, otherwise insert one. A null mobile number
        // reaches isExists as a null argument, which Android's binding rejects.
        if (isExists(db, "UserMaster", "Mobile=?", new String[] {userModel.getMobile()}))
            db.update("UserMaster", cv, "Mobile=?", new String[] {userModel.getMobile()});
        else
            db.insert("UserMaster", null, cv);

    }

    /**
     * Returns every RejectionMaster row as a code and type pair, in the order SQLite returns them;
     * the rejection section of insertMasterWithValidDetail fills this table.
     */
    public static ArrayList<ModelRejectionType> getRejectionTypeList(Context context)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelRejectionType> rejectionTypes = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM RejectionMaster", null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String type = cursor.getString(cursor.getColumnIndex("type"));

                ModelRejectionType modelRejectionType = new ModelRejectionType();
                modelRejectionType.setCode(code);
                modelRejectionType.setType(type);
                rejectionTypes.add(modelRejectionType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rejectionTypes;
    }

    /**
     * Applies a downloaded MasterModel section by section in a fixed order: mapped warehouses,
     * MasterDownload rows, PC_CENTER_MASTER, PC_MILL_MASTER, market–mill mappings, conversion
     * factors, rejection types, assaying methodology, mill methodology and assayers. A null
     * section is skipped. Each section upserts on its own key and keeps rows the download no
     * longer contains, except the assayer section, which empties AssayerMaster first. With no
     * transaction, an exception outside the two caught methodology sections ends the method with
     * earlier sections already written.
     */
    public static void insertMasterWithValidDetail(Context context, MasterModel masterModel)
    {
        AppPreferences appPreferences = new AppPreferences(context);

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        if(masterModel.getMappedWarehouseList()!=null)
        {
            for(ModelWarehose modelWarehose: masterModel.getMappedWarehouseList())
            {
                ContentValues cv = new ContentValues();
                // Mapped warehouse rows belong to the current instance ID. The key below covers
                // instance, warehouse code, entity code, type, agency code and agency name but not
                // WarehouseName or EntityName, so a renamed warehouse or entity updates its row in
                // place, while a change in any key column adds a new row beside the old one.
                cv.put("InstanceID", appPreferences.getInstanceID());
                cv.put("WarehouseCode",modelWarehose.getWarehouseCode());
                cv.put("WarehouseName",modelWarehose.getWarehouseName());
                cv.put("EntityCode",modelWarehose.getEntityCode());
                cv.put("EntityName",modelWarehose.getEntityName());
                cv.put("EntityType",modelWarehose.getEntityType());
                cv.put("EntityAgencyCode",modelWarehose.getEntityAgencyCode());
                cv.put("EntityAgencyName",modelWarehose.getEntityAgencyName());
                if (isExists(db, "MappedWarehouse", "InstanceID=? AND WarehouseCode=? AND " +
                        "EntityCode=? AND EntityType=? AND "
                      + "EntityAgencyCode=? AND EntityAgencyName=? ",
                      new String[] {appPreferences.getInstanceID(),modelWarehose.getWarehouseCode(),modelWarehose.getEntityCode(),
                        modelWarehose.getEntityType(),modelWarehose.getEntityAgencyCode(),
                        modelWarehose.getEntityAgencyName() }))
                 db.update("MappedWarehouse", cv, "InstanceID=? AND WarehouseCode=? AND " +
                      "EntityCode=? AND EntityType=? AND "
                    + "EntityAgencyCode=? AND EntityAgencyName=? ",
                    new String[] {appPreferences.getInstanceID(),modelWarehose.getWarehouseCode(),modelWarehose.getEntityCode(),
                        modelWarehose.getEntityType(),modelWarehose.getEntityAgencyCode(),
                        modelWarehose.getEntityAgencyName() });
              else
                 db.insert("MappedWarehouse", null, cv);
            }
        }

        if (masterModel.get_masterDownloaded() != null) {
            for (ModelMasterCommodity modelDownload : masterModel.get_masterDownloaded()) {
                ContentValues cv = new ContentValues();
                // MasterDownload rows are keyed by instance, season, commodity and pack type;
                // IsAgro, QCI and IsAssayReq are updated in place. getQCI, getBagTypeByCommodity
                // and the IsAssayReq joins read these rows without filtering on InstanceID.
                cv.put("InstanceID", appPreferences.getInstanceID());
                cv.put("SeasonID", modelDownload.getSeasonId());
                cv.put("commodity", modelDownload.getCOMMODTITY());
                cv.put("PackType", modelDownload.getPackType());
                cv.put("IsAgro", modelDownload.getIsAgro());
                cv.put("QCI", modelDownload.getQCI());
                cv.put("IsAssayReq", modelDownload.getIsAssayingReq());

                if (DatabaseUtils.isExists(db, "MasterDownload", "InstanceID=? AND SeasonID=? AND commodity=? AND PackType=?", new String[]{appPreferences.getInstanceID(), modelDownload.getSeasonId(), modelDownload.getCOMMODTITY(), modelDownload.getPackType()}))
                    db.update("MasterDownload", cv, "InstanceID=? AND SeasonID=? AND commodity=? AND PackType=?", new String[]{appPreferences.getInstanceID(), modelDownload.getSeasonId(), modelDownload.getCOMMODTITY(), modelDownload.getPackType()});
                else
                    db.insert("MasterDownload", null, cv);
            }
        }

        // The centre, mill, mapping and conversion sections go through their own upsert helpers
        // further down, each with the same check-then-write pattern on its own key columns.
        if (masterModel.get_pcmodel() != null) {
            DatabaseUtils.insertOrUpdatePCenters(masterModel.get_pcmodel(), context);
        }

        if (masterModel.get_millmodel() != null) {
            DatabaseUtils.insertOrUpdatePCMill(masterModel.get_millmodel(), context);
        }
        if (masterModel.getMillModel() != null) {
            DatabaseUtils.insertOrUpdateMarketMillMapped(masterModel.getMillModel(), context);
        }

        if (masterModel.getModelCommodityConversionMap() != null) {
            DatabaseUtils.insertOrUpdateCommodityConversionMap(masterModel.getModelCommodityConversionMap(), context);
        }

        // Rejection types are keyed only by code and not scoped by instance, so a later download
        // with the same code overwrites the stored type text.
        if (masterModel.get_rejectionTypeModel() != null) {
            for (ModelRejectionType modelRejectionType : masterModel.get_rejectionTypeModel()) {
                ContentValues cv = new ContentValues();
                cv.put("code", modelRejectionType.getCode());
                cv.put("type", modelRejectionType.getType());

                if (DatabaseUtils.isExists(db, "RejectionMaster", "code=?", new String[]{modelRejectionType.getCode()}))
                    db.update("RejectionMaster", cv, "code=?", new String[]{modelRejectionType.getCode()});
                else
                    db.insert("RejectionMaster", null, cv);
            }
        }

        if(masterModel.get_assayingMethodology()!=null)
        {
            // The try wraps the whole loop: an exception on one item stops the rest of this
            // section but keeps items already written and lets the following sections run. A null
            // market on an item throws at the equalsIgnoreCase test below and ends the section
            // this way.
            try{
                for (ModelAssayMethodology modelAssayParams:masterModel.get_assayingMethodology())
                {
                    ContentValues cv = new ContentValues();
                    if(modelAssayParams.getMarket().equalsIgnoreCase("VMH")&&
                            modelAssayParams.getCommodity().equalsIgnoreCase("VANILLA B"))
                    {
                        Log.e("como>>",modelAssayParams.toString());
                    }
                    cv.put("InstanceID", appPreferences.getInstanceID());
                    // WarehouseID is stored but not part of the key, which is instance, commodity
                    // and market. getAssayParams, getAssayParamsTypes and getAssayParamsRanges
                    // match on Commodity and Market only, so rows saved under another instance ID
                    // are visible to them as well.
                    cv.put("WarehouseID",appPreferences.getWarehouseID());
                    cv.put("Commodity",modelAssayParams.getCommodity());
                    cv.put("AssayMethods",modelAssayParams.getAssayMethodology());
                    cv.put("KEYS",modelAssayParams.getAssayKeys());
                    cv.put("AssayingDataType",modelAssayParams.getAssayDataType());
                    cv.put("AssayingValues",modelAssayParams.getAssayKeyValues());
                    cv.put("Market",modelAssayParams.getMarket());

                    if (DatabaseUtils.isExists(db, "ASSAYINGMETHODOLOGY", "InstanceID=? AND " +
                            "Commodity=? AND Market=?", new String[] {appPreferences.getInstanceID() ,
                             modelAssayParams.getCommodity(), modelAssayParams.getMarket()}))
                    {
                        db.update("ASSAYINGMETHODOLOGY",cv, "InstanceID=? AND " +
                                "Commodity=? AND Market=?", new String [] { appPreferences.getInstanceID(),
                                modelAssayParams.getCommodity(), modelAssayParams.getMarket() });
                    }
                    else{
                        db.insert("ASSAYINGMETHODOLOGY", null, cv);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        if(masterModel.get_millassayingMethodology()!=null)
        {
            try{
                // Mill methodology rows are keyed by instance, commodity and season;
                // SourceCommodity is stored but not part of the key. Two items with commodity X
                // and season S but source commodities A and then B therefore end as one row
                // holding B, and getDestinationCommodity for A no longer finds X.
                for (ModelAssayMethodology modelAssayParams:masterModel.get_millassayingMethodology())
                {
                    ContentValues cv = new ContentValues();
                    cv.put("InstanceID", appPreferences.getInstanceID());
                    cv.put("WarehouseID",appPreferences.getWarehouseID());
                    cv.put("Commodity",modelAssayParams.getCommodity());
                    cv.put("AssayMethods",modelAssayParams.getAssayMethodology());
                    cv.put("KEYS",modelAssayParams.getAssayKeys());
                    cv.put("AssayingDataType",modelAssayParams.getAssayDataType());
                    cv.put("AssayingValues",modelAssayParams.getAssayKeyValues());
                    cv.put("Market",modelAssayParams.getMarket());
                    cv.put("SourceCommodity",modelAssayParams.getSourceCommodity());
                    cv.put("SeasonID",modelAssayParams.getSeasonId());

                    if (DatabaseUtils.isExists(db, "MILLASSAYINGMETHODOLOGY", "InstanceID=? AND " +
                            "Commodity=? AND SeasonID=?", new String[] {appPreferences.getInstanceID() ,
                            modelAssayParams.getCommodity(), modelAssayParams.getSeasonId()}))
                    {
                        db.update("MILLASSAYINGMETHODOLOGY",cv, "InstanceID=? AND " +
                                "Commodity=? AND SeasonID=?", new String [] { appPreferences.getInstanceID(),
                                modelAssayParams.getCommodity(), modelAssayParams.getSeasonId() });
                    }
                    else{
                        db.insert("MILLASSAYINGMETHODOLOGY", null, cv);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Only a non-empty assayer list replaces the table: deleteOlderAssayerList removes every
        // AssayerMaster row, of any instance, before the loop, while a null or empty list leaves
        // the stored assayers alone. After the wipe, the isExists check below finds a row only
        // when the same AssayerID appears twice in this download, and then the later item
        // overwrites the earlier.
        if(masterModel.get_assayerList()!=null && masterModel.get_assayerList().size()>0)
        {
            deleteOlderAssayerList(context);
            for(ModelAssayer modelAssayer:masterModel.get_assayerList())
            {
                ContentValues cv = new ContentValues();
                // Null assayer fields are left out, so an inserted row gets the table default for
                // that column; InstanceId is written for every item.
                if(modelAssayer.getAssayerID()!=null)
                    cv.put("AssayerId",modelAssayer.getAssayerID());
                if(modelAssayer.getCentreID()!=null)
                    cv.put("Center",modelAssayer.getCentreID());
                if(modelAssayer.getSociety()!=null)
                    cv.put("Society",modelAssayer.getSociety());
                if(modelAssayer.getAgency()!=null)
                    cv.put("Agency",modelAssayer.getAgency());
                cv.put("InstanceId",appPreferences.getInstanceID());

                if (DatabaseUtils.isExists(db, "AssayerMaster", "AssayerId=?", new String[] {modelAssayer.getAssayerID()}))
                    db.update("AssayerMaster",cv,"AssayerId=?",new String[]{modelAssayer.getAssayerID()});
                else
                    db.insert("AssayerMaster",null,cv);
            }
        }
    }

    /**
     * Records an SMS id with its thread id once. A second call with the same id inserts nothing
     * and does not update thread_id, so the table works as a set of ids already seen.
     */
    public static void insertSMSID(Context context, ReadSMSModel readSMSModel)throws ParseException
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("smsid", readSMSModel.getId());

        cv.put("thread_id", readSMSModel.getThread_id());

        if (!DatabaseUtils.isExists(db, "SMS_MASTER", "smsid", readSMSModel.getId()))
        {
            db.insert("SMS_MASTER", null, cv);
        }

    }

    /**
     * Writes sourceType into STTS, the column getReceiptList reads as the dispatch status, for
     * Dispatches rows whose DID and SourceType equal the arguments, and resets CreatedDate from
     * Utils.getDate. The same string is both the match value and the stored status: after a call
     * with DID D1 and "X", the matching row has SourceType X and STTS X. A dispatch with no such
     * row is left unchanged.
     */
    public static void updatedAssayingStatus(Context context, String DID,String sourceType) throws ParseException {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("STTS", sourceType);
        if (DatabaseUtils.isExists(db, "Dispatches", "DID=? AND SourceType=?", new String[]{DID, sourceType})) {
            cv.put("CreatedDate", Utils.getSQLiteDate(Utils.getDate()));
            db.update("Dispatches", cv, "DID=? AND SourceType=?", new String[]{DID, sourceType});
        }
    }

    /**
     * Saves a batch of rejection lots, one row per DispatchID and SequenceNo. Items arriving
     * without a sequence number are numbered here, and the number is written back into the model,
     * which the existence check below and the caller then see.
     */
    public static void insertOrUpdateRejectionDetails(Context context, ArrayList<ModelRejectionDetails> modelRejectionDetailsList) throws ParseException {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        // Last sequence number handed out per dispatch ID in this batch
        HashMap<String, Integer> lastSequenceNumbers = new HashMap<>();

        for (ModelRejectionDetails modelRejectionDetails : modelRejectionDetailsList) {
            ContentValues cv = new ContentValues();
            cv.put("DispatchID", modelRejectionDetails.getDispatchID());
            cv.put("LotID", modelRejectionDetails.getLotID());
            cv.put("NoOfBags", modelRejectionDetails.getNoOfBags());
            cv.put("Quantity", modelRejectionDetails.getQuantity());
            cv.put("RejectionType", modelRejectionDetails.getRejectionType());
            cv.put("Remark", modelRejectionDetails.getRemark());
            cv.put("receivedDate", modelRejectionDetails.getReceivedDate());
            cv.put("Record_id", modelRejectionDetails.getRecordID());

            try {
                // Numbering runs per dispatch within this call: a dispatch's first blank item gets
                // 0 and each further blank one the previous number plus 1, so three blank items
                // for D1 become 0, 1, 2. Items that already carry a SequenceNo keep it and do not
                // enter the map, so an explicit "5" followed by a blank item for D1 gives the
                // blank one 0. The map starts empty on each call, so blank items for D1 in a
                // second call get 0, 1 again and update those stored rows.
                if (!TextUtils.isEmpty(modelRejectionDetails.getSequenceNo())) {
                    cv.put("SequenceNo", modelRejectionDetails.getSequenceNo());
                } else {
                    Integer lastIndexNumber = 0;
                    Integer seqID = 0;
                    if (lastSequenceNumbers.get(modelRejectionDetails.getDispatchID()) != null)
                        lastIndexNumber = lastSequenceNumbers.get(modelRejectionDetails.getDispatchID());

                    if (lastSequenceNumbers.get(modelRejectionDetails.getDispatchID()) == null) {
                        lastSequenceNumbers.put(modelRejectionDetails.getDispatchID(), 0);
                        modelRejectionDetails.setSequenceNo("0");

                        cv.put("SequenceNo", 0);
                    } else {
                        // seqID is the last number handed out plus one; a last value of 1 gives 2,
                        // which is stored in the map for the dispatch's next blank item.
                        seqID = lastIndexNumber + 1;
                        modelRejectionDetails.setSequenceNo(seqID + "");
                        lastSequenceNumbers.put(modelRejectionDetails.getDispatchID(), seqID);

                        cv.put("SequenceNo", seqID);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An update leaves Status and CREATED_DATE as stored, so a COMPLETED lot stays
            // COMPLETED when saved again; only a new row gets Status SAVED and both dates.
            if (DatabaseUtils.isExists(db, "RejectionDetails", "DispatchID=? AND SequenceNo=? ", new String[]{modelRejectionDetails.getDispatchID(), modelRejectionDetails.getSequenceNo()})) {
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.update("RejectionDetails", cv, "DispatchID=? AND SequenceNo=? ", new String[]{modelRejectionDetails.getDispatchID(), modelRejectionDetails.getSequenceNo()});
            } else {
                cv.put("Status", "SAVED");
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.insert("RejectionDetails", null, cv);
            }
        }
    }

    /**
     * Adds one new RejectionDetails row per item with the given status and both dates, without a
     * SequenceNo and without updating any existing row, so calling it twice with the same lots
     * stores them twice.
     */
    public static void insertOrUpdatetrxnRejectionDetails(Context context, ArrayList<ModelRejectionDetails> modelRejectionDetailsList, String statusNew) throws ParseException {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        for (ModelRejectionDetails modelRejectionDetails : modelRejectionDetailsList) {
            ContentValues cv = new ContentValues();
            cv.put("DispatchID", modelRejectionDetails.getDispatchID());
            cv.put("LotID", modelRejectionDetails.getLotID());
            cv.put("NoOfBags", modelRejectionDetails.getNoOfBags());
            cv.put("Quantity", modelRejectionDetails.getQuantity());
            cv.put("RejectionType", modelRejectionDetails.getRejectionType());
            cv.put("Remark", modelRejectionDetails.getRemark());
            cv.put("receivedDate", modelRejectionDetails.getReceivedDate());
            cv.put("Record_id", modelRejectionDetails.getRecordID());
            cv.put("Status", statusNew);

            DatabaseUtils.isExists(db, "RejectionDetails", "DispatchID=? ", new String[]{modelRejectionDetails.getDispatchID()});
            cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
            cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
            db.insert("RejectionDetails", null, cv);
        }
    }

    /**
     * Marks every rejection row of the dispatch COMPLETED, or, when the model names a sequence
     * number, only that lot of the dispatch. Nothing happens when no row matches.
     */
    public static void UpdateDispatchRejectionStatus(Context context, ModelRejectionDetails modelRejectionDetails) throws ParseException {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        String where = "DispatchID=? ";
        String[] whereArgs = new String[]{modelRejectionDetails.getDispatchID()};
        ContentValues cv = new ContentValues();
        // DispatchID is rewritten with the value it is matched on, so the update does not move
        // rows to another dispatch.
        if (modelRejectionDetails.getDispatchID() != null) {
            cv.put("DispatchID", modelRejectionDetails.getDispatchID());
        }
        if (modelRejectionDetails.getSequenceNo() != null) {
            cv.put("SequenceNo", modelRejectionDetails.getSequenceNo());
            // Each lot has its own sequence number, so it is written to its own row only.
            where = "DispatchID=? AND SequenceNo=? ";
            whereArgs = new String[]{modelRejectionDetails.getDispatchID(), modelRejectionDetails.getSequenceNo()};
        }
        cv.put("Status", "COMPLETED");
        // MODIFIED_DATE is set only when a row matches, and the update uses the same where clause
        // as the check, so the rows counted are the rows written. With ID D1 and SequenceNo "2",
        // only the row (D1, 2) changes; lots (D1, 0) and (D1, 1) keep their status.
        if (DatabaseUtils.isExists(db, "RejectionDetails", where, whereArgs)) {
            cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
            db.update("RejectionDetails", cv, where, whereArgs);
        }

    }

    /**
     * Loads every rejection row of one DispatchID in the order SQLite returns them.
     * getArrivalsList calls it with an arrival ID, the same value insertOrUpdateArrivalDetails
     * uses when it deletes RejectionDetails rows, so in that flow the DispatchID column holds the
     * arrival ID.
     */
    public static ArrayList<ModelRejectionDetails> getRejectList(Context context, String dspids) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelRejectionDetails> rejectionDetailses = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM RejectionDetails WHERE DispatchID =? ", new String[]{String.valueOf(dspids)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String dispatchId = cursor.getString(cursor.getColumnIndex("DispatchID"));
                String lotId = cursor.getString(cursor.getColumnIndex("LotID"));
                // Quantity is read as a double and NoOfBags as text; the constructor takes six
                // fields and the rest, including the SequenceNo and Status that
                // UpdateDispatchRejectionStatus matches and changes, are set afterwards.
                double qty = cursor.getDouble(cursor.getColumnIndex("Quantity"));
                String noOfBags = cursor.getString(cursor.getColumnIndex("NoOfBags"));
                String rejType = cursor.getString(cursor.getColumnIndex("RejectionType"));
                String remark = cursor.getString(cursor.getColumnIndex("Remark"));
                String sequenceNo = cursor.getString(cursor.getColumnIndex("SequenceNo"));
                String status = cursor.getString(cursor.getColumnIndex("Status"));
                String createdDate = cursor.getString(cursor.getColumnIndex("CREATED_DATE"));
                String modifiedDate = cursor.getString(cursor.getColumnIndex("MODIFIED_DATE"));
                String received = cursor.getString(cursor.getColumnIndex("receivedDate"));
                ModelRejectionDetails rejectionDetails = new ModelRejectionDetails(dispatchId, lotId, qty, noOfBags, rejType, remark);
                rejectionDetails.setSequenceNo(sequenceNo);
                rejectionDetails.setStatus(status);
                rejectionDetails.setCreatedDate(createdDate);
                rejectionDetails.setModifieddate(modifiedDate);
                rejectionDetails.setReceivedDate(received);
                rejectionDetailses.add(rejectionDetails);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return rejectionDetailses;
    }

    /**
     * Deletes every RejectionDetails row of the model's DispatchID, whatever its SequenceNo or
     * Status; the other fields of the model are ignored.
     */
    public static void deleteSavedRejecList(Context context, ModelRejectionDetails modelRejectionDetails) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        db.delete("RejectionDetails", "DispatchID=? ", new String[]{modelRejectionDetails.getDispatchID()});
    }

    /**
     * Removes the arrival's ArrivalDetails rows and returns how many went, 0 when none matched.
     * Rejection, assaying and image rows of the arrival are not touched by this method.
     */
    public static int deleteArrivalDetails(Context context, String arrivalID) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        return db.delete("ArrivalDetails", "ArrivalID=?", new String[]{arrivalID});
    }

    /**
     * Upserts a downloaded image keyed by owner instance and LocalUrl. The arrival ID is stored in
     * the ArrivalId column.
     */
    public static void insertOrUpdateDownloadedArrivalImages(Context context, ModelLandImageItem modelLandImageItem) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        AppPreferences appPreferences = new AppPreferences(context);
        ContentValues cv = new ContentValues();
        cv.put("UserID", appPreferences.getInstanceID());
        cv.put("ArrivalId", modelLandImageItem.getArrivalID());
        cv.put("ImageType", modelLandImageItem.getImageType());
        cv.put("CreatedDate", modelLandImageItem.getCreatedDate());
        cv.put("LocalUrl", modelLandImageItem.getLocalPath());
        // SyncStatus is stored from a boolean as 1 or 0. SerialNumber is kept in its own column
        // here, while getLastSerialNumberByImageType derives the serial from the LocalUrl file
        // name instead.
        cv.put("SyncStatus", modelLandImageItem.isSynced());
        cv.put("SentToServer",modelLandImageItem.getIsSentToServer());
        cv.put("isImageModified",modelLandImageItem.getIsModified());
        cv.put("SerialNumber",modelLandImageItem.getSerialNumber());

        if (isExists(db, "ArrivalsImageDetails", "UserID=? AND LocalUrl=?", new String[]{appPreferences.getInstanceID(), modelLandImageItem.getLocalPath()}))
            db.update("ArrivalsImageDetails", cv, "UserID=? AND LocalUrl=?", new String[]{appPreferences.getInstanceID(), modelLandImageItem.getLocalPath()});
        else
            db.insert("ArrivalsImageDetails", null, cv);
    }

    /**
     * Suggests assayers whose ID contains text anywhere, ignoring case, sorted by ID. The text is
     * wrapped as %text%, so an empty string matches every assayer, a null one becomes %null%, and
     * any % or _ typed by the user acts as a LIKE wildcard.
     */
    public static ArrayList<ModelAssayer> getAutoAssayerId(Context context, String text) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelAssayer> list = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery("Select * From AssayerMaster Where AssayerId  LIKE ? COLLATE NOCASE ORDER BY AssayerId", new String[]{"%" + text + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String assayerId = cursor.getString(cursor.getColumnIndex("AssayerId"));
                    ModelAssayer modelAssayer = new ModelAssayer();
                    modelAssayer.setAssayerID(assayerId);
                    list.add(modelAssayer);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Empties AssayerMaster for every instance; insertMasterWithValidDetail calls it just before a
     * non-empty assayer list is inserted again.
     */
    private static void deleteOlderAssayerList(Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        db.delete("AssayerMaster", null, null);
    }

    /**
     * True when any rejection row exists for the dispatch, whatever its sequence number or status;
     * saved, completed and other rows all count.
     */
    public static boolean isRejectionRowExist(Context context, ModelRejectionDetails modelRejectionDetails) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        return DatabaseUtils.isExists(db, "RejectionDetails", "DispatchID=? ", new String[]{modelRejectionDetails.getDispatchID()});

    }

    /**
     * Returns KEYS of the first ASSAYINGMETHODOLOGY row for the commodity and market, or "" when
     * there is none. There is neither ORDER BY nor an InstanceID filter, so when several instances
     * stored the same pair, which row comes first is up to SQLite. getAssayParamsForArrivals runs
     * the same query and returns the same value.
     */
    public static String getAssayParams(Context context, String commodity, String market) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("ASSAYINGMETHODOLOGY", null, "Commodity= ? AND Market= ?", new String[]{commodity, market}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("KEYS"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Reads the KEYS column of the first row that matches Commodity and SeasonID.
     */
    public static String getAssayParamsForMill(Context context, String commodity, String seasonId) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("MILLASSAYINGMETHODOLOGY", null, "Commodity= ? AND SeasonID= ? ", new String[]{commodity, seasonId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("KEYS"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Same lookup as getAssayParams, returning AssayingDataType; getAssayParamsRangesForArrivals
     * reads this same column for the same pair.
     */
    public static String getAssayParamsTypes(Context context, String commodity, String market) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("ASSAYINGMETHODOLOGY", null, "Commodity= ? AND Market= ? ", new String[]{commodity, market}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("AssayingDataType"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Mill counterpart of getAssayParamsTypes, matched on Commodity and SeasonID in
     * MILLASSAYINGMETHODOLOGY; returns "" when no row matches.
     */
    public static String getAssayParamsTypesForMill(Context context, String commodity, String seasonId) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("MILLASSAYINGMETHODOLOGY", null, "Commodity= ?  AND SeasonID= ?", new String[]{commodity, seasonId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("AssayingDataType"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Returns AssayingValues for the commodity and market, the third of the methodology columns
     * insertMasterWithValidDetail stores per item, with the same first-row rule as getAssayParams.
     */
    public static String getAssayParamsRanges(Context context, String commodity, String market) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("ASSAYINGMETHODOLOGY", null, "Commodity= ? AND Market= ?", new String[]{commodity, market}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("AssayingValues"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Returns the AssayingValues of the first row that matches Commodity and SeasonID.
     */
    public static String getMillAssayParamsRanges(Context context, String commodity, String seasonId) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("MILLASSAYINGMETHODOLOGY", null, "Commodity= ? AND SeasonID= ? ", new String[]{commodity, seasonId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("AssayingValues"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Writes each arrival through the single-item overload, which also deletes that arrival's
     * RejectionDetails rows. The per-item results are dropped, so the caller cannot tell which
     * arrivals were written; the single-item method catches failures of its write and of its
     * cleanup, so those do not stop the loop.
     */
    public static void insertOrUpdateArrivalDetails(Context context, ArrayList<ModelArrival> arrivalDetailsObjects) {
        for (ModelArrival modelArrival: arrivalDetailsObjects) {
            insertOrUpdateArrivalDetails(context, modelArrival);
        }
    }

    /**
     * Stores each assaying item through insertOrUpdateDisptachArrivalsAssayDetails, which keys on
     * ArrivalID or, for items without one, on DispatchID; a ParseException on one item is printed
     * and the loop moves on.
     */
    public static void insertOrUpdateArrivalAssayingDetails(Context context, ArrayList<ModelDispatchAssaying> assayingList) {
        for (ModelDispatchAssaying modelAssaying: assayingList) {
            try {
                insertOrUpdateDisptachArrivalsAssayDetails(context, modelAssaying);
            }catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Stores each item through the DispatchID-keyed writer, which writes no ArrivalID, so new rows
     * from this path carry none.
     */
    public static void insertOrUpdateDispatchArrivalAssayingDetails(Context context, ArrayList<ModelDispatchAssaying> assayingList) {
        for (ModelDispatchAssaying modelAssaying: assayingList) {
            try {
                insertOrUpdateCenterandMillDisptachArrivalsAssayDetails(context, modelAssaying);
            }catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Upserts one arrival keyed by ArrivalID. Empty text fields and a zero NetQty are left out, so
     * on update they keep their stored values. AcceptedQuantity and RejectedQuantity are always
     * written, even when zero. A null model is ignored. Returns whether the arrival row was
     * written.
     */
    public static boolean insertOrUpdateArrivalDetails(Context context, ModelArrival arrivalDetailsObject) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        boolean written = false;

        if (arrivalDetailsObject != null) {
            // id keeps the arrival ID for the rejection cleanup at the end; when AID is empty it
            // stays "", and the cleanup then targets rows whose DispatchID is the empty string.
            String id = "";
            if (!TextUtils.isEmpty(arrivalDetailsObject.getAID())) {
                id = arrivalDetailsObject.getAID();
                cv.put("ArrivalID", arrivalDetailsObject.getAID());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getDispatchId())) {
                cv.put("dispatch_id", arrivalDetailsObject.getDispatchId());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getWarehouseCode())) {
                cv.put("WarehouseCode", arrivalDetailsObject.getWarehouseCode());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getCenterCode())) {
                cv.put("CenterCode", arrivalDetailsObject.getCenterCode());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getCommodity())) {
                cv.put("Commodity", arrivalDetailsObject.getCommodity());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getDestinationCommodity())) {
                cv.put("DestinationCommodity", arrivalDetailsObject.getDestinationCommodity());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getInstanceId())) {
                cv.put("InstanceId", arrivalDetailsObject.getInstanceId());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getSDATE())) {
                cv.put("SDate", arrivalDetailsObject.getSDATE());
            }
            // Exactly zero counts as not given, so an update cannot set a stored NetQuantity back
            // to 0, while a value such as 12.5 is written.
            if (arrivalDetailsObject.getNetQty() != 0.0) {
                cv.put("NetQuantity", arrivalDetailsObject.getNetQty());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getBagType())) {
                cv.put("BagType", arrivalDetailsObject.getBagType());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getVehicleNo())) {
                cv.put("VehicleNo", arrivalDetailsObject.getVehicleNo());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getReferenceNo())) {
                cv.put("ReferenceNo", arrivalDetailsObject.getReferenceNo());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getCreatedDate())) {
                cv.put("CreatedDate", arrivalDetailsObject.getCreatedDate());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getStatus())) {
                cv.put("Status", arrivalDetailsObject.getStatus());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getRemarks())) {
                cv.put("Remarks", arrivalDetailsObject.getRemarks());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getSeasonID())) {
                cv.put("SeasonId", arrivalDetailsObject.getSeasonID());
            }

            cv.put("AcceptedQuantity", arrivalDetailsObject.getAQty());
            // The accepted and rejected bag counts are skipped only when null, a narrower test
            // than the TextUtils.isEmpty used for the text fields.
            if (arrivalDetailsObject.getAcceptedNoOfBags() != null) {
                cv.put("AcceptedNo_Of_Bags", arrivalDetailsObject.getAcceptedNoOfBags());
            }
            cv.put("RejectedQuantity", arrivalDetailsObject.getRQty());
            if (arrivalDetailsObject.getRejectedNoOfBags() != null) {
                cv.put("RejectedNo_Of_Bags", arrivalDetailsObject.getRejectedNoOfBags());
            }
            // If getNoOfBags throws, IsSynced is skipped as well because it comes after it in the
            // same try; the row is then written without either column.
            try {
                cv.put("No_of_bags", arrivalDetailsObject.getNoOfBags());
                cv.put("IsSynced", arrivalDetailsObject.isSynced());
            } catch (Exception ex) {

            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getSampleCode())) {
                cv.put("SampleCode", arrivalDetailsObject.getSampleCode());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getArrivalDate())) {
                cv.put("arrival_date", arrivalDetailsObject.getArrivalDate());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getStype())) {
                cv.put("source_type", arrivalDetailsObject.getStype());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getMillCenterCode())) {
                cv.put("mill_center_code", arrivalDetailsObject.getMillCenterCode());
            }
            if (!TextUtils.isEmpty(arrivalDetailsObject.getSourceCommodity())) {
                cv.put("SourceCommodity", arrivalDetailsObject.getSourceCommodity());
            }
            try {
                // A failing upsert is printed and leaves written false. The rejection cleanup below
                // still runs.
                if (isExists(db, "ArrivalDetails", "ArrivalID=?", new String[]{arrivalDetailsObject.getAID()}))
                    written = db.update("ArrivalDetails", cv, "ArrivalID=?", new String[]{arrivalDetailsObject.getAID()}) > 0;
                else
                    written = db.insert("ArrivalDetails", null, cv) != -1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Every upsert of an arrival removes the RejectionDetails rows whose DispatchID equals
            // the arrival ID. Saving arrival A1 again drops lots A1/0 and A1/1 that
            // insertOrUpdateRejectionDetails had stored, so lots have to be saved after the
            // arrival, not before. A failure here goes to Logger.log.
            try {
                if (isExists(db, "RejectionDetails", "DispatchID=? ", new String[]{id}))
                    db.delete("RejectionDetails", "DispatchID=? ", new String[]{id});
            }catch (Exception e){
                Logger.log(e.getMessage());
            }
        }
        return written;
    }

    /**
     * Reads the first ArrivalDetails row with this ID into a new ModelArrival. With no match the
     * empty model is returned rather than null, so callers tell the cases apart by its fields, for
     * example a null AID. Rejection lots are not loaded here, unlike getArrivalsList.
     */
    public static ModelArrival getArrivalDetailsByID(Context context, String ArrivalID) {
        ModelArrival arrivalDetails = new ModelArrival();
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("ArrivalDetails", null, "ArrivalID= ?", new String[]{ArrivalID}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();


            String arrivalID = cursor.getString(cursor.getColumnIndex("ArrivalID"));
            String wareHouseCode = cursor.getString(cursor.getColumnIndex("WarehouseCode"));
            String centerCode = cursor.getString(cursor.getColumnIndex("CenterCode"));
            String commodity = cursor.getString(cursor.getColumnIndex("Commodity"));
            String destinationCommodity = cursor.getString(cursor.getColumnIndex("DestinationCommodity"));
            String bagType = cursor.getString(cursor.getColumnIndex("BagType"));
            double netQuantity = cursor.getDouble(cursor.getColumnIndex("NetQuantity"));
            double acceptedQty = cursor.getDouble(cursor.getColumnIndex("AcceptedQuantity"));
            double rejectedQty = cursor.getDouble(cursor.getColumnIndex("RejectedQuantity"));
            String vehicleNo = cursor.getString(cursor.getColumnIndex("VehicleNo"));
            String referenceNo = cursor.getString(cursor.getColumnIndex("ReferenceNo"));
            String instanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
            String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
            String status = cursor.getString(cursor.getColumnIndex("Status"));
            String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            int noOfBags = cursor.getInt(cursor.getColumnIndex("No_of_bags"));
            String acceptednoOfBags = cursor.getString(cursor.getColumnIndex("AcceptedNo_Of_Bags"));
            String rejectednoOfBags = cursor.getString(cursor.getColumnIndex("RejectedNo_Of_Bags"));
            boolean isSynced = Utils.convIntToBool(cursor.getInt(cursor.getColumnIndex("IsSynced")));
            String seasonId = cursor.getString(cursor.getColumnIndex("SeasonId"));
            String sampleCode = cursor.getString(cursor.getColumnIndex("SampleCode"));
            String arrivalDate = cursor.getString(cursor.getColumnIndex("arrival_date"));
            String dispatchId = cursor.getString(cursor.getColumnIndex("dispatch_id"));
            String stype = cursor.getString(cursor.getColumnIndex("source_type"));
            String millCenterCode = cursor.getString(cursor.getColumnIndex("mill_center_code"));

            arrivalDetails.setAID(arrivalID);
            arrivalDetails.setWarehouseCode(wareHouseCode);
            arrivalDetails.setCenterCode(centerCode);
            // The Commodity column goes into setSourceCommodity here, whereas getArrivalsList maps
            // Commodity to setCommodity and the SourceCommodity column to setSourceCommodity.
            arrivalDetails.setSourceCommodity(commodity);
            arrivalDetails.setDestinationCommodity(destinationCommodity);
            arrivalDetails.setBagType(bagType);
            arrivalDetails.setNetQty(netQuantity);
            arrivalDetails.setVehicleNo(vehicleNo);
            arrivalDetails.setReferenceNo(referenceNo);
            arrivalDetails.setInstanceId(instanceId);
            arrivalDetails.setCreatedDate(createdDate);
            arrivalDetails.setStatus(status);
            arrivalDetails.setNoOfBags(noOfBags);
            arrivalDetails.setSynced(isSynced);
            arrivalDetails.setAQty(acceptedQty);
            arrivalDetails.setAcceptedNoOfBags(acceptednoOfBags);
            arrivalDetails.setRemarks(remarks);
            arrivalDetails.setRQty(rejectedQty);
            arrivalDetails.setRejectedNoOfBags(rejectednoOfBags);
            arrivalDetails.setSeasonID(seasonId);
            arrivalDetails.setSampleCode(sampleCode);
            arrivalDetails.setArrivalDate(arrivalDate);
            arrivalDetails.setDispatchId(dispatchId);
            arrivalDetails.setStype(stype);
            arrivalDetails.setMillCenterCode(millCenterCode);
        }

        cursor.close();

        return arrivalDetails;
    }

    /**
     * Lists arrivals newest CreatedDate first: all of them when id is empty or null, otherwise the
     * rows with that ArrivalID. Each arrival also gets its rejection lots through getRejectList,
     * one extra query per row. If anything throws, the exception is printed and the arrivals read
     * so far are returned.
     */
    public static ArrayList<ModelArrival> getArrivalsList(Context context, String id) {
        ArrayList<ModelArrival> arrivalList = new ArrayList<>();
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        try {
            Cursor cursor;

            if (TextUtils.isEmpty(id)) {
                cursor = db.query("ArrivalDetails", null, null, new String[]{}, null, null, "CreatedDate desc");
            } else {
                cursor = db.query("ArrivalDetails", null, "ArrivalID= ?", new String[]{id}, null, null, "CreatedDate desc");
            }
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                do {
                    ModelArrival arrivalDetails = new ModelArrival();


                    String arrivalID = cursor.getString(cursor.getColumnIndex("ArrivalID"));
                    String wareHouseCode = cursor.getString(cursor.getColumnIndex("WarehouseCode"));
                    String centerCode = cursor.getString(cursor.getColumnIndex("CenterCode"));
                    String commodity = cursor.getString(cursor.getColumnIndex("Commodity"));
                    String sourcecommodity = cursor.getString(cursor.getColumnIndex("SourceCommodity"));
                    String destinationCommodity = cursor.getString(cursor.getColumnIndex("DestinationCommodity"));
                    String bagType = cursor.getString(cursor.getColumnIndex("BagType"));
                    double netQuantity = cursor.getDouble(cursor.getColumnIndex("NetQuantity"));
                    double acceptedQty = cursor.getDouble(cursor.getColumnIndex("AcceptedQuantity"));
                    double rejectedQty = cursor.getDouble(cursor.getColumnIndex("RejectedQuantity"));
                    String vehicleNo = cursor.getString(cursor.getColumnIndex("VehicleNo"));
                    String referenceNo = cursor.getString(cursor.getColumnIndex("ReferenceNo"));
                    String instanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                    String status = cursor.getString(cursor.getColumnIndex("Status"));
                    String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    int noOfBags = cursor.getInt(cursor.getColumnIndex("No_of_bags"));
                    String acceptednoOfBags = cursor.getString(cursor.getColumnIndex("AcceptedNo_Of_Bags"));
                    String rejectednoOfBags = cursor.getString(cursor.getColumnIndex("RejectedNo_Of_Bags"));
                    String seasonid = cursor.getString(cursor.getColumnIndex("SeasonId"));
                    String sampleCode = cursor.getString(cursor.getColumnIndex("SampleCode"));
                    String arrivalDate = cursor.getString(cursor.getColumnIndex("arrival_date"));
                    String dispatchId = cursor.getString(cursor.getColumnIndex("dispatch_id"));
                    String stype = cursor.getString(cursor.getColumnIndex("source_type"));
                    String millCenterCode = cursor.getString(cursor.getColumnIndex("mill_center_code"));

                    boolean isSynced = Utils.convIntToBool(cursor.getInt(cursor.getColumnIndex("IsSynced")));

                    arrivalDetails.setAID(arrivalID);
                    arrivalDetails.setWarehouseCode(wareHouseCode);
                    arrivalDetails.setCenterCode(centerCode);
                    arrivalDetails.setCommodity(commodity);
                    arrivalDetails.setSourceCommodity(sourcecommodity);
                    arrivalDetails.setDestinationCommodity(destinationCommodity);
                    arrivalDetails.setBagType(bagType);
                    arrivalDetails.setNetQty(netQuantity);
                    arrivalDetails.setVehicleNo(vehicleNo);
                    arrivalDetails.setReferenceNo(referenceNo);
                    arrivalDetails.setInstanceId(instanceId);
                    arrivalDetails.setCreatedDate(createdDate);
                    arrivalDetails.setStatus(status);
                    arrivalDetails.setNoOfBags(noOfBags);
                    arrivalDetails.setSynced(isSynced);
                    arrivalDetails.setAQty(acceptedQty);
                    arrivalDetails.setAcceptedNoOfBags(acceptednoOfBags);
                    arrivalDetails.setRemarks(remarks);
                    arrivalDetails.setRQty(rejectedQty);
                    arrivalDetails.setRejectedNoOfBags(rejectednoOfBags);
                    arrivalDetails.setSeasonID(seasonid);
                    arrivalDetails.setSampleCode(sampleCode);
                    arrivalDetails.setArrivalDate(arrivalDate);
                    arrivalDetails.setDispatchId(dispatchId);
                    arrivalDetails.setStype(stype);
                    arrivalDetails.setMillCenterCode(millCenterCode);
                    // Rejection lots are looked up by arrival ID in the DispatchID column, the key
                    // insertOrUpdateArrivalDetails clears on each arrival save.
                    arrivalDetails.setRejectionLotDetails(getRejectList(context, arrivalID));

                    arrivalList.add(arrivalDetails);
                }

                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrivalList;
    }

    /**
     * Sets IsSynced, stored as 1 or 0, and Status on the ArrivalDetails rows of ArrivalID; the
     * model supplies only the status, and a null status writes NULL. Nothing runs when no row
     * exists, and exceptions from the update are dropped.
     */
    public static void updateStatusForArrivalDetails(Context context, String ArrivalID, boolean status, ModelArrival modelArrival)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ContentValues cv  = new ContentValues();
        cv.put("IsSynced", status);
        cv.put("Status", modelArrival.getStatus());
        if(DatabaseUtils.isExists(db,"ArrivalDetails","ArrivalID=?",new String[]{ArrivalID}))
        {
            try {
                db.update("ArrivalDetails",cv, "ArrivalID=?",new String[]{ArrivalID});
            }catch (Exception ex){
            }
        }
    }

    /**
     * Lists pack type and season for every MasterDownload row of the commodity across instance
     * IDs, one entry per row, so a pack type offered in two seasons appears twice.
     */
    public static ArrayList<ModelCommodity> getBagTypeByCommodity(Context context, String commodity) {
        ArrayList<ModelCommodity> commoditiesList = new ArrayList<>();

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("MasterDownload", null, "commodity=?", new String[]{commodity}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String packtype = cursor.getString(cursor.getColumnIndex("PackType"));
                    String seasonid = cursor.getString(cursor.getColumnIndex("SeasonID"));


                    ModelCommodity commodityMaster = new ModelCommodity();
                    commodityMaster.setPackType(packtype);
                    commodityMaster.setSeasonId(seasonid);
                    commoditiesList.add(commodityMaster);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return commoditiesList;
    }

    /**
     * Lists commodities that have both a MasterDownload row and a methodology row for the given
     * market. DISTINCT over the commodity and market pair, with the market fixed, leaves each
     * commodity once even when it has several pack types or seasons; the Market of each entry
     * equals the argument.
     */
    public static ArrayList<ModelCommodity> getCommodityDetalis(Context context, String markettype) {
        ArrayList<ModelCommodity> commodityLists = new ArrayList<>();

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.rawQuery("SELECT distinct MasterDownload.commodity, ASSAYINGMETHODOLOGY.Market FROM MasterDownload INNER JOIN ASSAYINGMETHODOLOGY ON MasterDownload.commodity = ASSAYINGMETHODOLOGY.Commodity AND ASSAYINGMETHODOLOGY.Market = ?", new String[]{String.valueOf(markettype)});
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String commodity = cursor.getString(cursor.getColumnIndex("commodity"));
                    String market = cursor.getString(cursor.getColumnIndex("Market"));

                    ModelCommodity commodityMaster = new ModelCommodity();
                    commodityMaster.setCommodity(commodity);
                    commodityMaster.setMarket(market);
                    commodityLists.add(commodityMaster);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return commodityLists;
    }

    /**
     * Lists MasterDownload commodities that are the SourceCommodity of some mill methodology row,
     * each once; no argument narrows it, so every season and instance is covered.
     */
    public static ArrayList<ModelCommodity> getCommodityMillDetalis(Context context) {
        ArrayList<ModelCommodity> commodityLists = new ArrayList<>();

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.rawQuery("SELECT distinct MasterDownload.commodity FROM MasterDownload INNER JOIN MILLASSAYINGMETHODOLOGY ON MasterDownload.commodity = MILLASSAYINGMETHODOLOGY.SourceCommodity", null);
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String commodity = cursor.getString(cursor.getColumnIndex("commodity"));

                    ModelCommodity commodityMaster = new ModelCommodity();
                    commodityMaster.setCommodity(commodity);
                    commodityLists.add(commodityMaster);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return commodityLists;
    }

    /**
     * Upserts PC_CENTER_MASTER rows keyed by CODE through the column/value isExists overload; an
     * existing code gets its name and agency fields replaced.
     */
    private static void insertOrUpdatePCenters(ArrayList<ModelPCMaster> pcmodel, Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        for (ModelPCMaster modelPCMaster : pcmodel) {
            ContentValues cv = new ContentValues();
            cv.put("CODE", modelPCMaster.getCODE());
            cv.put("NAME", modelPCMaster.getNAME());
            cv.put("AgencyCode", modelPCMaster.getAgencyCode());
            cv.put("AgencyName", modelPCMaster.getAgencyName());

            if (!DatabaseUtils.isExists(db, "PC_CENTER_MASTER", "CODE", modelPCMaster.getCODE())) {
                db.insert("PC_CENTER_MASTER", null, cv);
            } else {
                db.update("PC_CENTER_MASTER", cv, "CODE=?", new String[]{modelPCMaster.getCODE()});
            }
        }
    }

    /**
     * Same upsert as insertOrUpdatePCenters with the same four columns, into PC_MILL_MASTER.
     */
    private static void insertOrUpdatePCMill(ArrayList<ModelPCMaster> pcmodel, Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        for (ModelPCMaster modelPCMaster : pcmodel) {
            ContentValues cv = new ContentValues();
            cv.put("CODE", modelPCMaster.getCODE());
            cv.put("NAME", modelPCMaster.getNAME());
            cv.put("AgencyCode", modelPCMaster.getAgencyCode());
            cv.put("AgencyName", modelPCMaster.getAgencyName());

            if (!DatabaseUtils.isExists(db, "PC_MILL_MASTER", "CODE", modelPCMaster.getCODE())) {
                db.insert("PC_MILL_MASTER", null, cv);
            } else {
                db.update("PC_MILL_MASTER", cv, "CODE=?", new String[]{modelPCMaster.getCODE()});
            }
        }
    }

    /**
     * Records MillId and CenterCode pairs. The key is both written columns, so the update branch
     * rewrites a row with the values it already holds; the net effect is insert-if-absent, and
     * pairs missing from a later download stay.
     */
    private static void insertOrUpdateMarketMillMapped(ArrayList<ModelMillMaster> millModels, Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        for (ModelMillMaster modelMillMaster : millModels) {
            ContentValues cv = new ContentValues();
            cv.put("MillId", modelMillMaster.getMill_ID());
            cv.put("CenterCode", modelMillMaster.getCenterCode());

            if (!DatabaseUtils.isExists(db, "MarketMillMappedDetails", "MillId=? AND CenterCode=? ", new String[]{modelMillMaster.getMill_ID(), modelMillMaster.getCenterCode()})) {
                db.insert("MarketMillMappedDetails", null, cv);
            } else {
                db.update("MarketMillMappedDetails", cv, "MillId=? AND CenterCode=? ", new String[]{modelMillMaster.getMill_ID(), modelMillMaster.getCenterCode()});
            }
        }
    }

    /**
     * Saves dispatch receipts keyed by DID together with SourceType, so one DID with two source
     * types gives two rows. Null fields are skipped and keep stored values on update, and on
     * update the model's ModifiedDate is replaced by one from Utils.getDate. The catch handles
     * only ParseException, so other failures leave the method, possibly after some receipts of the
     * list were written.
     */
    public static void insertOrUpdateViewDispachesDetails(Context context, ArrayList<ModelReceiptDetail> receiptDetails) throws ParseException {
        try {
            SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

            for (ModelReceiptDetail modelReceiptDetail : receiptDetails) {
                ContentValues cv = new ContentValues();
                if (modelReceiptDetail.getINID() != null) {
                    cv.put("InstanceID", modelReceiptDetail.getINID());
                }
                if (modelReceiptDetail.getSourceCode() != null) {
                    cv.put("SourceCode", modelReceiptDetail.getSourceCode());
                }
                if (modelReceiptDetail.getDestinationCode() != null) {
                    cv.put("DestnationCode", modelReceiptDetail.getDestinationCode());
                }
                if (modelReceiptDetail.getDestinationCommodity() != null) {
                    cv.put("COMM", modelReceiptDetail.getDestinationCommodity());
                }
                if (modelReceiptDetail.getDID() != null) {
                    cv.put("DID", modelReceiptDetail.getDID());
                }
                if (modelReceiptDetail.getRONO() != null) {
                    cv.put("RONO", modelReceiptDetail.getRONO());
                }
                if (modelReceiptDetail.getNo_Of_Bags() != null) {
                    cv.put("NOB", modelReceiptDetail.getNo_Of_Bags());
                }
                // QTY is put without the null test the other fields get, so a null quantity, if
                // the model allows one, clears the stored value on update.
                cv.put("QTY", modelReceiptDetail.getQTY());
                if (modelReceiptDetail.getVehicle_No() != null) {
                    cv.put("VehicleNo", modelReceiptDetail.getVehicle_No());
                }
                if (modelReceiptDetail.getStatus() != null) {
                    cv.put("STTS", modelReceiptDetail.getStatus());
                }
                if (modelReceiptDetail.getPackType() != null) {
                    cv.put("PackType", modelReceiptDetail.getPackType());
                }
                if (modelReceiptDetail.getModified_Date() != null) {
                    cv.put("ModifiedDate", modelReceiptDetail.getModified_Date());
                }
                if (modelReceiptDetail.getCreated_Date() != null) {
                    cv.put("CreatedDate", modelReceiptDetail.getCreated_Date());
                }
                if (modelReceiptDetail.getSourceType() != null) {
                    cv.put("SourceType", modelReceiptDetail.getSourceType());
                }
                if (modelReceiptDetail.getSeasonId() != null) {
                    cv.put("SeasonId", modelReceiptDetail.getSeasonId());
                }
                if (modelReceiptDetail.getReference_no() != null) {
                    cv.put("ChallanNo", modelReceiptDetail.getReference_no());

                }
                if (modelReceiptDetail.getCenterCode() != null) {
                    cv.put("CenterCode", modelReceiptDetail.getCenterCode());
                }
                // Both fields go into CenterCode: when the receipt has a centre code and a mill
                // centre code, the mill one, put second, is what gets stored.
                if (modelReceiptDetail.getMillCenterCode() != null) {
                    cv.put("CenterCode", modelReceiptDetail.getMillCenterCode());
                }
                if (modelReceiptDetail.getSourceCommodity() != null) {
                    cv.put("SourceCommodity", modelReceiptDetail.getSourceCommodity());
                }

                // A null DID or SourceType reaches isExists as a null argument, which Android
                // rejects with an exception that is not a ParseException and so propagates to the
                // caller.
                if (DatabaseUtils.isExists(db, "Dispatches", "DID=? AND SourceType=? ", new String[]{modelReceiptDetail.getDID(), modelReceiptDetail.getSourceType()})) {
                    cv.put("ModifiedDate", Utils.getSQLiteDate(Utils.getDate()));
                    db.update("Dispatches", cv, "DID=? AND SourceType=? ", new String[]{modelReceiptDetail.getDID(), modelReceiptDetail.getSourceType()});
                } else {
                    long result = db.insert("Dispatches", null, cv);

                    // insert returns the new row ID, or -1 when the row could not be added; the
                    // value is only logged.
                    Logger.log("Result : " + result);


                }
            }


        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the serial number of the current instance's newest image of this arrival and type,
     * or 0 when there is no image or the parsed serial is not positive.
     */
    public static int getLastSerialNumberByImageType(Context context, String ArrivalID, String imageType) {
        AppPreferences appPreferences = new AppPreferences(context);
        int serialNumber = 0;
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        // Newest first by DATETIME(CreatedDate), so only the most recent image's serial is read.
        // Values that DATETIME cannot parse become NULL and sort last in DESC order.
        Cursor cursor = db.query("ArrivalsImageDetails", null, "UserID=? AND ArrivalId=? AND ImageType=? ",
                new String[]{appPreferences.getInstanceID(), ArrivalID, imageType}, null, null, "DATETIME(CreatedDate) DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            // The serial number is the third '_'-separated part of the file name, before the extension
            String url = cursor.getString(cursor.getColumnIndex("LocalUrl"));
            // Parsing assumes the whole path has underscores only in the file name. With LocalUrl
            // /dir/a_b_12.jpg, parts[2] is 12.jpg and the serial is 12. A path with fewer than
            // three parts, no dot after the serial or non-digits before the dot throws, and the
            // exception leaves this method.
            String[] parts = url.split("_");
            serialNumber = Integer.parseInt(parts[2].substring(0, parts[2].indexOf('.')));

            // A parsed value of 0 or less, as from a_b_-3.jpg, is reported as 0, the same as
            // having no image.
            if (serialNumber <= 0) {
                serialNumber = 0;
            }

        }
        cursor.close();
        return serialNumber;
    }

    /**
     * Rewrites UserID, ArrivalId, LocalUrl and SyncStatus of the row that already has this
     * instance ID and path; ImageType, CreatedDate and the modified flag keep their stored values,
     * and when no row matches nothing is written.
     */
    public static void updateArrivalImageItem(Context context, ModelImageItem modelImageItem) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        AppPreferences appPreferences = new AppPreferences(context);
        ContentValues cv = new ContentValues();
        cv.put("UserID", appPreferences.getInstanceID());
        cv.put("ArrivalId", modelImageItem.getArrarivalID());
        cv.put("LocalUrl", modelImageItem.getLocalPath());
        cv.put("SyncStatus", modelImageItem.isSynced());

        db.update("ArrivalsImageDetails", cv, "UserID=? AND LocalUrl=?", new String[]{appPreferences.getInstanceID(), modelImageItem.getLocalPath()});

    }

    /**
     * Lists every image of the arrival and type without the UserID filter the pending and unsynced
     * readers apply, so rows stored under another instance ID are included. SyncStatus is read as
     * text and converted with Utils.convStringToBoolean; the modified flag and serial number are
     * not loaded.
     */
    public static ArrayList<ModelImageItem> getArrivalImagesByType(Context context, String ArrivalID, String imageType) {

        ArrayList<ModelImageItem> arrivalImageList = new ArrayList<ModelImageItem>();
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor;
        cursor = db.rawQuery("select * from ArrivalsImageDetails where ArrivalId=? AND ImageType=?", new String[]{ArrivalID, imageType});
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();

                do {
                    String id = cursor.getString(cursor.getColumnIndex("ArrivalId"));
                    String imageTyp = cursor.getString(cursor.getColumnIndex("ImageType"));


                    String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                    String localPath = cursor.getString(cursor.getColumnIndex("LocalUrl"));
                    boolean issynced = Utils.convStringToBoolean(cursor.getString(cursor.getColumnIndex("SyncStatus")));

                    arrivalImageList.add(new ModelImageItem(id, imageTyp, localPath, createdDate, issynced));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return arrivalImageList;
    }

    /**
     * Always inserts a new row. Calling it twice with the same LocalUrl stores two rows;
     * updateArrivalImageItem changes an existing one.
     */
    public static void insertOrUpdateArrivalImageItem(Context context, ModelImageItem modelImageItem) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        AppPreferences appPreferences = new AppPreferences(context);
        ContentValues cv = new ContentValues();
        cv.put("UserID", appPreferences.getInstanceID());
        cv.put("ArrivalId", modelImageItem.getArrarivalID());
        cv.put("ImageType", modelImageItem.getImageType());
        cv.put("CreatedDate", modelImageItem.getCreatedDate());
        cv.put("LocalUrl", modelImageItem.getLocalPath());
        cv.put("SyncStatus", modelImageItem.isSynced());
        cv.put("isImageModified",modelImageItem.isModified());
        cv.put("SerialNumber",modelImageItem.getSerialNumber());

        db.insert("ArrivalsImageDetails", null, cv);
    }


    /**
     * Suggests entities mapped to a warehouse, filtered by entity type and by an entity code
     * containing txt, sorted by code. DISTINCT applies to the whole selected row, not just the
     * parenthesised EntityCode, so one code stored with two names or agency codes appears twice.
     * The query does not filter on InstanceID, and an empty txt matches every code.
     */
    public static ArrayList<ModelPCMaster> getAllCenterMillList(Context context,String txt,String warehouseCode,String EntityType) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelPCMaster> centerMillList = new ArrayList<>();

        String query="SELECT DISTINCT(EntityCode), EntityName, EntityAgencyCode" +
                " FROM MappedWarehouse WHERE WarehouseCode=? AND EntityType=?"
                +" AND EntityCode LIKE ? ORDER BY EntityCode ASC";
        Cursor cursor = db.rawQuery (query, new String[]{String.valueOf(warehouseCode), String.valueOf(EntityType), "%" + txt + "%"});

        if (cursor != null && cursor.getCount() >0){
            cursor.moveToFirst();
            do {

                String code = cursor.getString(cursor.getColumnIndex("EntityCode"));
                String name = cursor.getString(cursor.getColumnIndex("EntityName"));
                String agencyCode = cursor.getString(cursor.getColumnIndex("EntityAgencyCode"));

                ModelPCMaster modelPCMaster = new ModelPCMaster();
                modelPCMaster.setCODE(code);
                modelPCMaster.setNAME(name);
                modelPCMaster.setAgencyCode(agencyCode);

                centerMillList.add(modelPCMaster);
            }

            while (cursor.moveToNext());
        }
        cursor.close();
        return centerMillList;
    }

    /**
     * Same lookup as getAllCenterMillList with EntityType fixed to the literal 'ML' inside the SQL
     * instead of bound.
     */
    public static ArrayList<ModelPCMaster> getAllMillList(Context context, String txt,String warehouseCode) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelPCMaster> centerMillList = new ArrayList<>();

        String query="SELECT DISTINCT(EntityCode), EntityName, EntityAgencyCode" +
                " FROM MappedWarehouse WHERE WarehouseCode=? AND EntityType='ML'"
                +" AND EntityCode LIKE ? ORDER BY EntityCode ASC";
        Cursor cursor = db.rawQuery (query, new String[]{String.valueOf(warehouseCode), "%" + txt + "%"});

        if (cursor != null && cursor.getCount() >0){
            cursor.moveToFirst();
            do {

                String code = cursor.getString(cursor.getColumnIndex("EntityCode"));
                String name = cursor.getString(cursor.getColumnIndex("EntityName"));
                String agencyCode = cursor.getString(cursor.getColumnIndex("EntityAgencyCode"));

                ModelPCMaster modelPCMaster = new ModelPCMaster();
                modelPCMaster.setCODE(code);
                modelPCMaster.setNAME(name);
                modelPCMaster.setAgencyCode(agencyCode);

                centerMillList.add(modelPCMaster);
            }

            while (cursor.moveToNext());
        }
        cursor.close();
        return centerMillList;
    }

    /**
     * Counts the arrival's images of one type. With isModified true it counts rows flagged
     * modified whose SyncStatus is '0'; with false, rows not flagged modified whatever their sync
     * state. No UserID filter applies, so every instance's rows count.
     */
    public static int getImageCountByType(Context context, String ImageType,String arrivalID,boolean isModified) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        int arrivalImCount = 0;
        String query ="";
        if(isModified)
         query = "SELECT COUNT(*) FROM ArrivalsImageDetails"
                + " WHERE ArrivalId =? AND "
                + "ImageType =? AND "
                + "isImageModified ='1' AND "
                + "SyncStatus ='0'";
        else
          query = "SELECT COUNT(*) FROM ArrivalsImageDetails"
                + " WHERE ArrivalId =? AND "
                + "ImageType =? AND "
                + "isImageModified ='0'";

        // COUNT(*) without GROUP BY returns exactly one row, so the count is read from column 0
        // and is 0 when nothing matches.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(arrivalID), String.valueOf(ImageType)});
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            arrivalImCount = cursor.getInt(0);
        }
        cursor.close();
        return arrivalImCount;
    }

    /**
     * Deletes the current instance's row for this path and reports whether at least one row went;
     * only the database row is removed by this method.
     */
    public static boolean deleteImageRecord(Context context, String localPath) {
        AppPreferences appPreferences = new AppPreferences(context);
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        int totalrows = db.delete("ArrivalsImageDetails", "UserID=? AND LocalUrl=?", new String[]{appPreferences.getInstanceID(), localPath});
        return totalrows > 0;
    }

    /**
     * Selects the current instance's images of the arrival and image type with SyncStatus "1"
     * and SentToServer "0".
     */
    public static ArrayList<ModelImageItem> getPendingArrivalImagesByType(Context context, String arrivalId, String imageType) {

        ArrayList<ModelImageItem> imageList = new ArrayList<ModelImageItem>();
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor;

        AppPreferences appPreferences = new AppPreferences(context);

        cursor = db.query("ArrivalsImageDetails", null, "UserID=? AND ArrivalId=? AND SyncStatus=? AND SentToServer=? AND ImageType=? ", new String[]{appPreferences.getInstanceID(), arrivalId, "1", "0", imageType}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String arriveId = cursor.getString(cursor.getColumnIndex("ArrivalId"));
                    String type = cursor.getString(cursor.getColumnIndex("ImageType"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                    String localPath = cursor.getString(cursor.getColumnIndex("LocalUrl"));
                    boolean syncStatus = Utils.convStringToBoolean(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    boolean isImageModified = Utils.convStringToBoolean(cursor.getString(cursor.getColumnIndex("isImageModified")));

                    // SentToServer and SerialNumber serve only to select rows; the model receives
                    // the arrival ID, type, path, date, sync flag and modified flag.
                    ModelImageItem imageItem = new ModelImageItem(arriveId, type, localPath, createdDate, syncStatus);
                    imageItem.setModified(isImageModified);

                    imageList.add(imageItem);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return imageList;
    }

    /**
     * Selects the current instance's images of the arrival and image type whose SyncStatus is
     * "0".
     */
    public static ArrayList<ModelImageItem> getArrivalUnsyncedImagesByType(Context context, String arrivalId, String imageType) {

        ArrayList<ModelImageItem> imageList = new ArrayList<ModelImageItem>();
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor;

        AppPreferences appPreferences = new AppPreferences(context);

        // Unlike the pending reader, SentToServer is not part of this filter, so unsynced rows are
        // listed whatever that column holds.
        cursor = db.query("ArrivalsImageDetails", null, "UserID=? AND ArrivalId=? AND SyncStatus=? AND ImageType=? ", new String[]{appPreferences.getInstanceID(), arrivalId, "0", imageType}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String arriveId = cursor.getString(cursor.getColumnIndex("ArrivalId"));
                    String type = cursor.getString(cursor.getColumnIndex("ImageType"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                    String localPath = cursor.getString(cursor.getColumnIndex("LocalUrl"));
                    boolean syncStatus = Utils.convStringToBoolean(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    boolean isImageModified = Utils.convStringToBoolean(cursor.getString(cursor.getColumnIndex("isImageModified")));


                    ModelImageItem imageItem = new ModelImageItem(arriveId, type, localPath, createdDate, syncStatus);
                    imageItem.setModified(isImageModified);

                    imageList.add(imageItem);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return imageList;
    }

    /**
     * Lists distinct warehouse code and name pairs mapped to the current instance; a code stored
     * with two different names comes back twice.
     */
    public static ArrayList<ModelWarehose> getMappedWarehouseList(Context context) {

        ArrayList<ModelWarehose> warehouseCodeList = new ArrayList<>();
        AppPreferences appPreferences = new AppPreferences(context);
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.rawQuery("select distinct (WarehouseCode),WarehouseName from MappedWarehouse where InstanceID=?", new String[]{String.valueOf(appPreferences.getInstanceID())});

        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String warehosecode = cursor.getString(cursor.getColumnIndex("WarehouseCode"));
                    String warehosename = cursor.getString(cursor.getColumnIndex("WarehouseName"));

                    warehouseCodeList.add(new ModelWarehose(warehosecode, warehosename));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return warehouseCodeList;
    }

    /**
     * Lists the centre codes mapped to a mill in MarketMillMappedDetails, one model per mapping
     * row with only CenterCode set.
     */
    public static ArrayList<ModelMillMaster> getMappedCenterMillList(Context context, String millCode) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelMillMaster> listCenterMill = new ArrayList<>();

        Cursor cursor = db.query("MarketMillMappedDetails", null, "MillId= ?", new String[]{millCode}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    ModelMillMaster modelMillMaster = new ModelMillMaster();
                    modelMillMaster.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    listCenterMill.add(modelMillMaster);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return listCenterMill;
    }

    public static String getAssayParamsForArrivals(Context context, String commodity, String market) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("ASSAYINGMETHODOLOGY", null, "Commodity= ? AND Market= ?", new String[]{commodity, market}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("KEYS"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Reads KEYS of the first row that matches Commodity and SeasonID.
     */
    public static String getAssayParamsForArrivalsForMill(Context context, String commodity, String seasonId) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("MILLASSAYINGMETHODOLOGY", null, "Commodity= ? AND SeasonID= ?", new String[]{commodity, seasonId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("KEYS"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Stores an arrival's assaying result. Type chooses the key, ignoring case: "arrival" upserts
     * by ArrivalID, "dispatch" by DispatchID, and any other value inserts a new row each time, so
     * "ARRIVAL" works like "arrival" while a misspelt type adds rows. A null Type throws inside
     * the try and is only printed and logged, so nothing is stored.
     */
    public static void insertOrUpdateArrivalsAssayDetails(Context context, ModelArrival modelAssaying, String Type) throws ParseException {
        try {
            SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

            ContentValues cv = new ContentValues();
            cv.put("ArrivalID", modelAssaying.getAID());
            cv.put("DispatchID", modelAssaying.getDispatchId());
            cv.put("AssayingKeys", modelAssaying.getAssayParamKeys());
            cv.put("AssayingValues", modelAssaying.getAssayParamValues());
            // AssyingSynced, spelt as in the table, is written only by this writer among the
            // assaying writers of this class.
            cv.put("AssyingSynced", modelAssaying.getAssayingSynced());

            if (Type.equalsIgnoreCase("arrival")) {
                if (DatabaseUtils.isExists(db, "DispatchAssaying", "ArrivalID=? ", new String[]{modelAssaying.getAID()})) {
                    cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                    db.update("DispatchAssaying", cv, "ArrivalID=? ", new String[]{modelAssaying.getAID()});
                } else {
                    cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                    cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                    db.insert("DispatchAssaying", null, cv);
                }
            } else if (Type.equalsIgnoreCase("dispatch")) {
                if (DatabaseUtils.isExists(db, "DispatchAssaying", "DispatchID=? ", new String[]{modelAssaying.getDispatchId()})) {
                    cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                    db.update("DispatchAssaying", cv, "DispatchID=? ", new String[]{modelAssaying.getDispatchId()});
                } else {
                    cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                    cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                    db.insert("DispatchAssaying", null, cv);
                }
            } else {
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.insert("DispatchAssaying", null, cv);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(ex);
        }
    }

    /**
     * Upserts one downloaded assaying item. Each ID is copied into the row only when non-empty; an
     * empty or null one is set to "" on the model, which then selects the match rule below.
     */
    private static void insertOrUpdateDisptachArrivalsAssayDetails(Context context, ModelDispatchAssaying modelAssaying) throws ParseException {

        try {
            SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

            ContentValues cv = new ContentValues();
            if(modelAssaying.getArrivalID()!=null && !TextUtils.isEmpty(modelAssaying.getArrivalID()))
            {
                cv.put("ArrivalID", modelAssaying.getArrivalID());
            }else{
                // The caller's model object is changed here, so after
                // insertOrUpdateArrivalAssayingDetails returns, items that had a null ArrivalID
                // hold "".
                modelAssaying.setArrivalID("");
            }

            if(modelAssaying.getDispatchID()!=null && !TextUtils.isEmpty(modelAssaying.getDispatchID()))
            {
                cv.put("DispatchID", modelAssaying.getDispatchID());
            }else{
                modelAssaying.setDispatchID("");
            }
            cv.put("AssayingKeys", modelAssaying.getAssayKeys());
            cv.put("AssayingValues", modelAssaying.getAssayValues());


            // This variant matches on ArrivalID. An item with only a DispatchID is stored with no
            // ArrivalID (NULL, which no "" matches), so it matches that dispatch's row without one.
            boolean noArrival = TextUtils.isEmpty(modelAssaying.getArrivalID());
            String where = noArrival ? "ArrivalID IS NULL AND DispatchID=? " : "ArrivalID=? ";
            String[] whereArgs = new String[]{noArrival ? modelAssaying.getDispatchID() : modelAssaying.getArrivalID()};
            if (DatabaseUtils.isExists(db, "DispatchAssaying", where, whereArgs)) {
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.update("DispatchAssaying", cv, where, whereArgs);
            } else {
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.insert("DispatchAssaying", null, cv);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(ex);
        }
    }

    /**
     * Upserts an assaying item keyed by DispatchID alone. ArrivalID is not written, so a row first
     * inserted here has ArrivalID NULL: the form the dispatch-only branch of
     * insertOrUpdateDisptachArrivalsAssayDetails matches, and one that isArrivalAssyaing and
     * getArrivalsAssayingParams cannot find by arrival.
     */
    private static void insertOrUpdateCenterandMillDisptachArrivalsAssayDetails(Context context, ModelDispatchAssaying modelAssaying) throws ParseException {

        try {
            SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

            ContentValues cv = new ContentValues();

            cv.put("DispatchID", modelAssaying.getDispatchID());
            cv.put("AssayingKeys", modelAssaying.getAssayKeys());
            cv.put("AssayingValues", modelAssaying.getAssayValues());

            if (DatabaseUtils.isExists(db, "DispatchAssaying", "DispatchID=? ", new String[]{modelAssaying.getDispatchID()})) {
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.update("DispatchAssaying", cv, "DispatchID=? ", new String[]{modelAssaying.getDispatchID()});
            } else {
                cv.put("MODIFIED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                cv.put("CREATED_DATE", Utils.getSQLiteDate(Utils.getDate()));
                db.insert("DispatchAssaying", null, cv);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(ex);
        }
    }

    /**
     * Returns AssayingDataType, the same column and query as getAssayParamsTypes;
     * getAssayParamsRanges is the reader of AssayingValues.
     */
    public static String getAssayParamsRangesForArrivals(Context context, String commodity, String market) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("ASSAYINGMETHODOLOGY", null, "Commodity= ? AND Market= ?", new String[]{commodity, market}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("AssayingDataType"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Returns AssayingDataType of the first row that matches Commodity and SeasonID.
     */
    public static String getAssayParamsRangesForArrivalsForMill(Context context, String commodity, String seasonId) {
        String assayMethodology = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("MILLASSAYINGMETHODOLOGY", null, "Commodity= ? AND SeasonID= ? ", new String[]{commodity, seasonId}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayMethodology = cursor.getString(cursor.getColumnIndex("AssayingDataType"));
        }

        cursor.close();
        return assayMethodology;
    }

    /**
     * Returns AssayingValues of the first DispatchAssaying row for the arrival, or "". An arrival
     * can have several rows through the insert-only branch of insertOrUpdateArrivalsAssayDetails,
     * and then which comes first is up to SQLite.
     */
    public static String getArrivalsAssayingParams(Context context, String arrivalID) {
        String assayValues = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("DispatchAssaying", null, "ArrivalID= ?", new String[]{arrivalID}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayValues = cursor.getString(cursor.getColumnIndex("AssayingValues"));
        }

        cursor.close();
        return assayValues;
    }

    /**
     * Same read by DispatchID; a dispatch can have rows from both the arrival-keyed and
     * dispatch-keyed writers, and only the first one found is returned.
     */
    public static String getDispatchedArrivalsAssayingParams(Context context, String dispatchID) {
        String assayValues = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("DispatchAssaying", null, "DispatchID= ?", new String[]{dispatchID}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayValues = cursor.getString(cursor.getColumnIndex("AssayingValues"));
        }

        cursor.close();
        return assayValues;
    }

    /**
     * Returns the AssayingKeys that go with the values from getDispatchedArrivalsAssayingParams;
     * both read the first row SQLite returns for the dispatch.
     */
    public static String getDispatchedArrivalsAssayingKeys(Context context, String dispatchID) {
        String assayKeys = "";
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.query("DispatchAssaying", null, "DispatchID= ?", new String[]{dispatchID}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            assayKeys = cursor.getString(cursor.getColumnIndex("AssayingKeys"));
        }

        cursor.close();
        return assayKeys;
    }

    /**
     * The INNER JOIN has no ON clause, so it acts as a cross join narrowed by the WHERE: a result
     * exists when the commodity has a MasterDownload row and the commodity and market have a
     * methodology row. Only the first distinct IsAssayReq read decides: "Y" in any case gives
     * true, any other value, NULL or no rows give false. If seasons disagree, Y for one and
     * another value for a second, the outcome depends on which comes first.
     */
    public static boolean getAssayingRequiredFlagFromCommmodity(Context context, String commodity, String market) {
        boolean isRequired = false;
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        Cursor cursor = db.rawQuery("SELECT DISTINCT MasterDownload.IsAssayReq FROM MasterDownload INNER JOIN ASSAYINGMETHODOLOGY WHERE MasterDownload.commodity = ? AND ASSAYINGMETHODOLOGY.Commodity = ? AND ASSAYINGMETHODOLOGY.Market = ?",
                new String[]{String.valueOf(commodity), String.valueOf(commodity), String.valueOf(market)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String isassayingflag = cursor.getString(cursor.getColumnIndex("IsAssayReq"));
            if (isassayingflag != null && isassayingflag.equalsIgnoreCase("Y") ) {
                isRequired = true;
            } else {
                isRequired = false;
            }
        }
        cursor.close();


        return isRequired;
    }

    /**
     * As for the other mill readers, rows are matched on Commodity and SeasonID.
     */
    public static boolean getAssayingRequiredFlagFromMillCommmodity(Context context, String commodity, String seasonId) {
        boolean isRequired = false;
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        // Here the join pairs rows on commodity and season, so IsAssayReq comes from the
        // MasterDownload row of the same season; rows stored under several instance IDs can still
        // yield more than one distinct value, and the first decides.
        Cursor cursor = db.rawQuery("SELECT DISTINCT MasterDownload.IsAssayReq FROM MasterDownload INNER JOIN MILLASSAYINGMETHODOLOGY ON MasterDownload.commodity = MILLASSAYINGMETHODOLOGY.Commodity AND MasterDownload.SeasonID = MILLASSAYINGMETHODOLOGY.SeasonID WHERE MILLASSAYINGMETHODOLOGY.Commodity = ? AND MILLASSAYINGMETHODOLOGY.SeasonID = ?",
                new String[]{String.valueOf(commodity), String.valueOf(seasonId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String isassayingflag = cursor.getString(cursor.getColumnIndex("IsAssayReq"));
            if (isassayingflag != null && isassayingflag.equalsIgnoreCase("Y") ) {
                isRequired = true;
            } else {
                isRequired = false;
            }
        }
        cursor.close();


        return isRequired;
    }

    /**
     * Only the first row of the distinct result is read, so the list holds at most one destination
     * commodity even when several mill methodology rows share the source commodity, and none when
     * no row matches.
     */
    public static ArrayList<String> getDestinationCommodity(Context context, String sourceCommodity) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<String> comList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT DISTINCT Commodity FROM MILLASSAYINGMETHODOLOGY WHERE SourceCommodity =?", new String[]{String.valueOf(sourceCommodity)});

        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                String commodity = cursor.getString(cursor.getColumnIndex("Commodity"));
                comList.add(commodity);
            }
        }
        cursor.close();
        return comList;
    }

    /**
     * Lists the distinct source commodities of dispatches from one source code to one destination
     * code (the column is spelt DestnationCode in the table); each comes back in its own
     * ModelArrival with only SourceCommodity set.
     */
    public static ArrayList<ModelArrival> getSourceCommodityList(Context context, String sourcCode, String destinationCode) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelArrival> sourceCommodityList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  distinct SourceCommodity FROM  Dispatches WHERE SourceCode = ? AND DestnationCode = ?", new String[]{String.valueOf(sourcCode), String.valueOf(destinationCode)});

        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String sourceCommodity = cursor.getString(cursor.getColumnIndex("SourceCommodity"));

                    ModelArrival modelArrival = new ModelArrival();
                    modelArrival.setSourceCommodity(sourceCommodity);
                    sourceCommodityList.add(modelArrival);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return sourceCommodityList;
    }

    /**
     * Upserts conversion factors keyed by mill, source commodity and destination commodity, so an
     * existing row only gets its ConversionFactor replaced. insertMasterWithValidDetail calls it,
     * and it is public for other callers too.
     */
    public static void insertOrUpdateCommodityConversionMap(ArrayList<ModelCommodityConversionMap> commodityConversionMapArrayList, Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        for (ModelCommodityConversionMap conversionMap : commodityConversionMapArrayList) {
            ContentValues cv = new ContentValues();
            cv.put("MillCode", conversionMap.getMillCode());
            cv.put("SourceCommodity", conversionMap.getSourceCommodity());
            cv.put("DestinationCommodity", conversionMap.getDestinationCommodity());
            cv.put("ConversionFactor", conversionMap.getConversionFactor());

            if (!DatabaseUtils.isExists(db, "COMMODITY_CONVERSION_MAP", "MillCode= ? AND SourceCommodity = ? AND DestinationCommodity = ?", new String[]{conversionMap.getMillCode(), conversionMap.getSourceCommodity(), conversionMap.getDestinationCommodity()}))
                db.insert("COMMODITY_CONVERSION_MAP", null, cv);
            else
                db.update("COMMODITY_CONVERSION_MAP", cv, "MillCode= ? AND SourceCommodity = ? AND DestinationCommodity = ?", new String[]{conversionMap.getMillCode(), conversionMap.getSourceCommodity(), conversionMap.getDestinationCommodity()});

        }
    }

    /**
     * Lists the source commodities configured for a mill; only SourceCommodity is copied, so a
     * source with two destinations appears twice and neither destination nor factor is returned.
     */
    public static ArrayList<ModelCommodityConversionMap> getCommodityConversionMap(Context context, String mill_code) {

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelCommodityConversionMap> sourceCommodityList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  *  FROM  COMMODITY_CONVERSION_MAP WHERE MillCode = ?", new String[]{String.valueOf(mill_code)});

        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String sourceCommodity = cursor.getString(cursor.getColumnIndex("SourceCommodity"));

                    ModelCommodityConversionMap conversionMap = new ModelCommodityConversionMap();
                    conversionMap.setSourceCommodity(sourceCommodity);
                    sourceCommodityList.add(conversionMap);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return sourceCommodityList;
    }
    /**
     * Stores report figures per district, keyed by DistrictCode alone: a district code that comes
     * again is overwritten whatever its state, and districts absent from a new report stay until
     * DeleteWHReportMasterData clears the table. A null report or null list writes nothing.
     */
    public static void insertDataForWHReport(Context context, ModelWHReport modelWHReport) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);


        if(modelWHReport!=null) {
            ArrayList<ModelWHReportMasterData> listwhReportMasterData = modelWHReport.getModelWHReportMasterData();
            if (listwhReportMasterData != null) {
                for (ModelWHReportMasterData modelWHReportMasterData : listwhReportMasterData) {


                    ContentValues cv = new ContentValues();

                    cv.put("StateCode", modelWHReportMasterData.getStateCode());
                    cv.put("StateName", modelWHReportMasterData.getStateName());
                    cv.put("DistrictCode", modelWHReportMasterData.getDistrictCode());
                    cv.put("DistrictName", modelWHReportMasterData.getDistrictName());
                    cv.put("TotalArrivalCountSuccess", modelWHReportMasterData.getTotalArrivalCountSuccess());
                    cv.put("TotalArrivalQuantitySuccess", modelWHReportMasterData.getTotalArrivalQuantitySuccess());
                    cv.put("NoOfBagsArrivedSuccess", modelWHReportMasterData.getNoOfBagsArrivedSuccess());
                    cv.put("TotalArrivalQuantityPending", modelWHReportMasterData.getTotalArrivalQuantityPending());
                    cv.put("TotalArrivalCountPending", modelWHReportMasterData.getTotalArrivalCountPending());
                    cv.put("NoOfBagsArrivedPending", modelWHReportMasterData.getNoOfBagsArrivedPending());


                    if (DatabaseUtils.isExists(db, "WHReportMasterData", "DistrictCode=? ",
                            new String[]{modelWHReportMasterData.getDistrictCode()})) {
                        db.update("WHReportMasterData", cv,
                                "DistrictCode=? ", new String[]{modelWHReportMasterData.getDistrictCode()});
                    } else {
                        db.insert("WHReportMasterData", null, cv);
                    }

                }
            }
        }
    }
    /**
     * Returns one aggregated entry per state, or a single state when state is non-empty.
     */
    public static ArrayList<ModelWHReportMasterData> getDataForWHReportTable(Context context,String state) {

        ArrayList<ModelWHReportMasterData> listWhReportMasterData = new ArrayList<>();

        Cursor cursor;

        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);

        String query = null;
        String[] query_args = null;
        // Sums each figure over a state's district rows. StateName is not aggregated, and SQLite
        // takes such a column from one row of the group, so district rows carrying different names
        // for one state code yield only one of them.
        String query_default = "SELECT StateCode,StateName,SUM (TotalArrivalCountSuccess) AS TotalArrivalCountSuccess,SUM (TotalArrivalQuantitySuccess) AS TotalArrivalQuantitySuccess" +
                ",SUM (NoOfBagsArrivedSuccess) AS NoOfBagsArrivedSuccess,SUM (TotalArrivalQuantityPending) AS TotalArrivalQuantityPending,SUM (TotalArrivalCountPending) AS TotalArrivalCountPending," +
                "SUM (NoOfBagsArrivedPending) AS NoOfBagsArrivedPending FROM WHReportMasterData GROUP BY StateCode";
        String query_statename = "SELECT StateCode,StateName,SUM (TotalArrivalCountSuccess) AS TotalArrivalCountSuccess,SUM (TotalArrivalQuantitySuccess) AS TotalArrivalQuantitySuccess" +
                ",SUM (NoOfBagsArrivedSuccess) AS NoOfBagsArrivedSuccess,SUM (TotalArrivalQuantityPending) AS TotalArrivalQuantityPending,SUM (TotalArrivalCountPending) AS TotalArrivalCountPending," +
                "SUM (NoOfBagsArrivedPending) AS NoOfBagsArrivedPending FROM WHReportMasterData WHERE StateCode = ? GROUP BY StateCode";
        // Only the exact empty string selects all states; null takes the filtered branch, where
        // String.valueOf binds the text null, matching only a StateCode of that text.
        if ("".equals(state)) {
            query = query_default;
        } else {
            query = query_statename;
            query_args = new String[]{String.valueOf(state)};
        }
        cursor = db.rawQuery(query, query_args);
        if (cursor != null && cursor.getCount() > 0) {
            {
                cursor.moveToFirst();
                do {
                    String statecode = cursor.getString(cursor.getColumnIndex("StateCode"));
                    String statename = cursor.getString(cursor.getColumnIndex("StateName"));
                    // Summed counts are read with getInt and summed quantities with getDouble; the
                    // six values go to the constructor and the state name and code are set after
                    // it.
                    double successQuantity = cursor.getDouble(cursor.getColumnIndex("TotalArrivalQuantitySuccess"));
                    int successCount = cursor.getInt(cursor.getColumnIndex("TotalArrivalCountSuccess"));
                    int noofbagssuccess = cursor.getInt(cursor.getColumnIndex("NoOfBagsArrivedSuccess"));
                    double pendingQuantity = cursor.getDouble(cursor.getColumnIndex("TotalArrivalQuantityPending"));
                    int pendingcount = cursor.getInt(cursor.getColumnIndex("TotalArrivalCountPending"));
                    int noofbagspending = cursor.getInt(cursor.getColumnIndex("NoOfBagsArrivedPending"));


                    ModelWHReportMasterData modelWHReportMasterData = new ModelWHReportMasterData(successQuantity, successCount, noofbagssuccess, pendingQuantity, pendingcount, noofbagspending);
                    modelWHReportMasterData.setStateName(statename);
                    modelWHReportMasterData.setStateCode(statecode);

                    listWhReportMasterData.add(modelWHReportMasterData);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return listWhReportMasterData;
    }
    /**
     * Lists agencies from AGSMaster, one per AgencyCode; AgencyName is not grouped, so SQLite
     * takes it from one of the group's rows.
     */
    public static ArrayList<ModelPCMaster> getagencyID(Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelPCMaster> listMasteragency = new ArrayList<ModelPCMaster>();
        Cursor cursor = null;
        String query = "SELECT AgencyCode,AgencyName FROM AGSMaster GROUP BY AgencyCode";
        cursor = db.rawQuery (query, null);
        if (cursor != null && cursor.getCount() >0)
        {
            cursor.moveToFirst();
            do {
                String agencycode = cursor.getString(cursor.getColumnIndex("AgencyCode"));
                String agencyName = cursor.getString(cursor.getColumnIndex("AgencyName"));
                ModelPCMaster modelMasterData =new ModelPCMaster(agencycode,agencyName);
                listMasteragency.add(modelMasterData);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listMasteragency;
    }

    /**
     * Lists the stored district rows of one state without summing, one entry per row, in the order
     * SQLite returns them.
     */
    public static ArrayList<ModelWHReportMasterData> getDataForStateAgencyCode(Context context,String statecode) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelWHReportMasterData> listWHReportMasterData = new ArrayList<ModelWHReportMasterData>();
        Cursor cursor = null;
        String query =
                "SELECT DistrictCode,DistrictName,"
                        + "TotalArrivalCountSuccess,TotalArrivalQuantitySuccess,"
                        + "NoOfBagsArrivedSuccess,TotalArrivalQuantityPending,TotalArrivalCountPending,"
                        + "NoOfBagsArrivedPending FROM WHReportMasterData WHERE StateCode = ?";

        cursor = db.rawQuery(query, new String[]{String.valueOf(statecode)});
        if (cursor != null && cursor.getCount() >0)
        {
            cursor.moveToFirst();
            do {
                String dcode        = cursor.getString(cursor.getColumnIndex("DistrictCode"));
                String districtname    = cursor.getString(cursor.getColumnIndex("DistrictName"));
                double sucesqty     = cursor.getDouble(cursor.getColumnIndex("TotalArrivalQuantitySuccess"));
                int sucescount      = cursor.getInt(cursor.getColumnIndex("TotalArrivalCountSuccess"));
                int noofbagssuc     = cursor.getInt(cursor.getColumnIndex("NoOfBagsArrivedSuccess"));
                double pendingqty   = cursor.getDouble(cursor.getColumnIndex("TotalArrivalQuantityPending"));
                int pendingcount    = cursor.getInt(cursor.getColumnIndex("TotalArrivalCountPending"));
                int noofbagspending = cursor.getInt(cursor.getColumnIndex("NoOfBagsArrivedPending"));


                ModelWHReportMasterData modelWHReportMasterData =new ModelWHReportMasterData(districtname,dcode,sucesqty,sucescount,noofbagssuc,pendingqty,pendingcount,noofbagspending);

                listWHReportMasterData.add(modelWHReportMasterData);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listWHReportMasterData;
    }
    /**
     * Lists every distinct commodity in MasterDownload across seasons, pack types and instance
     * IDs.
     */
    public static ArrayList<ModelCommodity> getCommodity(Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelCommodity> listcommodity = new ArrayList<ModelCommodity>();
        Cursor cursor = null;
        String query = "SELECT DISTINCT commodity FROM MasterDownload";


        cursor = db.rawQuery (query, null);
        if (cursor != null && cursor.getCount() >0)
        {
            cursor.moveToFirst();
            do {
                String commodity = cursor.getString(cursor.getColumnIndex("commodity"));
                ModelCommodity modelCommodity =new ModelCommodity(commodity);
                listcommodity.add(modelCommodity);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listcommodity;
    }
    /**
     * Lists the distinct seasons in which the commodity has a MasterDownload row, each in a
     * ModelMasterCommodity with only SeasonId set.
     */
    public static ArrayList<ModelMasterCommodity> getSeasonIdForCommoditys(Context context,String commodity) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelMasterCommodity> listseasionid = new ArrayList<ModelMasterCommodity>();
        Cursor cursor = null;
        String query ="SELECT DISTINCT(SeasonID) FROM MasterDownload WHERE commodity =? ";


        cursor = db.rawQuery (query, new String[]{String.valueOf(commodity)});
        if (cursor != null && cursor.getCount() >0)
        {
            cursor.moveToFirst();
            do {
                String seasionid = cursor.getString(cursor.getColumnIndex("SeasonID"));
                ModelMasterCommodity modelseasionid =new ModelMasterCommodity();
                modelseasionid.setSeasonId(seasionid);
                listseasionid.add(modelseasionid);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listseasionid;
    }
    /**
     * Lists one entry per WarehouseCode from MappedWarehouse across all instance IDs, unlike
     * getMappedWarehouseList; WarehouseName comes from one of that code's rows.
     */
    public static ArrayList<ModelWarehose> getWHIDs(Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelWarehose> listwhid = new ArrayList<ModelWarehose>();
        Cursor cursor = null;
        String query = "SELECT WarehouseCode ,WarehouseName FROM MappedWarehouse GROUP BY WarehouseCode";


        cursor = db.rawQuery (query, null);
        if (cursor != null && cursor.getCount() >0)
        {
            cursor.moveToFirst();
            do {
                String whcode = cursor.getString(cursor.getColumnIndex("WarehouseCode"));
                String whname = cursor.getString(cursor.getColumnIndex("WarehouseName"));
                ModelWarehose modelwarehose =new ModelWarehose();
                modelwarehose.setWarehouseCode(whcode);
                modelwarehose.setWarehouseName(whname);
                listwhid.add(modelwarehose);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listwhid;
    }
    /**
     * Empties WHReportMasterData; insertDataForWHReport only adds or updates, so this is the
     * method in this class that removes districts a new report no longer contains.
     */
    public static void DeleteWHReportMasterData(Context context)
    {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        db.delete("WHReportMasterData",null,null);
    }
    /**
     * Upserts a warehouse–commodity mapping keyed by commodity and warehouse code, in the column
     * spelt commdity in the table; the warehouse name is refreshed on update. Any exception goes
     * to Logger.log and is not rethrown.
     */
    public static void insertOrUpdateWHCommodityMapping(Context context,ModelWHCommodityMap modelWHCommodityMap){
        try{
            SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
            ContentValues cv = new ContentValues();
            cv.put("commdity", modelWHCommodityMap.getCommodity());
            cv.put("wh_name", modelWHCommodityMap.getWhName());
            cv.put("wh_code", modelWHCommodityMap.getWhCode());
            if(!isExists(db,"WHCommodityMapping","commdity=? AND wh_code=?", new String[]{modelWHCommodityMap.getCommodity(),modelWHCommodityMap.getWhCode()}))
                db.insert("WHCommodityMapping",null,cv);
            else
                db.update("WHCommodityMapping",cv,"commdity=? AND wh_code=?", new String[]{modelWHCommodityMap.getCommodity(),modelWHCommodityMap.getWhCode()});
        }catch (Exception ex){
            Logger.log(ex);
        }

    }
    /**
     * Lists each commodity mapped to a warehouse code once, from the WHCommodityMapping rows that
     * insertOrUpdateWHCommodityMapping writes.
     */
    public static ArrayList<ModelWHCommodityMap> getCommodityByWHCode(Context context,String whCode){
        ModelWHCommodityMap modelWHCommodityMap;
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ArrayList<ModelWHCommodityMap> commodityList = new ArrayList<>();

        Cursor cursor=db.rawQuery("SELECT DISTINCT commdity FROM WHCommodityMapping WHERE wh_code = ?",new String[]{String.valueOf(whCode)});

        if (cursor != null && cursor.getCount() >0){
            {
                cursor.moveToFirst();
                do {
                    String commodity =  cursor.getString(cursor.getColumnIndex("commdity"));

                    modelWHCommodityMap = new ModelWHCommodityMap();
                    modelWHCommodityMap.setCommodity(commodity);
                    commodityList.add(modelWHCommodityMap);
                }while (cursor.moveToNext());

            }
        }
        cursor.close();

        return commodityList;
    }
    /**
     * Upserts an agency into AGSMaster from the entity agency fields of a warehouse model, keyed
     * by AgencyCode through the column/value isExists overload; a known code gets its name
     * replaced.
     */
    public static void insertOrUpdateAGSlist(ModelWarehose modelWarehose,Context context) {
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("AgencyCode", modelWarehose.getEntityAgencyCode());
        cv.put("AgencyName", modelWarehose.getEntityAgencyName());

        if (!DatabaseUtils.isExists(db, "AGSMaster", "AgencyCode", modelWarehose.getEntityAgencyCode())) {
            db.insert("AGSMaster", null, cv);
        } else {
            db.update("AGSMaster", cv, "AgencyCode=?", new String[]{modelWarehose.getEntityAgencyCode()});
        }
    }
}
