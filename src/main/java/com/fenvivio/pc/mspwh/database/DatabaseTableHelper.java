/*
 * Holds the literal table and column names for a local relational store. Each table gets one
 * nested interface with a TABLE_NAME plus one String per column. Nothing here runs: the string
 * values, not the Java identifiers, are what any SQL built from these constants contains, so a
 * constant can be renamed freely but editing a value changes the table or column addressed.
 * Several groups reuse the same column strings, while others spell or case what reads as the same
 * field differently, so a query over two tables must take each column from that table's own
 * interface. Every value is a compile-time constant that Java inlines into the classes using it,
 * so changing one needs those classes recompiled.
 */
package com.fenvivio.pc.mspwh.database;

/**
 * Has no fields or methods of its own, only nested interfaces, which are implicitly static, so
 * each group is reached as DatabaseTableHelper.Name.FIELD with no instance needed.
 */
public class DatabaseTableHelper {

	/**
	 * Fields declared in an interface are implicitly public static final, so the explicit
	 * modifiers on every field in this file change nothing. The AgencyCode and AgencyName strings
	 * here are the same values PC_MILL_MASTER and PC_CENTER_MASTER use for their agency columns.
	 */
	public interface AGSMaster {
		public static final String TABLE_NAME = "AGSMaster";
		public static final String AGENCY_CODE = "AgencyCode";
		public static final String AGENCY_NAME = "AgencyName";
	}
	/**
	 * Three columns: a commodity plus a wh_code and wh_name pair, all in lower case with
	 * underscores, unlike most groups in this file.
	 */
	public interface WHCommodityMapping {
		public static final String TABLE_NAME = "WHCommodityMapping";
		public static final String COMMODITY = "commdity";
		public static final String WH_CODE = "wh_code";
		public static final String WH_NAME = "wh_name";
	}

	/**
	 * District and state each have a code and a name column, and the arrival figures come in
	 * Success and Pending pairs for count, quantity and bags, six such columns in total.
	 */
	public interface WHReportMasterData {
		public static final String TABLE_NAME = "WHReportMasterData";
		public static final String DISRICT_CODE = "DistrictCode";
		public static final String DISRICT_NAME = "DistrictName";
		public static final String STATE_CODE = "StateCode";
		public static final String STATE_NAME = "StateName";
		public static final String TOTAL_ARRIVAL_COUNT_SUCCESS = "TotalArrivalCountSuccess";
		public static final String TOTAL_ARRIVAL_COUNT_PENDING = "TotalArrivalCountPending";
		public static final String TOTAL_ARRIVAL_QUANTITY_SUCCESS = "TotalArrivalQuantitySuccess";
		public static final String TOTAL_ARRIVAL_QUANTITY_PENDING = "TotalArrivalQuantityPending";
		public static final String NO_OF_BAGS_ARRIVED_SUCCESS = "NoOfBagsArrivedSuccess";
		public static final String NO_OF_BAGS_ARRIVED_PENDING = "NoOfBagsArrivedPending";
	}

	/**
	 * Four columns keyed by MillCode relate a SourceCommodity to a DestinationCommodity through a
	 * ConversionFactor. The SourceCommodity and DestinationCommodity strings also appear in
	 * ArrivalDetails, and SourceCommodity again in DISPATCHES and MILLASSAYINGMETHODOLOGY;
	 * MillCode matches PC_MILL_MASTER.MILL_CODE.
	 */
	public interface COMMODITY_CONVERSION_MAP {
		public static final String TABLE_NAME = "COMMODITY_CONVERSION_MAP";
		public static final String MILL_CODE = "MillCode";
		public static final String SOURCE_COMMODITY = "SourceCommodity";
		public static final String DEST_COMMODITY = "DestinationCommodity";
		public static final String CONVERSION_FACTOR = "ConversionFactor";
	}

	public interface MarketMillMappedDetails {
		public static final String TABLE_NAME = "MarketMillMappedDetails";
		public static final String CENTER_CODE = "CenterCode";
		public static final String MILL_ID = "MillId";
	}

	/**
	 * Sync state is spread over three separate columns, SyncStatus, SentToServer and
	 * isImageModified, so each has to be read or written on its own.
	 */
	public interface ArrivalsImageDetails {
		public static final String TABLE_NAME = "ArrivalsImageDetails";
		public static final String USER_ID = "UserID";
		public static final String SERIAL_NUMBER = "SerialNumber";
		public static final String IMAGE_TYPE = "ImageType";
		public static final String LOCAL_STORAGE_URL = "LocalUrl";
		public static final String SYNC_STATUS = "SyncStatus";
		public static final String IS_SENT_TO_SERVER="SentToServer";
		public static final String IS_IMAGE_MODIFIED = "isImageModified";
		/**
		 * The value is "ArrivalId", which differs in case from the "ArrivalID" used by
		 * ArrivalDetails.AID and DispatchAssaying.ARRIVAL_ID, so this table's column must be named
		 * through this constant.
		 */
		public static final String ARRIVAL_ID = "ArrivalId";
		public static final String CREATED_DATE = "CreatedDate";
	}

	public interface ArrivalDetails {
		public static final String TABLE_NAME = "ArrivalDetails";
		/**
		 * The arrival key column is stored as "ArrivalID" even though the constant is named AID.
		 */
		public static final String AID = "ArrivalID";
		public static final String NET_QUATUTY = "NetQuantity";
		public static final String ACCEPTED_QTY = "AcceptedQuantity";
		public static final String REJECTED_QTY = "RejectedQuantity";
		public static final String GROSS_QUANTITY = "GrossQuantity";
		public static final String NO_OF_BAGS = "No_of_bags";
		public static final String ACCEPTED_NO_OF_BAGS = "AcceptedNo_Of_Bags";
		public static final String REJECTED_NO_OF_BAGS = "RejectedNo_Of_Bags";
		public static final String COMMODITY = "Commodity";
		public static final String INSTANCE_ID="InstanceId";
		public static final String VEHICLE_NO="VehicleNo";
		public static final String BAG_TYPE="BagType";
		/**
		 * CenterCode and mill_center_code are two distinct columns with unrelated strings, so one
		 * cannot stand in for the other in a query.
		 */
		public static final String CENTER_CODE="CenterCode";
		public static final String MILL_CENTER_CODE="mill_center_code";
		public static final String SOURCE_COMMODITY="SourceCommodity";
		public static final String DESTINATION_COMMODITY="DestinationCommodity";
		public static final String WAREHOUSE_CODE="WarehouseCode";
		public static final String SDATE="SDate";
		public static final String SOURCE_TYPE="source_type";
		public static final String SAMPLE_CODE="SampleCode";
		public static final String ARRIVAL_DATE="arrival_date";
		public static final String DISPATCH_ID="dispatch_id";
		public static final String SEASON_ID="SeasonId";
		public static final String REFERENCE_NO="ReferenceNo";
		public static final String ISSYNCED="IsSynced";
		public static final String REMARKS="Remarks";
		public static final String STATUS="Status";
		/**
		 * "CreatedDate" here, as in ArrivalsImageDetails and DISPATCHES, whereas DispatchAssaying,
		 * both rejection tables, DODetails and ViewInventory use "CREATED_DATE".
		 */
		public static final String CREATED_DATE="CreatedDate";
	}

	public interface AssayerMaster{
		public static final String TABLE_NAME = "AssayerMaster";
		public static final String ASSAYER_ID = "AssayerId";
		public static final String SOCIETY = "Society";
		public static final String CENTER = "Center";
		public static final String INSTANCE_ID = "InstanceId";
		public static final String AGENCY = "Agency";
	}

	/**
	 * ASSAYING_METHOD maps to "AssayMethods", the same string the two methodology tables use,
	 * while ASSAYING_KEYS maps to "AssayingKeys" rather than their "KEYS".
	 */
	public interface DispatchAssaying{
		public static final String TABLE_NAME = "DispatchAssaying";
		public static final String ARRIVAL_ID = "ArrivalID";
		public static final String ASSAYING_KEYS = "AssayingKeys";
		public static final String ASSAYING_METHOD = "AssayMethods";
		public static final String ASSAYING_VALUES = "AssayingValues";
		/**
		 * The sync column of this table is "AssyingSynced"; it shares no string with the IsSynced
		 * column of ArrivalDetails or the SyncStatus column of ArrivalsImageDetails.
		 */
		public static final String ASSYING_SYNC = "AssyingSynced";
		public static final String SOURCE_TYPE ="SourceType";
		public static final String DISPATCH_ID = "DispatchID";
		public static final String ASSAYER_ID = "AssayerId";
		public static final String STATUS = "Status";
		public static final String RECEIVED_DATE="receivedDate";
		public static final String CREATED_DATE="CREATED_DATE";
		public static final String MODIFIED_DATE="MODIFIED_DATE";

	}

	/**
	 * Carries every column string of ASSAYINGMETHODOLOGY plus SourceCommodity and SeasonID, so the
	 * shared columns resolve to identical names through either interface.
	 */
	public interface MILLASSAYINGMETHODOLOGY {
		public static final String TABLE_NAME = "MILLASSAYINGMETHODOLOGY";
		public static final String  ASSAYING_DATA_TYPE = "AssayingDataType";
		public static final String  ASSAYING_VALUES= "AssayingValues";
		public static final String  ASSAYING_METHOD = "AssayMethods";
		public static final String SOURCE_COMMODITY ="SourceCommodity";
		public static final String COMMODITY ="Commodity";
		public static final String INSTANCE_ID = "InstanceID";
		public static final String WAREHOUSE_ID="WarehouseID";
		public static final String MARKET="Market";
		public static final String ISACTIVE="ISACTIVE";
		public static final String SEASON_ID="SeasonID";
		/**
		 * The constant ASSAYING_KEYS resolves to the column "KEYS", the same in both methodology
		 * tables.
		 */
		public static final String ASSAYING_KEYS = "KEYS";
	}


	public interface ASSAYINGMETHODOLOGY {
		public static final String TABLE_NAME = "ASSAYINGMETHODOLOGY";
		public static final String  ASSAYING_DATA_TYPE = "AssayingDataType";
		public static final String  ASSAYING_VALUES= "AssayingValues";
		public static final String  ASSAYING_METHOD = "AssayMethods";
		public static final String COMMODITY ="Commodity";
		public static final String INSTANCE_ID = "InstanceID";
		public static final String WAREHOUSE_ID="WarehouseID";
		public static final String MARKET="Market";
		public static final String ISACTIVE="ISACTIVE";
		public static final String ASSAYING_KEYS = "KEYS";
	}

	/**
	 * Same column strings as RejectionDetails except that this group has no Record_id column.
	 */
	public interface AssayingRejectionDetails{
		public static final String TABLE_NAME = "AssayingRejectionDetails";
		public static final String  SOURCE_TYPE = "SourceType";
		public static final String  LOT_ID = "LotID";
		public static final String  SEQ_NO= "SequenceNo";
		public static final String NO_OF_BAGS ="NoOfBags";
		public static final String QUANTITY ="Quantity";
		public static final String RECEIVED_DATE="receivedDate";
		public static final String REJECTION_TYPE="RejectionType";
		public static final String REMARK="Remark";
		public static final String STATUS="Status";
		public static final String DISPATCH_ID="DispatchID";
		public static final String CREATED_DATE="CREATED_DATE";
		public static final String MODIFIED_DATE="MODIFIED_DATE";
	}

	/**
	 * Repeats every column of AssayingRejectionDetails and adds Record_id as its only extra
	 * column.
	 */
	public interface RejectionDetails {
		public static final String TABLE_NAME = "RejectionDetails";
		public static final String RECORD_ID = "Record_id";
		public static final String SOURCE_TYPE = "SourceType";
		public static final String LOT_ID = "LotID";
		public static final String SEQ_NO = "SequenceNo";
		public static final String NO_OF_BAGS ="NoOfBags";
		public static final String QUANTITY ="Quantity";
		public static final String RECEIVED_DATE="receivedDate";
		public static final String REJECTION_TYPE="RejectionType";
		public static final String REMARK="Remark";
		public static final String STATUS="Status";
		public static final String DISPATCH_ID="DispatchID";
		public static final String CREATED_DATE="CREATED_DATE";
		public static final String MODIFIED_DATE="MODIFIED_DATE";
	}


	/**
	 * Several short strings differ from their constant names: RO_QTY is "QTY", ACCEPTED_QUANTITY
	 * is "ACCQNTY", REJECTED_QUANTITY is "RJTQNTY" and STATUS is "STTS", so a lookup by column
	 * string must use these values, not the constant names.
	 */
	public interface DODetails {
		public static final String TABLE_NAME = "DODetails";
		public static final String MID = "MID";
		public static final String RONO = "RONO";
		public static final String  RID = "RID";
		public static final String COMM = "COMM";
		public static final String MKTCODE = "MarketCode";
		public static final String  RO_QTY = "QTY";
		public static final String SOURCE_CODE ="SourceCode";
		public static final String SOURCE_NAME ="SourceName";
		public static final String ACCEPTED_QUANTITY ="ACCQNTY";
		public static final String REJECTED_QUANTITY ="RJTQNTY";
		public static final String STATUS = "STTS";
		public static final String CREATED_DATE="CREATED_DATE";
		public static final String DISPATCHED_QUANTITY="DISPATCHED_QNTY";
		public static final String MODIFIED_DATE="MODIFIED_DATE";

	}

	/**
	 * The table string is "SMS_MASTER", with two columns, smsid and thread_id.
	 */
	public interface SMSMaster {
		public static final String TABLE_NAME = "SMS_MASTER";
		public static final String ID = "smsid";
		public static final String THREAD_ID = "thread_id";

	}

	/**
	 * COMMODITY is stored under "COMM", the same string as DODetails.COMM and DISPATCHES.COMM, and
	 * MID and MarketCode match DODetails as well.
	 */
	public interface ViewInventory {
		public static final String TABLE_NAME = "ViewInventory";
		public static final String MID = "MID";
		public static final String COMMODITY = "COMM";
		public static final String MKTCODE = "MarketCode";
		public static final String QTY = "QTY";
		public static final String INSTANCE_ID = "INSTANCE_ID";
		public static final String STATUS = "STATUS";
		public static final String CLIENT_ID="ClientID";
		public static final String CREATED_DATE="CREATED_DATE";
		public static final String MODIFIED_DATE="MODIFIED_DATE";

		
	}
	
	/**
	 * The table string is "Dispatches". DISPATCH_ID maps to "DID", NO_BAGS to "NOB" and
	 * DISPATCH_STATUS to "STTS", the same status string DODetails uses.
	 */
	public interface DISPATCHES {
		public static final String TABLE_NAME = "Dispatches";
		public static final String DISPATCH_ID = "DID";
		public static final String RONO = "RONO";
		public static final String COMM = "COMM";
		public static final String PACK_TYPE = "PackType";
		public static final String NO_BAGS = "NOB";
		public static final String QTY = "QTY";
		public static final String DESTINATION_CODE = "DestnationCode";
		public static final String DISPATCH_STATUS = "STTS";
		public static final String SOURCE_COMMODITY = "SourceCommodity";
		public static final String SOURCE_TYPE = "SourceType";
		public static final String SOURCE_CODE = "SourceCode";
		public static final String CENTER_CODE="CenterCode";
		public static final String INSTANCE_ID = "InstanceID";
		public static final String VEHICLE_NO = "VehicleNo";
		public static final String CHALLAN_NO = "ChallanNo";
		/**
		 * "CreatedDate" and "ModifiedDate" here, in mixed case, unlike the upper-case CREATED_DATE
		 * and MODIFIED_DATE columns of DODetails and ViewInventory.
		 */
		public static final String CREATED_DATE="CreatedDate";
		public static final String MODIFIED_DATE="ModifiedDate";
		public static final String SEASON_ID="SeasonId";

	}

	/**
	 * TABLE_NAME is "RejectionMaster", not the interface name, so SQL built from this group
	 * targets RejectionMaster.
	 */
	public interface RejectionType {
		public static final String TABLE_NAME = "RejectionMaster";
		public static final String CODE = "code";
		public static final String TYPE = "type";
	}

	/**
	 * MARKET_CODE holds exactly the same string as PC_CENTER_MASTER.MARKET_CODE, and SOCIETY
	 * matches the SOCIETY column of the mill and center masters.
	 */
	public interface PC_WAREHOUSE_AGENCY {
		public static final String TABLE_NAME = "PC_WAREHOUSE_AGENCY";
		public static final String MARKET_CODE = "MaretCode";
		public static final String SOCIETY = "SOCIETY";
	}

	/**
	 * CODE, NAME, AgencyCode, AgencyName and SOCIETY carry the same strings as in
	 * PC_CENTER_MASTER, and MillCode is the only column the two groups do not share.
	 */
	public interface PC_MILL_MASTER {
		public static final String TABLE_NAME = "PC_MILL_MASTER";
		public static final String MILL_CODE = "MillCode";
		public static final String AGENCYCY_CODE = "AgencyCode";
		public static final String AGENCYCY_NAME = "AgencyName";
		public static final String CODE = "CODE";
		public static final String NAME = "NAME";
		public static final String SOCIETY = "SOCIETY";
	}


	public interface PC_CENTER_MASTER {
		public static final String TABLE_NAME = "PC_CENTER_MASTER";
		public static final String MARKET_CODE = "MaretCode";
		public static final String CODE= "CODE";
		public static final String NAME= "NAME";
		public static final String AGENCYCY_CODE= "AgencyCode";
		public static final String AGENCYCY_NAME = "AgencyName";
		public static final String SOCIETY = "SOCIETY";
	}


	/**
	 * IsAgro, QCI and IsAssayReq sit beside PackType and commodity, with InstanceID and SeasonID
	 * as the other two columns.
	 */
	public interface MasterDownload {
		public static final String TABLE_NAME = "MasterDownload";
		public static final String PACK_TYPE = "PackType";
		public static final String IS_AGRO = "IsAgro";
		public static final String QCI = "QCI";
		public static final String INSTANCE_ID = "InstanceID";
		public static final String SEASON_ID="SeasonID";
		public static final String COMMODITY="commodity";
		public static final String IS_ASSAY_REQ="IsAssayReq";
	}

	/**
	 * TABLE_NAME is "MappedWarehouse", not the interface name. Each row pairs an entity's code,
	 * name, type and agency code and name with a warehouse code and name.
	 */
	public interface MasterWarehouse {
		public static final String TABLE_NAME = "MappedWarehouse";
		public static final String ENTITY_CODE = "EntityCode";
		public static final String ENTITY_NAME = "EntityName";
		public static final String ENTITY_TYPE = "EntityType";
		public static final String WAREHOUSE_CODE = "WarehouseCode";
		public static final String WAREHOUSE_NAME = "WarehouseName";
		public static final String INSTANCE_ID="InstanceID";
		public static final String ENTITY_AGENCY_CODE = "EntityAgencyCode";
		public static final String ENTITY_AGENCY_NAME = "EntityAgencyName";
	}

	/**
	 * TABLE_NAME is "UserMaster", not the interface name.
	 */
	public interface UserTable {
		public static final String TABLE_NAME = "UserMaster";
		public static final String IMEI = "Imei";
		public static final String WSP = "WSP";
		public static final String INSTANCE_ID = "InstanceID";
		public static final String MOBILE = "Mobile";
		public static final String USER_ROLE = "Role";
		/**
		 * "AssayerID" differs in case from the "AssayerId" of AssayerMaster and DispatchAssaying,
		 * so each table's column must be named through its own constant.
		 */
		public static final String ASSYER_ID = "AssayerID";
	}
}
