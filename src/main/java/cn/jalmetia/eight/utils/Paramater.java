package cn.jalmetia.eight.utils;

/**
 * One name and value of a request XML.
 */
public class Paramater {

	private String name;
	private String value;

	public Paramater(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
