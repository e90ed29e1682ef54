/*
 * Mutable holder for one channel that moves between server replies and the tabs table. Every field
 * has a getter and a setter so that BanDaoSqliteUtils can rebuild it column by column.
 */
package com.weldebex.news.model;

/**
 * A channel of channel.php; orderId and selected are kept with it in SQLite.
 */
public class TabModel {

	private String id;
	private String typename;
	private String description;
	private int sortrank;
	/**
	 * Boxed: saveTabs stores a null as NULL, while tabs read back always carry a number.
	 */
	private Integer orderId;
	private int selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSortrank() {
		return sortrank;
	}

	public void setSortrank(int sortrank) {
		this.sortrank = sortrank;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
