/*
 * Describes a commodity by season, pack type, name and market, with equality by value, so two
 * separately built instances with the same four fields match in lists and sets. Only seasonId and
 * packType have getters; commodity and market can be set but not read back here.
 */
package com.fenvivio.pc.mspwh.models;

import java.io.Serializable;
import java.util.Objects;

public class ModelCommodity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String seasonId;
	private String packType;
	private String commodity;
	private String market;

	public ModelCommodity() {
	}

	/**
	 * Sets only the name, so this instance equals another only if that one also has a null season,
	 * pack type and market.
	 */
	public ModelCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	public String getPackType() {
		return packType;
	}

	public void setPackType(String packType) {
		this.packType = packType;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ModelCommodity)) return false;
		ModelCommodity other = (ModelCommodity) o;
		// Objects.equals counts two nulls as equal, so fields that were never set still compare
		// without a NullPointerException.
		return Objects.equals(seasonId, other.seasonId) && Objects.equals(packType, other.packType)
				&& Objects.equals(commodity, other.commodity) && Objects.equals(market, other.market);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects always give equal
		// hash codes.
		return Objects.hash(seasonId, packType, commodity, market);
	}

}
