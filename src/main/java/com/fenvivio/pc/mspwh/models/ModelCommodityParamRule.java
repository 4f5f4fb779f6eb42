package com.fenvivio.pc.mspwh.models;

public class ModelCommodityParamRule {
	private int uiType;
	private int textFontSize;

	public ModelCommodityParamRule(int uiType, int textFontSize) {
		this.uiType = uiType;
		this.textFontSize = textFontSize;
	}

	public int getUiType() {
		return uiType;
	}

	public int getTextFontSize() {
		return textFontSize;
	}

}
