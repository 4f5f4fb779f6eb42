/*
 * Pairs a UI type with a rule type; both are fixed at construction because there are no setters.
 */
package com.fenvivio.pc.mspwh.models;

public class ModelCommodityParamRule {
	private int uiType;
	private int ruleType;

	public ModelCommodityParamRule(int uiType, int ruleType) {
		this.uiType = uiType;
		this.ruleType = ruleType;
	}

	public int getUiType() {
		return uiType;
	}

	public int getRuleType() {
		return ruleType;
	}

}
