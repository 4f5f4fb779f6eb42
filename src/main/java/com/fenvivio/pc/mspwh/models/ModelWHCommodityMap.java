/*
 * Mutable warehouse-to-commodity mapping with value equality over all three fields, suitable as a
 * key in hash-based collections.
 */
package com.fenvivio.pc.mspwh.models;

import java.util.Objects;

public class ModelWHCommodityMap {
	private String whCode;
	private String whName;
	private String commodity;

	public String getWhCode() {
		return whCode;
	}

	public void setWhCode(String whCode) {
		this.whCode = whCode;
	}

	public String getWhName() {
		return whName;
	}

	public void setWhName(String whName) {
		this.whName = whName;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	/**
	 * Null-safe field-by-field comparison. Two maps with whCode "W1", whName null and commodity
	 * "X" are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ModelWHCommodityMap)) return false;
		ModelWHCommodityMap other = (ModelWHCommodityMap) o;
		return Objects.equals(whCode, other.whCode) && Objects.equals(whName, other.whName)
				&& Objects.equals(commodity, other.commodity);
	}

	/**
	 * Hash uses the same three fields as equals. Changing any field after insertion into a HashSet
	 * or HashMap strands the entry under its old hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(whCode, whName, commodity);
	}

}
