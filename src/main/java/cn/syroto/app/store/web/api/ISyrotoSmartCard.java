/*
 * Declares two parameterless queries, icNo and mac, each returning a String.
 */
package cn.syroto.app.store.web.api;

public interface ISyrotoSmartCard {

	String icNo();

	String mac();

}
