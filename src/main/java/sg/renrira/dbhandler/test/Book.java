/*
 * Gives typed access to one BOOK row held in the AbstractEntity value store. Each getter reads its
 * column with getValue, passing null as the second argument, and casts the result. Each setter
 * stores the value under the same FieldName constant.
 */
package sg.renrira.dbhandler.test;

import java.util.Date;

import sg.renrira.dbhandler.handler.AbstractEntity;
import sg.renrira.dbhandler.handler.FieldName;

/**
 * Entity of the BOOK store. The handler fills one from each row it reads, and a caller fills one
 * to insert it.
 */
public class Book extends AbstractEntity {

	/**
	 * Each constant pairs the table name BOOK, which is also passed to super in the constructor,
	 * with one column name. It is the key for both the getter and the setter of that column.
	 */
	public static final FieldName BOOK_ID = new FieldName("BOOK", "BOOK_ID");
	public static final FieldName BOOK_NAME = new FieldName("BOOK", "BOOK_NAME");
	public static final FieldName REGIST_DATE = new FieldName("BOOK", "REGIST_DATE");
	public static final FieldName REGIST_PNAME = new FieldName("BOOK", "REGIST_PNAME");
	public static final FieldName LAST_UPDATE_DATE = new FieldName("BOOK", "LAST_UPDATE_DATE");
	public static final FieldName LAST_UPDATE_PNAME = new FieldName("BOOK", "LAST_UPDATE_PNAME");

	public Book() {
		super("BOOK");
	}

	public String getBookId() {
		return (String) this.getValue(BOOK_ID, null);
	}

	public void setBookId(String value) {
		this.setValue(BOOK_ID, value);
	}

	public String getBookName() {
		return (String) this.getValue(BOOK_NAME, null);
	}

	public void setBookName(String value) {
		this.setValue(BOOK_NAME, value);
	}

	/**
	 * If a value stored under this key is not a Date, the cast throws ClassCastException.
	 */
	public Date getRegistDate() {
		return (Date) this.getValue(REGIST_DATE, null);
	}

	public void setRegistDate(Date value) {
		this.setValue(REGIST_DATE, value);
	}

	public String getRegistPname() {
		return (String) this.getValue(REGIST_PNAME, null);
	}

	public void setRegistPname(String value) {
		this.setValue(REGIST_PNAME, value);
	}

	public Date getLastUpdateDate() {
		return (Date) this.getValue(LAST_UPDATE_DATE, null);
	}

	public void setLastUpdateDate(Date value) {
		this.setValue(LAST_UPDATE_DATE, value);
	}

	public String getLastUpdatePname() {
		return (String) this.getValue(LAST_UPDATE_PNAME, null);
	}

	public void setLastUpdatePname(String value) {
		this.setValue(LAST_UPDATE_PNAME, value);
	}

}
