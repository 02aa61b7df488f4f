/*
 * Declares a string store where each value is addressed by a class name and an info name.
 */
package cn.syroto.app.store.web.api;

public interface ISyrotoDataAccess {

	void setInfo(String className, String infoName, String infoValue);

	String getInfo(String className, String infoName);

}
