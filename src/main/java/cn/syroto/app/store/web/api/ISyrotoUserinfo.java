/*
 * Declares user profile getters and setters; every setter takes its value as a String while the
 * getters return int, byte or String, so conversion falls to the implementation.
 */
package cn.syroto.app.store.web.api;

public interface ISyrotoUserinfo {

	int getWeight();

	byte getAge();

	byte getSex();

	byte getHeight();

	byte getStep();

	byte getProfession();

	String getBrSex();
	
	String getName();

	void setName(String name);

	void setWeight(String weight);

	void setAge(String age);

	void setSex(String sex);

	void setHeight(String height);

	void setStep(String step);

	void setProfession(String career);

}
