/*
 * Serializable description of an assay methodology for a commodity and market, with its keys, data
 * type, key values, source commodity and season. The only constructor sets commodity,
 * assayMethodology, assayKeys and market, and the other four fields stay null until set. The
 * setters for commodity, methodology, keys, data type and key values return this for chaining,
 * while those for season, source commodity and market are void.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelAssayMethodology implements Serializable {
    /**
     * A fixed UID keeps serialized instances readable after compatible class changes, including
     * those held in MasterModel's lists.
     */
    private static final long serialVersionUID = 7275704103731363555L;
    private String commodity;
    private String sourceCommodity;
    private String assayMethodology;
    /**
     * assayKeys and assayKeyValues are separate strings, and nothing here checks that they match.
     */
    private String assayKeys;
    private String market;
    private String assayDataType;
    private String assayKeyValues;
    private String seasonId;

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getSourceCommodity() {
        return sourceCommodity;
    }

    public void setSourceCommodity(final String sourceCommodity) {
        this.sourceCommodity = sourceCommodity;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * There is no no-argument constructor, so every instance starts with these four fields taken
     * from the caller, null values included.
     */
    public ModelAssayMethodology(String commodity, String assayMethodology, String assayKeys, String market) {
        this.commodity = commodity;
        this.assayMethodology = assayMethodology;
        this.assayKeys = assayKeys;
        this.market = market;
    }

    public String getCommodity() {
        return commodity;
    }

    public ModelAssayMethodology setCommodity(String commodity) {
        this.commodity = commodity;
        return this;
    }

    public String getAssayMethodology() {
        return assayMethodology;
    }

    public ModelAssayMethodology setAssayMethodology(String assayMethodology) {
        this.assayMethodology = assayMethodology;
        return this;
    }

    public String getAssayKeys() {
        return assayKeys;
    }

    public ModelAssayMethodology setAssayKeys(String assayKeys) {
        this.assayKeys = assayKeys;
        return this;
    }

    public String getAssayDataType() {
        return assayDataType;
    }

    public ModelAssayMethodology setAssayDataType(final String assayDataType) {
        this.assayDataType = assayDataType;
        return this;
    }

    public String getAssayKeyValues() {
        return assayKeyValues;
    }

    public ModelAssayMethodology setAssayKeyValues(final String assayKeyValues) {
        this.assayKeyValues = assayKeyValues;
        return this;
    }
}
