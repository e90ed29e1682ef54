package com.weldebex.news.model;

/**
 * An item of the header carousel (newslist.php type=f and type=otherf).
 */
public class FlowModel {

	private int id;
	private String title;
	private String litpic;
	private int channel;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLitpic() {
		return litpic;
	}

	public int getChannel() {
		return channel;
	}
}
