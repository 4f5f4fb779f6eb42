/*
 * Builds and migrates the app's local SQLite schema and hands out one shared writable connection
 * to it. Callers go through getInstance, which builds the helper with the newest schema version
 * and opens the database once. The Android framework then calls onCreate on a fresh database file,
 * or onUpgrade when the stored version is lower. onCreate issues the full current schema.
 * onUpgrade replays per-version steps that are mostly keyed on the old version, so a step only
 * adds what that older schema lacked. Most SQL statements sit in their own try block, so one
 * failure is logged and the rest still run.
 */
package com.fenvivio.pc.mspwh.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.utils.Constants;

/**
 * Implements Constants.DatabaseConfig so that DATABASE_NAME and the DATABASE_VERSION_n constants
 * can be used unqualified.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper implements Constants.DatabaseConfig {

    private static Context mContext;


    /**
     * Single connection cached for the life of the process; it stays null until the first
     * getInstance call opens it.
     */
    private static SQLiteDatabase _database = null;

    /**
     * Private, so instances come only from getInstance. The version passed here is
     * DATABASE_VERSION_7, and that value is the newVersion the framework hands to onUpgrade.
     */
    private DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_7);
        mContext = context;
    }

    /**
     * Only the first call's context is used to build the helper; later calls return the cached
     * connection and ignore their argument. getWritableDatabase is what triggers onCreate or
     * onUpgrade, so all schema work happens inside that first call.
     */
    public static SQLiteDatabase getInstance(Context context) {
        if (_database == null)
            _database = new DatabaseOpenHelper(context).getWritableDatabase();
        return _database;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE TABLE has its own try block, so a failing statement is logged and the rest
        // of the schema is still created. IF NOT EXISTS turns a rerun against an existing table
        // into a no-op.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS UserMaster (WSP TEXT, Mobile TEXT," + "Role TEXT,AssayerID TEXT,Imei TEXT,InstanceID TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS MappedWarehouse (InstanceID TEXT, WarehouseCode TEXT, WarehouseName TEXT," + "EntityCode TEXT,EntityName TEXT,EntityType TEXT,"
                    + "EntityAgencyCode TEXT,EntityAgencyName TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS MasterDownload (InstanceID TEXT, SeasonID TEXT, commodity TEXT," + "PackType TEXT, IsAgro TEXT, IsAssayReq TEXT, QCI TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            // Column names such as MaretCode are spelled exactly as written here, and any query
            // against these tables must use the same spelling.
            db.execSQL("CREATE TABLE IF NOT EXISTS PC_CENTER_MASTER ( MaretCode TEXT," + "CODE TEXT,SOCIETY TEXT,NAME TEXT,AgencyCode TEXT," + "AgencyName TEXT) ");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS PC_MILL_MASTER ( MillCode TEXT," + "CODE TEXT,SOCIETY TEXT,NAME TEXT," + "AgencyCode TEXT,AgencyName TEXT) ");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS PC_WAREHOUSE_AGENCY ( MaretCode TEXT," + "SOCIETY TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS RejectionMaster ( code TEXT," + "type TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
        try {
            // Dispatches already includes CenterCode and SourceCommodity, which upgrade steps 3
            // and 6 add to older databases. A new column therefore belongs both in this statement
            // and in a new upgrade step, or fresh and upgraded databases will differ.
            db.execSQL("CREATE TABLE IF NOT EXISTS Dispatches ( InstanceID TEXT," + "SourceCode TEXT,DestnationCode TEXT,"
                    + "RONO TEXT,COMM TEXT,DID TEXT,NOB TEXT,QTY TEXT,"
                    + "VehicleNo TEXT,STTS TEXT,PackType TEXT,ModifiedDate TEXT," + "CreatedDate TEXT,SourceType TEXT,"
                    + "SeasonId TEXT,ChallanNo TEXT,CenterCode TEXT,SourceCommodity TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS ViewInventory ( INSTANCE_ID TEXT," + "MID TEXT,COMM TEXT, QTY TEXT, STATUS TEXT, "
                    + "MarketCode TEXT, ClientID TEXT, CREATED_DATE TEXT," + "MODIFIED_DATE TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS DODetails (MID TEXT, RID TEXT, RONO TEXT," + " QTY TEXT, DISPATCHED_QNTY TEXT, ACCQNTY TEXT, RJTQNTY TEXT,"
                    + " COMM TEXT, CREATED_DATE TEXT, MODIFIED_DATE TEXT, STTS TEXT,"
                    + "SourceCode TEXT,SourceName TEXT,MarketCode TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS RejectionDetails (DispatchID TEXT, LotID TEXT, " + "NoOfBags TEXT, Quantity TEXT, SourceType TEXT, RejectionType TEXT,"
                    + " Remark TEXT, SequenceNo TEXT, Status TEXT, CREATED_DATE TEXT,"
                    + " MODIFIED_DATE TEXT, receivedDate TEXT, Record_id TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS AssayingRejectionDetails (DispatchID TEXT, LotID TEXT, "
                    + "NoOfBags TEXT, Quantity TEXT, SourceType TEXT, RejectionType TEXT,"
                    + " Remark TEXT, SequenceNo TEXT, Status TEXT, CREATED_DATE TEXT,"
                    + " MODIFIED_DATE TEXT, receivedDate TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS ASSAYINGMETHODOLOGY (InstanceID TEXT, WarehouseID TEXT, "
                    + "Commodity TEXT,AssayMethods TEXT, KEYS TEXT, AssayingDataType TEXT, AssayingValues TEXT,"
                    + " Market TEXT, ISACTIVE TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS MILLASSAYINGMETHODOLOGY (InstanceID TEXT, WarehouseID TEXT, "
                    + "Commodity TEXT,SeasonID TEXT,AssayMethods TEXT, KEYS TEXT, AssayingDataType TEXT, AssayingValues TEXT,"
                    + " Market TEXT, SourceCommodity TEXT, ISACTIVE TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS DispatchAssaying (ArrivalID TEXT, DispatchID TEXT, AssayMethods TEXT, AssayingKeys TEXT,"
                    + "AssayingValues TEXT, Status TEXT, SourceType TEXT, CREATED_DATE TEXT,"
                    + " MODIFIED_DATE TEXT, AssayerId TEXT, receivedDate TEXT, AssyingSynced TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            // Catches Exception rather than SQLException, so any runtime failure from this
            // statement is also logged and swallowed.
            db.execSQL("CREATE TABLE IF NOT EXISTS AssayerMaster (AssayerId TEXT, InstanceId TEXT, Center TEXT, Society TEXT, Agency TEXT )");
        } catch (Exception ex) {
            Logger.log(ex);
        }

        try {
            // IsSynced is declared BIT with DEFAULT 0, which SQLite treats as numeric affinity.
            // Rows inserted without that column therefore read back as 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS ArrivalDetails (ArrivalID TEXT, WarehouseCode TEXT,CenterCode TEXT,InstanceId TEXT,"
                    + "Commodity TEXT,No_of_bags INTEGER, BagType TEXT, NetQuantity TEXT, GrossQuantity TEXT, VehicleNo TEXT,"
                    + " ReferenceNo TEXT, CreatedDate TEXT, AcceptedNo_Of_Bags TEXT, AcceptedQuantity TEXT, RejectedNo_Of_Bags TEXT,"
                    + " RejectedQuantity TEXT, Remarks TEXT, SDate TEXT, IsSynced BIT DEFAULT 0, Status TEXT, SeasonId TEXT,"
                    + " SampleCode TEXT, arrival_date TEXT, dispatch_id TEXT, source_type TEXT, DestinationCommodity TEXT,"
                    + " mill_center_code TEXT, SourceCommodity TEXT )");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS ArrivalsImageDetails (UserID TEXT, ArrivalId TEXT, ImageType TEXT, LocalUrl TEXT,"
                    + " CreatedDate TEXT, SerialNumber INTEGER, SyncStatus BIT DEFAULT 0, SentToServer BIT DEFAULT 0,"
                    + " isImageModified BIT DEFAULT 0 )");
        } catch (SQLException ex) {
            // This block and the next print the stack trace instead of calling Logger, so their
            // failures never go through Logger.
            ex.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS MarketMillMappedDetails (MillId TEXT, CenterCode TEXT )");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS COMMODITY_CONVERSION_MAP (MillCode TEXT, SourceCommodity TEXT,"
                    + "DestinationCommodity TEXT,ConversionFactor TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }


        try {
            // Unlike most tables here, the totals use REAL and INTEGER columns, so SQLite stores
            // them as numbers rather than text.
            db.execSQL("CREATE TABLE IF NOT EXISTS WHReportMasterData (StateCode TEXT, StateName TEXT, DistrictName TEXT, DistrictCode TEXT, " +
                    "TotalArrivalQuantitySuccess REAL, TotalArrivalCountSuccess INTEGER, NoOfBagsArrivedSuccess INTEGER," +
                    " TotalArrivalQuantityPending REAL, TotalArrivalCountPending INTEGER, NoOfBagsArrivedPending INTEGER )");
        } catch (Exception ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS WHCommodityMapping ( wh_code TEXT,wh_name TEXT,commdity TEXT )");
        } catch (Exception ex) {
            Logger.log(ex);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS AGSMaster ( AgencyCode TEXT,AgencyName TEXT)");
        } catch (SQLException ex) {
            Logger.log(ex);
        }

    }

    /**
     * The constructor always passes DATABASE_VERSION_7, so the case that runs is
     * DATABASE_VERSION_7; the lower cases only matter if the helper is built with another version.
     * For example, with oldVersion 5, steps 2 to 7 are all called. The guards skip steps 2, 3 and
     * 5 and the guarded part of step 4, so only the unguarded ArrivalDetails ALTER in step 4, step
     * 6 and step 7 execute.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases 5 and 6 fall through; repeated steps fail harmlessly and are logged.
        switch (newVersion) {
            case DATABASE_VERSION_2:
                updateTableForVersion2(db, oldVersion);
                updateTableForVersion3(db, oldVersion);
                break;
            case DATABASE_VERSION_3:
                updateTableForVersion2(db, oldVersion);
                updateTableForVersion3(db, oldVersion);
                break;
            case DATABASE_VERSION_4:
                updateTableForVersion2(db, oldVersion);
                updateTableForVersion3(db, oldVersion);
                updateTableForVersion4(db, oldVersion);
                break;
            case DATABASE_VERSION_5:
                updateTableForVersion2(db, oldVersion);
                updateTableForVersion3(db, oldVersion);
                updateTableForVersion4(db, oldVersion);
                updateTableForVersion5(db, oldVersion);
            case DATABASE_VERSION_6:
                updateTableForVersion2(db, oldVersion);
                updateTableForVersion3(db, oldVersion);
                updateTableForVersion4(db, oldVersion);
                updateTableForVersion5(db, oldVersion);
                updateTableForVersion6(db, oldVersion);
            case DATABASE_VERSION_7:
                updateTableForVersion2(db, oldVersion);
                updateTableForVersion3(db, oldVersion);
                updateTableForVersion4(db, oldVersion);
                updateTableForVersion5(db, oldVersion);
                updateTableForVersion6(db, oldVersion);
                updateTableForVersion7(db, oldVersion);
                break;
        }
    }

    /**
     * Re-creates the three tables that onCreate gained at version 7, so upgraded databases match
     * new ones. For a MILLASSAYINGMETHODOLOGY table that already has SeasonID, the SeasonID ALTER
     * throws a duplicate-column SQLException, which is caught and logged.
     */
    private void updateTableForVersion7(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < DATABASE_VERSION_7) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS WHReportMasterData (StateCode TEXT, StateName TEXT, DistrictName TEXT, DistrictCode TEXT, " +
                        "TotalArrivalQuantitySuccess REAL, TotalArrivalCountSuccess INTEGER, NoOfBagsArrivedSuccess INTEGER," +
                        " TotalArrivalQuantityPending REAL, TotalArrivalCountPending INTEGER, NoOfBagsArrivedPending INTEGER )");
            } catch (Exception ex) {
                Logger.log(ex);
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS WHCommodityMapping ( wh_code TEXT,wh_name TEXT,commdity TEXT )");
            } catch (Exception ex) {
                Logger.log(ex);
            }

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS AGSMaster ( AgencyCode TEXT,AgencyName TEXT)");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
            try {
                db.execSQL("ALTER TABLE MILLASSAYINGMETHODOLOGY ADD COLUMN SeasonID TEXT");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
        }
    }

    /**
     * Only the MILLASSAYINGMETHODOLOGY change is limited to databases older than version 4. The
     * ArrivalDetails ALTER sits outside the guard and runs on every upgrade that reaches this
     * step; when the column already exists, SQLite rejects it and the exception is logged. For
     * example, an upgrade from 6 to 7 logs one such failure here.
     */
    private void updateTableForVersion4(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < DATABASE_VERSION_4) {
            try {
                db.execSQL("ALTER TABLE MILLASSAYINGMETHODOLOGY ADD COLUMN SourceCommodity TEXT");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
        }
        try {
            db.execSQL("ALTER TABLE ArrivalDetails ADD COLUMN DestinationCommodity TEXT");
        } catch (SQLException ex) {
            Logger.log(ex);
        }
    }

    /**
     * Adds the QCI column to MasterDownload only for databases created before version 2.
     */
    private void updateTableForVersion2(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < DATABASE_VERSION_2) {
            try {
                db.execSQL("ALTER TABLE MasterDownload ADD COLUMN QCI TEXT");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
        }


    }

    private void updateTableForVersion3(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < DATABASE_VERSION_3) {
            // All three statements share one try block. If the Dispatches ALTER throws, the
            // ArrivalDetails column and the MarketMillMappedDetails table are not created in this
            // step, and the upgrade carries on without them.
            try {
                db.execSQL("ALTER TABLE Dispatches ADD COLUMN CenterCode TEXT");
                db.execSQL("ALTER TABLE ArrivalDetails ADD COLUMN mill_center_code TEXT");
                db.execSQL("CREATE TABLE IF NOT EXISTS MarketMillMappedDetails (MillId TEXT, CenterCode TEXT )");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
        }
    }
    private void updateTableForVersion5(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < DATABASE_VERSION_5) {
            // The five ALTERs run in order inside one try block, so the first failure leaves every
            // later Entity column in this list unadded while the upgrade continues.
            try {
                db.execSQL("ALTER TABLE MappedWarehouse ADD COLUMN EntityCode TEXT");
                db.execSQL("ALTER TABLE MappedWarehouse ADD COLUMN EntityName TEXT");
                db.execSQL("ALTER TABLE MappedWarehouse ADD COLUMN EntityType TEXT");
                db.execSQL("ALTER TABLE MappedWarehouse ADD COLUMN EntityAgencyCode TEXT");
                db.execSQL("ALTER TABLE MappedWarehouse ADD COLUMN EntityAgencyName TEXT");

            } catch (SQLException ex) {
                Logger.log(ex);
            }
        }
    }
    /**
     * Each statement here has its own try block, so the two SourceCommodity columns and the
     * conversion table succeed or fail independently. ConversionFactor is stored as TEXT, so
     * readers get a string back rather than a number.
     */
    private void updateTableForVersion6(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < DATABASE_VERSION_6) {
            try {
                db.execSQL("ALTER TABLE Dispatches ADD COLUMN SourceCommodity TEXT");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
            try {
                db.execSQL("ALTER TABLE ArrivalDetails ADD COLUMN SourceCommodity TEXT");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS COMMODITY_CONVERSION_MAP (MillCode TEXT, SourceCommodity TEXT,"
                        + "DestinationCommodity TEXT,ConversionFactor TEXT)");
            } catch (SQLException ex) {
                Logger.log(ex);
            }
        }
    }

}
