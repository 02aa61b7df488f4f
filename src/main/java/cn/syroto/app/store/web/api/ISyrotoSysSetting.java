/*
 * Declares app control calls (exit, menu, standby) and a string environment store keyed by name.
 */
package cn.syroto.app.store.web.api;

public interface ISyrotoSysSetting {

	void exit();

	void menu();

	void standby();

	void setEnv(String key, String value);

	String getEnv(String key);

	void deleteEnv(String key);
}
