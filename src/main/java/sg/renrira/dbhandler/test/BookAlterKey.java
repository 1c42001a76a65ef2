/*
 * Typed setters for the BOOK store that hand a Book column constant and a value to the inherited
 * key helpers. Each set* method has two overloads: one passes only the value, and one also passes
 * a CompareCode to the WithCompCode helper. The update* methods go to separate update-key helpers
 * instead, and none of them takes a CompareCode. String columns use the string helpers and the two
 * date columns use the date helpers, so the value type in each signature must match the column.
 */
package sg.renrira.dbhandler.test;

import java.util.Date;

import sg.renrira.dbhandler.conf.CompareCode;
import sg.renrira.dbhandler.handler.AbstractAlterKey;

public class BookAlterKey extends AbstractAlterKey {

	public BookAlterKey() {
		// The base class gets the same store name as BookSearchKey, so both key kinds work against
		// one table.
		super("BOOK");
	}

	/**
	 * This overload picks no comparison itself and leaves it to setStringKey in the base class.
	 */
	public void setBookId(String value) {
		this.setStringKey(Book.BOOK_ID, value);
	}

	public void setBookId(CompareCode compCode, String value) {
		this.setStringKeyWithCompCode(Book.BOOK_ID, compCode, value);
	}

	public void setBookName(String value) {
		this.setStringKey(Book.BOOK_NAME, value);
	}
	
	public void setBookName(CompareCode compCode, String value) {
		this.setStringKeyWithCompCode(Book.BOOK_NAME, compCode, value);
	}
	
	public void setRegistDate(Date value) {
		this.setDateKey(Book.REGIST_DATE, value);
	}
	
	public void setRegistDate(CompareCode compCode, Date value) {
		this.setDateKeyWithCompCode(Book.REGIST_DATE, compCode, value);
	}
	
	public void setRegistPname(String value) {
		this.setStringKey(Book.REGIST_PNAME, value);
	}

	public void setRegistPname(CompareCode compCode, String value) {
		this.setStringKeyWithCompCode(Book.REGIST_PNAME, compCode, value);
	}

	public void setLastUpdateDate(Date value) {
		this.setDateKey(Book.LAST_UPDATE_DATE, value);
	}

	public void setLastUpdateDate(CompareCode compCode, Date value) {
		this.setDateKeyWithCompCode(Book.LAST_UPDATE_DATE, compCode, value);
	}

	public void setLastUpdatePname(String value) {
		this.setStringKey(Book.LAST_UPDATE_PNAME, value);
	}

	public void setLastUpdatePname(CompareCode compCode, String value) {
		this.setStringKeyWithCompCode(Book.LAST_UPDATE_PNAME, compCode, value);
	}
	
	/**
	 * The update* family writes to the base class's update keys, kept apart from the set*
	 * condition keys.
	 */
	public void updateBookId(String value) {
		this.setStringUpdateKey(Book.BOOK_ID, value);
	}
	
	public void updateBookName(String value) {
		this.setStringUpdateKey(Book.BOOK_NAME, value);
	}
	
	/**
	 * A date column goes through the date update helper, matching setRegistDate on the condition
	 * side.
	 */
	public void updateRegistDate(Date value) {
		this.setDateUpdateKey(Book.REGIST_DATE, value);
	}
	
	public void updateRegistPname(String value) {
		this.setStringUpdateKey(Book.REGIST_PNAME, value);
	}
	
	public void updateLastUpdateDate(Date value) {
		this.setDateUpdateKey(Book.LAST_UPDATE_DATE, value);
	}
	
	public void updateLastUpdatePname(String value) {
		this.setStringUpdateKey(Book.LAST_UPDATE_PNAME, value);
	}

}
