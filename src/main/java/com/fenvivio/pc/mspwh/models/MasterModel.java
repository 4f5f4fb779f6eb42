/*
 * Serializable container for the master data: commodities, downloaded master commodities, assaying
 * methodologies for centers and mills, commodity conversion mappings and warehouse lists, plus
 * transCode, errMsg, appVersion and two sync-date strings. Each field keeps the list reference the
 * caller passes in, and each getter returns that same object, so a change made through a getter
 * alters the model. Some setters return this for chaining and others are void, so a chain works
 * only through the former.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterModel implements Serializable {
    /**
     * A fixed UID keeps serialized instances readable after compatible changes to the class;
     * changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7275704103761363555L;
    /**
     * Serializing this object also serializes every non-null list and its elements, so each
     * element class must be Serializable as well.
     */
    private ArrayList<ModelCommodity> commodities;
    private ArrayList<ModelMasterCommodity> _masterDownloaded;
    private ArrayList<ModelAssayMethodology> _assayingMethodology;
    private ArrayList<ModelCommodityConversionMap> modelCommodityConversionMap;
    /**
     * Two fields in one declaration, both ModelWarehose lists; agsList below is a third list of
     * the same type.
     */
    private ArrayList<ModelWarehose> _agencyList, _mappedWarehouseList;

    /**
     * _pcmodel, _millmodel and _pcmillmodel all hold ModelPCMaster, while millModel holds
     * ModelMillMaster; the names are close and easy to confuse.
     */
    private ArrayList<ModelPCMaster> _pcmodel;
    private ArrayList<ModelPCMaster> _millmodel;
    /**
     * Stays 0 until setTransCode is called.
     */
    private int transCode;
    private String errMsg;
    private ArrayList<ModelRejectionType> _rejectionTypeModel;
    private String appVersion;
    private ArrayList<ModelAssayer> _assayerList;
    private ArrayList<ModelMillMaster> millModel;
    private ArrayList<ModelPCMaster> _pcmillmodel;
    /**
     * Kept apart from _assayingMethodology, although both hold ModelAssayMethodology.
     */
    private ArrayList<ModelAssayMethodology> _millassayingMethodology;
    /**
     * Both sync dates are plain strings, and no format is enforced here.
     */
    private String millSyncDate;
    private String centerSyncDate;
    private ArrayList<ModelWarehose> agsList;


    /**
     * A void setter, so it cannot take part in a chain, unlike set_masterDownloaded.
     */
    public void set_agencyList(ArrayList<ModelWarehose> _agencyList) {
        this._agencyList = _agencyList;
    }

    public ArrayList<ModelWarehose> get_agencyList() {
        return _agencyList;
    }

    public ArrayList<ModelAssayMethodology> get_millassayingMethodology() {
        return _millassayingMethodology;
    }

    public void set_millassayingMethodology(ArrayList<ModelAssayMethodology> _millassayingMethodology) {
        this._millassayingMethodology = _millassayingMethodology;
    }

    public ArrayList<ModelWarehose> getAgsList() {
        return agsList;
    }

    public void setAgsList(ArrayList<ModelWarehose> agsList) {
        this.agsList = agsList;
    }

    public String getMillSyncDate() {
        return millSyncDate;
    }

    public void setMillSyncDate(String millSyncDate) {
        this.millSyncDate = millSyncDate;
    }

    public String getCenterSyncDate() {
        return centerSyncDate;
    }

    public void setCenterSyncDate(String centerSyncDate) {
        this.centerSyncDate = centerSyncDate;
    }

    public ArrayList<ModelMasterCommodity> get_masterDownloaded() {
        return _masterDownloaded;
    }

    /**
     * Returns this, so calls can be chained, for example new
     * MasterModel().set_pcmodel(a).setTransCode(0).
     */
    public MasterModel set_masterDownloaded(final ArrayList<ModelMasterCommodity> _masterDownloaded) {
        this._masterDownloaded = _masterDownloaded;
        return this;
    }

    public ArrayList<ModelPCMaster> get_pcmodel() {
        return _pcmodel;
    }

    public MasterModel set_pcmodel(final ArrayList<ModelPCMaster> _pcmodel) {
        this._pcmodel = _pcmodel;
        return this;
    }

    public ArrayList<ModelPCMaster> get_millmodel() {
        return _millmodel;
    }

    public MasterModel set_millmodel(final ArrayList<ModelPCMaster> _millmodel) {
        this._millmodel = _millmodel;
        return this;
    }

    public int getTransCode() {
        return transCode;
    }

    public MasterModel setTransCode(final int transCode) {
        this.transCode = transCode;
        return this;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public MasterModel setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public ArrayList<ModelRejectionType> get_rejectionTypeModel() {
        return _rejectionTypeModel;
    }

    public MasterModel set_rejectionTypeModel(final ArrayList<ModelRejectionType> _rejectionTypeModel) {
        this._rejectionTypeModel = _rejectionTypeModel;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public MasterModel setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ArrayList<ModelAssayMethodology> get_assayingMethodology() {
        return _assayingMethodology;
    }

    public MasterModel set_assayingMethodology(final ArrayList<ModelAssayMethodology> _assayingMethodology) {
        this._assayingMethodology = _assayingMethodology;
        return this;
    }

    public ArrayList<ModelAssayer> get_assayerList() {
        return _assayerList;
    }

    public MasterModel set_assayerList(final ArrayList<ModelAssayer> _assayerList) {
        this._assayerList = _assayerList;
        return this;
    }

    public ArrayList<ModelMillMaster> getMillModel() {
        return millModel;
    }

    /**
     * A void setter, like setCommodities and the other setters that lack the underscore style.
     */
    public void setMillModel(ArrayList<ModelMillMaster> millModel) {
        this.millModel = millModel;
    }

    public ArrayList<ModelPCMaster> get_pcmillmodel() {
        return _pcmillmodel;
    }

    public void set_pcmillmodel(ArrayList<ModelPCMaster> _pcmillmodel) {
        this._pcmillmodel = _pcmillmodel;
    }

    public ArrayList<ModelCommodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(ArrayList<ModelCommodity> commodities) {
        this.commodities = commodities;
    }

    /**
     * The getter and setter names drop the leading underscore of the field _mappedWarehouseList.
     */
    public ArrayList<ModelWarehose> getMappedWarehouseList() {
        return _mappedWarehouseList;
    }

    public void setMappedWarehouseList(ArrayList<ModelWarehose> _mappedWarehouseList) {
        this._mappedWarehouseList = _mappedWarehouseList;
    }

    public ArrayList<ModelCommodityConversionMap> getModelCommodityConversionMap() {
        return modelCommodityConversionMap;
    }

    public void setModelCommodityConversionMap(ArrayList<ModelCommodityConversionMap> modelCommodityConversionMap) {
        this.modelCommodityConversionMap = modelCommodityConversionMap;
    }
}
