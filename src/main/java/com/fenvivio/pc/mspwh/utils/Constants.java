/*
 * Holds the app's shared constants in nested interfaces. Their fields are implicitly public,
 * static and final, so callers reach them as Constants.Group.NAME without an instance. Most groups
 * are flat sets of string keys and int codes with no behavior. The only values computed at run
 * time are the separator strings: TcpHandler builds them from its two character arrays, and
 * TcpPacketHandler renames them. String and int literals are compile-time constants that get
 * copied into the classes using them, so changing one needs those classes rebuilt; the separators
 * and TIME_OUT are not such constants.
 */
package com.fenvivio.pc.mspwh.utils;

/**
 * The nested interfaces act only as namespaces, and TIME_OUT is the class's one field of its own.
 */
public class Constants {

    public interface EncoderKeys {
        /**
         * CT with CT_VALUE forms the same key and value pair as LabelKeys.APPTYPE with
         * LabelValues.APPTYPEVALUE, so either pair produces identical text.
         */
        String APVALUES = "APVALUES";
        String CT = "CT";
        String CT_VALUE = "A";
    }

    public interface ImageTypePrefix {

        /**
         * The three prefixes are distinct two-letter codes. Concatenating ARRIVALS, SEPERATOR, an
         * id of 12 and EXTENTION gives AR_12.jpg.
         */
        String ARRIVALS = "AR";
        String ARRIVAL_REJECTION = "AJ";
        String ARRIVAL_ASSAYING = "AA";

        String SEPERATOR = "_";
        String EXTENTION = ".jpg";
    }


    public interface ImageBucketDetails {
        /**
         * These fields share names with ImageTypePrefix but hold longer values, so the prefix and
         * bucket for the same kind differ, for example AR versus ARRIVAL.
         */
        String ARRIVALS = "ARRIVAL";
        String ARRIVAL_REJECTION = "ARRIVAL_REJECTION";
    }


    // int boolean value
    public interface INT_BOOL_VAL {
        /**
         * Only TRUE is defined. A test such as value == INT_BOOL_VAL.TRUE treats 1 as true and
         * every other int, including 0, as false.
         */
        int TRUE = 1;
    }

    public interface BOOL_INT_VAL {
        boolean FALSE = false;
        boolean TRUE = true;
    }

    public interface MENU_ITEM_SERIAL_NUMBER {

        /**
         * Eleven consecutive, distinct values from 1 to 11, so all can be case labels in one
         * switch; a new item needs a value not already used here.
         */
        int VIEW_RECEIPT = 1;
        int VIEW_INVENTORY = 2;
        int DOWNLOAD_MASTER = 3;
        int DOWNLOAD_TXN = 4;
        int SETTINGS = 5;
        int SUPPORT = 6;
        int EXIT = 7;
        int LOG_OUT = 8;
        int CREATE_ARRIVALS = 9;
        int VIEW_ARRIVALS = 10;
        int WAREHOUSE_REPORT = 11;
    }

    public interface ERR_TC {
        /**
         * Every value in this interface is distinct, so all can appear as case labels in one
         * switch. USER_NOT_LOGGED_IN also appears in ErrorCode with the same 915, so a check
         * against either name matches the same code.
         */
        int ERR_DB_ERROR = 666;

        int USER_NOT_LOGGED_IN = 915;
        int ERR_MKT = 905;
        int ERR_STATE_NAME = 914;
        int ERR_INVALID_TRANSCODE = 908;
        int ERR_USERID = 904;
        int ERR_PWD = 906;
        int ERR_CHECK_APPROVAL = 701;
        int ERR_TMID_NOT_FOUND = 916;
        int ERR_MOB_ALREADY_REGISTERED = 903;
        int ERR_UNIQUEID_ALREADY_REGISTERED = 902;
        int ERR_DOCUMENT_ALREADY_REGISTERED = 901;
        int ERR_COLLECTION_CLOSED = 959;
        int ERR_DUPLICATE_6RNO = 932;
        int ERR_ASSYAING_NOT_DONE = 941;
        int ERR_RO_NOT_ACTIVE = 934;
        int ERR_CA_NOT_VALID = 933;
        int ERR_INVALID_REGISTERED_STATE = 935;
        int ERR_NEGATIVE_INVENTORY = 936;
        int ERR_INVALID_REFERENCE_NO = 937;
        int ERR_LOT_ALREADY_ASSAYED = 939;
        int ERR_INVALID_LOT_ID = 938;
        int ERR_DEVICE_NOT_ACTIVE = 940;
        int ERR_DISPATCH_NOT_FOUND = 942;
        int ERR_INVALID_RO_NO = 943;
        int ERR_DAILY_UTILIZATION_EXHAUSTED = 944;
        int ERR_VALIDATION_DATA_NOT_FOUND = 945;
        int ERR_PROCUREMENT_LIMIT_NOT_DEFINED = 946;
        int ERR_QTY_UTILIZATION_EXHAUSTED = 947;
        int ERR_INVALID_SURVEY_NUMBER = 948;
        int ERR_LOT_COLLECTION_WRONG_DATE = 950;
        int ERR_NO_NEW_RECORD = 951;
        int ERR_DIST_NAME = 952;
        int ERR_FARMER_LAND_NOT_REGISTER = 953;
        int ERR_INVALID_COMMODITY = 956;
        int ERR_INACTIVE_COMMODITY = 957;
        int ERR_LOT_ALREADY_PROCESSED = 958;
        int ERR_INVALID_ASSAYING_METHODOLOGY = 960;
        int ERR_INVALID_REQUEST_ID = 961;
        int ERR_COMMODITY_MILLER_NOT_MAPPED = 962;
        int ERR_INVALID_MARKET = 963;
        int ERR_INVENTORY_NOT_AVAILABLE = 964;
        int ERR_ASSAYED_QTY_EXCEEDED = 965;
        int ERR_ASSAYER_REJ_QTY_EXCEEDED = 966;
        int ERR_TOTAL_ASSAYED_QTY_EXCEEDED = 967;
        int ERR_ALREADY_ASSAYED = 968;
        int ERR_FARMER_ALREADY_REGISTERED = 969;
        int ERR_FARMER_FROM_UNREGISTERED_MARKET = 970;
        int ERR_FARMER_ALREADY_MAPPED = 971;
        int ERR_FUNCTIONALITY_NOT_RELEASED = 972;
        /**
         * Values are not kept in numeric order; 205 sits between 972 and 930, so confirming that a
         * new code is unused means scanning the whole list.
         */
        int ERR_IMEI_NOT_FOUND = 205;
        int ERR_FUTURE_DATE = 930;
        int ERR_INVALID_DATE = 928;
        int ERR_INVALID_DOC_NO = 927;
        int ERR_DISPATCH_QTY_EXCEEDED = 929;
        int ERR_MKT_CM_NOT_FOUND = 926;
        int ERR_LOT_ALREADY_REGISTERED = 924;
        int ERR_DEVICE_NOT_REGISTERED = 925;
        int ERR_ALREADY_DISPATCHED = 931;
        int ERR_INVALID_MOBILENO = 923;
        int ERR_INVALID_NO_OF_BAGS = 922;
        int ERR_FARMER_NOT_REGISTERED = 921;
        int ERR_INVALID_INSTANCEID = 919;
        int ERR_INVALID_MOBNO = 918;
        int ERR_ID_GEN_EXCEED = 909;
        int ERR_PACKET_OK = 913;
        int ERR_NO_DATA_FOUND = 910;
        int ERR_INCORRECT_ROLE = 911;
        int ERR_MSTR_NO_RECORDS = 401;
    }

    public interface AssayParamIds{
        int PARAM_THRESHOLD = 7;
    }


    public interface COMMODITY_PARAM_UI_TYPE_RULES {

        /**
         * Values are distinct within this group and across COMMODITY_PARAM_UI_TYPES, so a rule
         * value can never be mistaken for a UI type value in an equality check.
         */
        int DATE = 4567;
        int DISCRETE = 5647;
        int CAP_FLOOR = 3456;
        int DROPDOWN = 4167;

    }

    public interface COMMODITY_PARAM_UI_TYPES {

        int EDIT_TEXT = 876;
        int SPINNER = 346;
        int DATE_PICKER = 757;
    }

    public interface COMMODITY_PARAM_TYPES {

        /**
         * Each value spells its own field name exactly, so a type string matches its constant
         * character for character; equals is case sensitive, so discrete in lower case would match
         * nothing here.
         */
        String DISCRETE = "DISCRETE";
        String CAP = "CAP";
        String CAPDATE = "CAPDATE";
        String FLOOR = "FLOOR";
        String FLOORDATE = "FLOORDATE";
        String SIMPLELIST = "SIMPLELIST";
        String RANKEDLIST = "RANKEDLIST";
        String MODERANKEDLIST = "MODERANKEDLIST";
        String MODEBASEDLIST = "MODEBASEDLIST";
        String LOCATIONRANKEDLIST = "LOCATIONRANKEDLIST";
        String LOCATIONBASEDLIST = "LOCATIONBASEDLIST";
    }




    public interface DispatchSourceType {
        /**
         * PROC_CENTER shares the value MKT with MasterType.RTYPE_PC, and MILLER shares ML with
         * MasterType.RTYPE_PC_MILL.
         */
        String PROC_CENTER = "MKT";
        String MILLER = "ML";
    }

    public interface SupportHeaderLabels {
        String APPS = "Utility Apps";
        String HELP = "Help";
    }

    public interface SMSTcpHandler {
        /**
         * Holds the same single-quote separator as SendSMSTcpHandler.SMS_DETAILS_SEPARATOR; if
         * text joined with one is split with the other, the two must stay equal.
         */
        String SMS_DETAILS_SEPARATOR = "'";
    }

    public interface ArrivalStatus {
        /**
         * PENDING and SAVED hold the same text as STATUS.STATUS_PENDING and STATUS.STATUS_SAVED,
         * so a stored status matches either group.
         */
        String PENDING = "PENDING";
        String SAVED = "SAVED";
        String COMPLETED = "COMPLETED";
    }


    public interface UserRoleLabel {

        /**
         * Field name and value differ: WSP holds WO and ASSAYER holds AS, so matching must use the
         * values, not the names.
         */
        String WSP = "WO";
        String BWA = "BWA";
        String ASSAYER = "AS";

    }

    public interface TransCodes {
        /**
         * APP here is WH while API.APP is MW. TC_REGISTRATION equals API.TC_REGISTER_ROUTING at
         * 10001.
         */
        String APP = "WH";
        int TC_REGISTRATION = 10001;
        int TC_FETCH_OTP = 10014;
        int TC_SUBMIT_OTP = 10015;

        /**
         * These negative codes lie below every positive code in the file, so they never equal a
         * code from ERR_TC or API. TC_ERROR_SERVER_DOWN equals ErrorCode.TC_ERROR_SERVER_DOWN.
         */
        int TC_ERROR_CONNECTION = -2222;
        int TC_ERROR_SERVER_DOWN = -9999;
    }

    public interface ErrorCode {
        int INCORRECT_RESPONSE = -45632;
        int TC_ERROR_SERVER_DOWN = -9999;
        int TC_ERROR_USER_ROLE_NOT_FOUND = -3333;
        int ERR_DEVICE_ID_NOT_MATCHED = 542;
        int ERR_INVALID_MAP_ID = 954;
        int ERR_INVALID_OWNER_STATE = 955;
        int INVALID_VERSION = 920;
        int USER_NOT_LOGGED_IN = 915;
        int ERR_APPCODE_NOT_FOUND = 917;
        int ERR_PACKET_MALFORMED = 912;
        /**
         * The numbered names don't follow their values: ERR_2 is 888, ERR_3 is 890, ERR_1 is 891
         * and ERR_ is 892.
         */
        int ERR_3 = 890;
        int ERR_2 = 888;
        int ERR_1 = 891;
        int ERR_ = 892;

    }

    public interface ConnectionStatus {
        /**
         * The text itself identifies each state, so comparisons must match it exactly, including
         * the trailing period of ERR_CONNECTION.
         */
        String CONNECTED = "Connected";
        String DISCONNECTED = "Disconnected";
        String ERR_CONNECTION = "Connection error.";
    }

    public interface LabelValues {
        String APPTYPEVALUE = "A";
        String APP_NAME = "MSP-Warehouse";
        String APP_LOGS = "Logs";
    }

    public interface LabelKeys {
        /**
         * Holds CT, the same key as EncoderKeys.CT.
         */
        String APPTYPE = "CT";
        String ID = "ID";
        String CDATE = "CDATE";
        String PASSWORD = "PWD";
        String APM = "APM";
        String APMV = "APMV";  // Application Master Version
        String APP = "APP"; //Aplication details
        String IMEI = "IMEI";
        String WHCODE = "WHCODE";
        String STATE_AGENCY_CODE = "AGS";  // key for State Agency
        String TRANSCODE = "TC";
        String PT = "PT"; //Packet Type
        String LOTID = "LOTID"; // key for Lot ID
        String QUANTITY = "QTY";  // key for Quantity
        String NOB = "NOB";  // key for No. of Bags
        String READY_TO_LOAD_MKT = "MKT"; //Flag
        String MR = "MR"; //Mobile received Date
        String SAMPLE_CODE = "QRCODE";
        /**
         * Same value as SOURCE_TYPE below, so both names write and read one key.
         */
        String STYPE = "STYPE";
        String SEASON_ID = "SNID";
        String SRCCD = "SRCCD";
        String RID = "RID";
        String VEHICLE_NO = "VNO";
        String CENTER_SYNC_DATE = "CSDATE";

        String MILL_SYNC_DATE = "MSDATE";
        /**
         * Several sync-date keys append DATE to an RTypes code, as CDADATE from
         * CENTER_DISPATCH_ASSAYING and ARLDATE from ARRIVALS.
         */
        String SYNC_CDS_DATE = "CDSDATE";
        String SYNC_CDA_DATE = "CDADATE";
        String SYNC_MDS_DATE = "MDSDATE";
        String SYNC_MDA_DATE = "MDADATE";
        String SYNC_ARA_DATE = "ARADATE";
        String SYNC_ARL_DATE = "ARLDATE";
        String ARDATE = "ARDATE";
        String INSTANCE_ID = "INID";
        String QCI = "QCIF"; // Quality Certification ID
        String RTYPES = "RTYPE";
        String SOURCE_TYPE = "STYPE";
        String COMMODITY = "COM";
        String DESTCOMMODITY = "DESTCOM";
        String SOURCECOMMODITY = "SRCCOM";
        String REMARK = "RMK";
        /**
         * Same value as DISPATCH_ID below, so a packet keyed by name can't carry the two as
         * separate entries.
         */
        String DID = "DID";
        String ARRIVAL_ACCPTED_NUMBER_OF_BAGS = "AANOB";
        String ARRIVAL_QUANTITY = "AAQTY";
        String IMAGE_DETAILS = "IMGDTLS";
        String REFERENCE_NO = "REFNO";
        String ARRIVAL_REJECTED_NO_OF_BAGS = "ARNOB";
        String ARRIVAL_REJECTED_QUANTITY = "ARQTY";
        String WH_ID = "WHID";
        String ARRIVAL_ID = "ARID";


        /**
         * Unlike LabelValues.APP_NAME, which is display text, this is the key value MW, equal to
         * API.APP. APP_VERSION holds AV, the same as MasterType.RTYPT_AV.
         */
        String APP_NAME = "MW";
        String APP_VERSION = "AV";
        String DISPATCH_ID = "DID";
    }

    public interface RECEIPTSTATUS {

        /**
         * STATUS_PENDIG holds the same PENDING text as STATUS.STATUS_PENDING. The two mixed-case
         * values differ in case from the rest, so they must be matched exactly.
         */
        String STATUS_ACK = "ACKNOWLEDGED";
        String STATUS_PENDIG = "PENDING";
        String STATUS_PEN_ACCEPT = "PendingAcceted";
        String STATUS_PEN_REJECT = "PendingRejected";
    }

    public interface STATUS {
        String STATUS_CONFIRMED = "CONFIRMED";
        String STATUS_CANCELLED = "CANCELLED";
        String STATUS_PENDING = "PENDING";
        String STATUS_SAVED = "SAVED";

    }

    /**
     * Unlike the interface fields, this is a plain mutable static. It is not inlined at compile
     * time, and any assignment changes the value every later reader sees.
     */
    public static int TIME_OUT = 30000;

    public interface RequestCode {
        /**
         * These codes and IntentKeys.REQ_CODE_SCANNER_ACTIVITY are 1, 43744 and 34347, all
         * distinct, so a result handler can tell them apart.
         */
        int VIEW_BAG_RO = 1;
        int DISPATCH_ACTIVITY_REQ = 43744;
    }

    public interface IntentKeys {
        int REQ_CODE_SCANNER_ACTIVITY = 34347;
        String KEY_QR_SAMPLE_CODE = "_qrSampleCode";

        String KEY_IMAGE_TYPE = "_imageType";
        String KEY_ARRIVAL_ID = "_aid";
        String KEY_BAG_RO_DETAILS = "BAG_RO_DETAILS";
        String KEY_RECEIPT_DETAILS = "_orderDetails";
        String KEY_DISPATCH_DETAILS = "_dispatchDetails";
    }

    public interface IntentAction {
        String ACTION_SENT = "SMS_SENT";
        String ACTION_DELIVERED = "SMS_DELIVERED";
        String ACTION_LANGUAGE_CHANGED = "LANGUAGE_CHANGED";
    }

    public interface SendSMSTcpHandler {
        String SMS_DETAILS_SEPARATOR = "'";
    }


    public interface SMSTransCodes {

        String TC_REPORT_ERROR = "ERROR_TC";
    }

    public interface SMSConfig {
        String SIT_RECIPEINT_MOB_NO = "9000000001";
        String UAT_RECIPEINT_MOB_NO = "9000000002";
        String BACKUP_RECIPEINT_MOB_NO = "9000000002";
        String RECIPEINT_MOB_NO = "9000000003";

    }

    public interface AppConfig {
        String APP_LOGIN_CLIENT_NAME = "M";
        String MASTER_HOT_KEY_SIT = "SIT_HOT_KEY_PLACEHOLDER";
        String MASTER_HOT_KEY_UAT = "UAT_HOT_KEY_PLACEHOLDER";
        String FEATURES = "What's New";

        String APP_UTILITY_LINK = "https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market&hl=en";
        String APP_UTILITY_PACKAGE = "com.teamviewer.quicksupport.market";
        String APP_UTILITY_NAME = "Quick Support - Team Viewer";

    }

    public interface BundleKeys {
        String KEY_OBJECT = "obj";
        String KEY_MODE = "mode";
        String KEY_LANGUAGE = "language";
        String KEY_REGISTER_ORIGIN = "_registerOrigin";
        String KEY_SETTING_ORIGIN = "_settingOrigin";
        String KEY_REG_MOBILE = "mobile";
    }

    public interface BundleValues {
        String ORIGIN_SPLASH = "_orgSplash";
        String ORIGIN_CONFIG = "_orgConfig";

        /**
         * Language ids run from 1 to 3 with no zero, so an int left at its default of 0 matches
         * none of them.
         */
        int LANGUAGE_ENGISH = 1;
        int LANGUAGE_MARATHI = 2;
        int LANGUAGE_HINDI = 3;
        String OTHER = "_OTHER";

        /**
         * The mode strings are distinct. MODE_VIEW_ONLY_DISPTACH is mode_dispatch, not a variant
         * of mode_view, so a prefix test on mode_view won't match it.
         */
        String MODE_EDIT = "mode_edit";
        String MODE_VIEW_ONLY = "mode_view";
        String MODE_NEW = "mode_new";
        String MODE_VIEW_ONLY_DISPTACH = "mode_dispatch";
    }

    public interface TypeFaceFont {
        String MARATHI = "NIRMALAB.TTF";
        String HINDI = "HINDI.TTF";
    }

    public interface RTypes {
        String MOBILE = "M";
        /**
         * Several of these codes reappear inside LabelKeys sync-date keys, such as ARL in ARLDATE;
         * changing one here doesn't change the other.
         */
        String ARRIVALS = "ARL";
        String CENTER_DISPATCH_ASSAYING = "CDA";
        String MILL_DISPATCH_ASSAYING = "MDA";
        String ARRIVAL_MKT_DISPATCH_DETAILS = "CDL";
        String ARRIVAL_MILL_DISPATCH_DETAILS = "MDL";
        String ARRIVAL_ASSAYIING_DETAILS = "ARAD";
        String ARRIVAL_REJECTION_DETAILS = "ARRD";
        String MILL_ARRIVAL_ASSAYIING_DETAILS = "MARAD";
    }

    public interface MasterType {
        String RTYPE_CONVERTED_COMMODITY_MAP = "CCM"; //Converted Commodity Mapping
        String CONFIG_DETAIL = "CFG";
        String RTYPT_ASS_MSTR = "AO";
        String RTYPT_AV = "AV";// Application Version Details
        String RTYPT_MAP = "MAP";
        String BUCKET_DETAILS = "BKT";
        String RTYPT_AP = "CAP";// Assaying Param
        String RTYPT_USER_ROLE = "UR"; // key for User Role Category
        String RTYPT_RT = "RT";  //Key for Common Referance Master
        String RTYPT_WH = "WH";// Key for Warehouse
        String RTYPE_WC = "WC"; // Warehouse /Marketing Charges
        String RTYPE_AGS = "AGS";
        String RTYPE_COMMODITY = "CMDT";
        String RTYPE_PC = "MKT";
        String RTYPE_PC_MILL = "ML";
        String RTYPE_MARKET_MILL_MAPPING = "MMM";
    }

    public interface API {
        /**
         * TC_REGISTER_ROUTING matches TransCodes.TC_REGISTRATION at 10001; most other codes lie
         * between 9008 and 9066.
         */
        String APP = "MW";
        int TC_WH_REPORT = 9066;
        int TC_CREATE_ARRIVAL = 9063;
        int TC_REGISTER = 9008;
        int TC_DWNLD_TXN_DATA = 9061;
        int TC_MASTER_DOWNLOAD = 9060;
        int TC_REGISTER_ROUTING = 10001;
        int TC_ARRIVAL_ASSAYING = 9065;
        int TC_DUPLICATE_ARRIVAL = 888;
        int TC_ARRIVAL_REJECTION = 9064;
        int TC_DO_REDIRECTION = 9064;
    }

    public interface TcpHandler {

        /**
         * Both arrays must be declared before the strings below. Interface fields initialize in
         * textual order, and an initializer can't refer forward to a later field. Matching _OLD
         * and new names read the same index: MAIN_PACKET_SEPARATOR_OLD and MAIN_PACKET_SEPARATOR
         * both use index 0.
         */
        char[] separatorSymbolsReadable = {'|', ';', '=', '`', '~', '^', '#', '`'};
        char[] separatorSymbols = {'ß', '·', 'µ', '±', '÷', '°', '²', '±'};

        /**
         * Character.toChars widens the char to a code point and, since each listed char is a
         * single UTF-16 unit, returns a one-element array, so each String is exactly one character
         * long.
         */
        String MAIN_PACKET_SEPARATOR_OLD = new String(Character.toChars(separatorSymbolsReadable[0]));
        String MAIN_VALUE_SEPARATOR_OLD = new String(Character.toChars(separatorSymbolsReadable[2]));
        String INTERNAL_DETAILS_SEPARATOR_OLD = new String(Character.toChars(separatorSymbolsReadable[6]));
        String MAIN_PACKET_END_OLD = new String(Character.toChars(separatorSymbolsReadable[4]));
        String MAIN_PACKET_END_END_OLD = new String(Character.toChars(separatorSymbolsReadable[5]));
        String INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD = new String(Character.toChars(separatorSymbolsReadable[7]));

        String MAIN_PACKET_SEPARATOR = new String(Character.toChars(separatorSymbols[0]));
        String MAIN_VALUE_SEPARATOR = new String(Character.toChars(separatorSymbols[2]));
        /**
         * Index 3 has no _OLD counterpart built from the readable array; its _OLD namesake below
         * is a literal.
         */
        String INTERNAL_PACKET_DETAILS_SEPARATOR = new String(Character.toChars(separatorSymbols[3]));
        String MAIN_PACKET_END = new String(Character.toChars(separatorSymbols[4]));
        String MAIN_PACKET_END_END = new String(Character.toChars(separatorSymbols[5]));
        String INTERNAL_DETAILS_SEPARATOR = new String(Character.toChars(separatorSymbols[6]));
        String INTERNAL_PACKET_DETAILS_SEPARATOR_SMS = new String(Character.toChars(separatorSymbols[7]));

        /**
         * ADJUSTED holds the same character as readable index 6, and _OLD the same as readable
         * index 7. They are literals rather than array reads, so editing the arrays doesn't change
         * them.
         */
        String INTERNAL_PACKET_DETAILS_SEPARATOR_ADJUSTED = "#";
        String INTERNAL_PACKET_DETAILS_SEPARATOR_OLD = "`";
        String INTERNAL_PACKET_DETAILS_SEPARATOR_LIST_KEY = "-";
        String INTERNAL_PACKET_DETAILS_SEPARATOR_LIST = ",";
    }

    public interface TcpPacketHandler {
        // Protocal

        String PARTIAL_END_TRANSACTION = TcpHandler.MAIN_PACKET_END_END;

        /**
         * Several names alias one separator. PARTIAL_OBJECT_SEPERATER and INDIVISUAL_SEPERATOR
         * both take MAIN_PACKET_SEPARATOR, PARTIAL_DETAILS_SEPERATER and DETAILS_SEPERATOR both
         * take INTERNAL_PACKET_DETAILS_SEPARATOR, and PARTIAL_END_TRANSACTION and END_OF_REQ_RESP
         * both take MAIN_PACKET_END_END.
         */
        String PARTIAL_OBJECT_SEPERATER = TcpHandler.MAIN_PACKET_SEPARATOR;

        String PARTIAL_DETAILS_SEPERATER = TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR;

        String END_OF_REQ_RESP = TcpHandler.MAIN_PACKET_END_END;

        /**
         * END_OF_PACKET reads index 4 of separatorSymbols and END_OF_REQ_RESP reads index 5, which
         * hold different characters, so the two markers never compare equal.
         */
        String END_OF_PACKET = TcpHandler.MAIN_PACKET_END;

        String INDIVISUAL_SEPERATOR = TcpHandler.MAIN_PACKET_SEPARATOR;

        String DETAILS_SEPERATOR = TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR;

        /**
         * These values are built at run time rather than inlined, so reading any of them first
         * initializes TcpHandler.
         */
        String KEY_VALUE_SEPERATER = TcpHandler.MAIN_VALUE_SEPARATOR;

        String INTERNAL_DETAIL_SEPERATOR = TcpHandler.INTERNAL_DETAILS_SEPARATOR;

    }

    public interface ServerConfig {
        /**
         * Each environment pairs a host here with the port of the same prefix below. Within each
         * environment, the primary and secondary entries hold identical host and port, so
         * switching between them reaches the same endpoint.
         */
        String PRIMARY_SERVER_IP_ADD = "primary-services.example";
        String SECONDARY_SERVER_IP_ADD = "secondary-services.example";
        String PRIMARY_SIT_SERVER_IP_ADD = "203.0.113.51";
        String PRIMARY_UAT_SERVER_IP_ADD = "uat-services.example";
        String SECONDARY_SIT_SERVER_IP_ADD = "203.0.113.51";
        String SECONDARY_UAT_SERVER_IP_ADD = "uat-services.example";

        int PRIMARY_SERVER_PORT = 40290;
        int SECONDARY_SERVER_PORT = 40290;
        int PRIMARY_SIT_SERVER_PORT = 48662;
        int PRIMARY_UAT_SERVER_PORT = 40203;
        int SECONDARY_SIT_SERVER_PORT = 48662;
        int SECONDARY_UAT_SERVER_PORT = 40203;
    }

    public interface DatabaseConfig {
        String DATABASE_NAME = "Warehouse.db3";

        /**
         * Each DATABASE_VERSION_n holds n, from 2 through 7, so the name alone gives the number.
         */
        int DATABASE_VERSION_2 = 2;
        int DATABASE_VERSION_3 = 3;
        int DATABASE_VERSION_4 = 4;
        int DATABASE_VERSION_5 = 5;
        int DATABASE_VERSION_6 = 6;
        int DATABASE_VERSION_7 = 7;
    }


}
