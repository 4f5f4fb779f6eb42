/*
 * Serializable holder for five string fields, did, akys, values, ap and sdate, each with a plain
 * getter and a void setter that does no checking. The class declares no serialVersionUID, so the
 * JVM computes one from the class shape.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;

public class ModelArrivalAssyingDetails implements Serializable {
    private String did;
    private String akys;
    private String values;
    private String ap;
    private String sdate;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getAkys() {
        return akys;
    }

    public void setAkys(String akys) {
        this.akys = akys;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }
}
