package cn.jalmetia.eight.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One push message, bound from a <pushmsg> element of the push server's reply.
 */
@Root(name = "pushmsg")
public class ApnData implements Serializable {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "title", required = false)
	private String title;

	@Element(name = "content", required = false)
	private String content;

	/**
	 * Shaped like yyyy-MM-ddTHH:mm:ss.
	 */
	@Element(name = "time", required = false)
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
