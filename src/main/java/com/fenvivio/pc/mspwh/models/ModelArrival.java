/*
 * Serializable record of one arrival together with its assaying fields. NetQty, AQty and RQty
 * start at -1.00 and NoOfBags at -1 rather than 0, so a stored zero can be told apart from a value
 * that was never set. The accepted and rejected bag counts are strings instead of numbers. Two
 * booleans, isSynced and isAssayingSynced, both start false. The class declares no
 * serialVersionUID, so the JVM computes one from the class shape, and any change to the fields
 * stops older serialized forms from being read.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelArrival implements Serializable {
    private String AID;
    private String QCI;
    /**
     * getNetQty returns -1.00 as it stands when the value was never set, so a caller has to check
     * for it before doing arithmetic.
     */
    private double NetQty = -1.00;
    /**
     * An int holding -1 until set, whereas AcceptedNoOfBags and RejectedNoOfBags are strings.
     */
    private int NoOfBags = -1;
    private String SDATE;
    private String ClientID;
    private String SeasonID;
    private String Status;
    private String BagType;
    private String Remarks;
    /**
     * Held as a String, unlike NetQty, so nothing here parses or checks it as a number.
     */
    private String InventaryQty;
    private String ErrorMsg;
    private String InstanceId;
    private String ReferenceNo;
    private String CreatedDate;
    /**
     * Text counts: this class neither parses them nor checks them against NoOfBags.
     */
    private String AcceptedNoOfBags;
    private String RejectedNoOfBags;
    /**
     * The only public field, so it can be written directly as well as through setDispatchId.
     */
    public String dispatchId;
    /**
     * Has the same -1.00 default as NetQty; this class derives neither AQty nor RQty from NetQty.
     */
    private double AQty = -1.00;
    private double RQty = -1.00;
    private String vehicleNo;
    private String Agn_code;
    private String sourceCommodity;
    private String stype;
    private String arrivalDate;
    /**
     * Read through getAssayingSynced rather than an is-prefixed getter, and kept separate from
     * isSynced.
     */
    private boolean isAssayingSynced;
    private String CenterCode;
    private String warehouseCode;
    /**
     * Null until setRejectionLotDetails is called, so a caller needs a null check before
     * iterating.
     */
    private ArrayList<ModelRejectionDetails> rejectionLotDetails;

    /**
     * Its getter is isSynced(), so bean-style tools see this property as synced.
     */
    private boolean isSynced;
    /**
     * Stays 0 until setTransCode is called.
     */
    private int TransCode;
    /**
     * Three String fields in one declaration; each of their setters returns this.
     */
    private String assayParamKeys, assayParamValues, assayingID;
    private String millCenterCode;
    private String destinationCommodity;
    private String AssayingParameterName;
    private String sampleCode;
    private String commodity;

    public String getAssayingParameterName() {
        return AssayingParameterName;
    }

    public void setAssayingParameterName(final String assayingParameterName) {
        AssayingParameterName = assayingParameterName;
    }

    public String getDestinationCommodity() {
        return destinationCommodity;
    }

    public void setDestinationCommodity(final String destinationCommodity) {
        this.destinationCommodity = destinationCommodity;
    }

    public String getMillCenterCode() {
        return millCenterCode;
    }

    public void setMillCenterCode(String millCenterCode) {
        this.millCenterCode = millCenterCode;
    }

    public String getQCI() {
        return QCI;
    }

    public void setQCI(String QCI) {
        this.QCI = QCI;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(final String stype) {
        this.stype = stype;
    }

    public String getAgn_code() {
        return Agn_code;
    }

    public void setAgn_code(final String agn_code) {
        Agn_code = agn_code;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    /**
     * Returns the isAssayingSynced flag; isSynced() reads a different flag.
     */
    public boolean getAssayingSynced() {
        return isAssayingSynced;
    }

    public void setAssayingSynced(boolean assayingSynced) {
        isAssayingSynced = assayingSynced;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getAID() {
        return AID;
    }

    /**
     * Returns this, so a chain can start here, for example new
     * ModelArrival().setAID(a).setAssayingID(b).
     */
    public ModelArrival setAID(String AID) {
        this.AID = AID;
        return this;
    }

    public String getCenterCode() {
        return CenterCode;
    }

    /**
     * The parameter is named pcCode, but its value is stored in CenterCode.
     */
    public void setCenterCode(String pcCode) {
        CenterCode = pcCode;
    }

    public String getSourceCommodity() {
        return sourceCommodity;
    }

    /**
     * The parameter ccpl is stored as sourceCommodity.
     */
    public void setSourceCommodity(String ccpl) {
        this.sourceCommodity = ccpl;
    }

    public String getBagType() {
        return BagType;
    }

    public void setBagType(String bagType) {
        BagType = bagType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getInstanceId() {
        return InstanceId;
    }

    public void setInstanceId(String instanceId) {
        InstanceId = instanceId;
    }

    public double getNetQty() {
        return NetQty;
    }

    /**
     * No check is made, so a negative value such as -1 is stored as given.
     */
    public void setNetQty(double netQty) {
        NetQty = netQty;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getNoOfBags() {
        return NoOfBags;
    }

    public void setNoOfBags(int noOfBags) {
        NoOfBags = noOfBags;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public int getTransCode() {
        return TransCode;
    }

    public void setTransCode(int transCode) {
        TransCode = transCode;
    }

    public String getInventaryQty() {
        return InventaryQty;
    }

    public void setInventaryQty(String inventaryQty) {
        InventaryQty = inventaryQty;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getSeasonID() {
        return SeasonID;
    }

    public void setSeasonID(String seasonID) {
        SeasonID = seasonID;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    public double getAQty() {
        return AQty;
    }

    public void setAQty(double AQty) {
        this.AQty = AQty;
    }

    public double getRQty() {
        return RQty;
    }

    public void setRQty(double RQty) {
        this.RQty = RQty;
    }

    public String getAcceptedNoOfBags() {
        return AcceptedNoOfBags;
    }

    /**
     * Stored as text without parsing or a range check.
     */
    public void setAcceptedNoOfBags(String acceptedNoOfBags) {
        AcceptedNoOfBags = acceptedNoOfBags;
    }

    public String getRejectedNoOfBags() {
        return RejectedNoOfBags;
    }

    public void setRejectedNoOfBags(String rejectedNoOfBags) {
        RejectedNoOfBags = rejectedNoOfBags;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getSDATE() {
        return SDATE;
    }

    public void setSDATE(String SDATE) {
        this.SDATE = SDATE;
    }

    public ArrayList<ModelRejectionDetails> getRejectionLotDetails() {
        return rejectionLotDetails;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getRejectionLotDetails.
     */
    public void setRejectionLotDetails(final ArrayList<ModelRejectionDetails> rejectionLotDetails) {
        this.rejectionLotDetails = rejectionLotDetails;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(final String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getAssayParamKeys() {
        return assayParamKeys;
    }

    /**
     * Keys and values are separate strings, and this class does not check that they line up.
     */
    public ModelArrival setAssayParamKeys(final String assayParamKeys) {
        this.assayParamKeys = assayParamKeys;
        return this;
    }

    public String getAssayParamValues() {
        return assayParamValues;
    }

    public ModelArrival setAssayParamValues(final String assayParamValues) {
        this.assayParamValues = assayParamValues;
        return this;
    }

    public String getAssayingID() {
        return assayingID;
    }

    public ModelArrival setAssayingID(final String assayingID) {
        this.assayingID = assayingID;
        return this;
    }

    public String getSampleCode() {
        return sampleCode;
    }

    public void setSampleCode(String sampleCode) {
        this.sampleCode = sampleCode;
    }

    /**
     * Separate from sourceCommodity and destinationCommodity; none of the three is derived from
     * another.
     */
    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(final String commodity) {
        this.commodity = commodity;
    }
}
