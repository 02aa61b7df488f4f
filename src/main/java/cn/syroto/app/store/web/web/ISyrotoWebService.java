/*
 * Contract for the object that sets up the page view, hands out the native helpers the page script
 * uses and passes remote-control keys on to the page.
 */
package cn.syroto.app.store.web.web;

import android.view.KeyEvent;

import cn.syroto.app.store.web.api.ISyrotoDataAccess;
import cn.syroto.app.store.web.api.ISyrotoMediaPlay;
import cn.syroto.app.store.web.api.ISyrotoSmartCard;
import cn.syroto.app.store.web.api.ISyrotoSysSetting;

/**
 * WebView 服务类接口:
 */
public interface ISyrotoWebService {
	public void webServiceInit();
	public void exitApp();
	public ISyrotoDataAccess getDataAccess();
	public ISyrotoMediaPlay getMediaPlay();
	public ISyrotoSmartCard getSmartCard();
	public ISyrotoSysSetting getSysSetting();
	public boolean isHandlerKeyDown();
	public boolean handlerKeyDown(KeyEvent event, int biz);
}
