/*
 * Holds a column's name and table name, plus a full name built once in the constructor, e.g. table
 * BOOK and column TITLE give BOOK_TITLE.
 */
package sg.renrira.dbhandler.handler;

public class FieldName {

	private String name;					// 字段名
	private String fullName;				// 完全名
	private String storeName;				// 表名

	public FieldName(String storeName, String name) {
		this.name = name;
		this.fullName = storeName + "_" + name;
		this.storeName = storeName;
	}

	public String getName() {
		return this.name;
	}

	public String getFullName() {
		return this.fullName;
	}

	public String getStoreName() {
		return this.storeName;
	}

}
