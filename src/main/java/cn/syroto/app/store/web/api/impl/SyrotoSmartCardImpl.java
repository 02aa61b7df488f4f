/*
 * Answers icNo and mac by passing the context given at construction to the MacAddressHelper
 * singleton's getCardNum and getAllMac; icNo also logs the value it returns.
 */
package cn.syroto.app.store.web.api.impl;

import android.content.Context;
import android.util.Log;

import cn.syroto.app.store.web.api.ISyrotoSmartCard;
import cn.syroto.app.store.web.app.MacAddressHelper;

public class SyrotoSmartCardImpl implements ISyrotoSmartCard {

	private static final String TAG = "SyrotoSmartCardImpl";
	private Context context = null;

	public SyrotoSmartCardImpl(Context ctx) {
		context = ctx;
	}

	@Override
	public String icNo() {
		String cardId = MacAddressHelper.getInstance().getCardNum(context);
		Log.i(TAG, "ca card number is:" + cardId);
		return cardId;
	}

	@Override
	public String mac() {
		return MacAddressHelper.getInstance().getAllMac(context);
	}

}
