/*
 * Typed setters for the BOOK store that pass a Book column constant to the inherited search-key
 * helpers. They add conditions, either with a value alone or with a CompareCode as well. The
 * *Order methods pass a Boolean to setOrder. Ordering is offered only for the book id and book
 * name columns, and the other four columns can only be filtered.
 */
package sg.renrira.dbhandler.test;

import java.util.Date;

import sg.renrira.dbhandler.conf.CompareCode;
import sg.renrira.dbhandler.handler.AbstractSearchKey;

public class BookSearchKey extends AbstractSearchKey {

	public BookSearchKey() {
		super("BOOK");
	}

	public void setBookId(String value) {
		this.setStringKey(Book.BOOK_ID, value);
	}

	public void setBookId(CompareCode compCode, String value) {
		this.setStringKeyWithCompCode(Book.BOOK_ID, compCode, value);
	}

	/**
	 * The Boolean is passed on unchanged to setOrder. Test passes true for id and false for name,
	 * so its direction rule lives in the base class.
	 */
	public void setBookIdOrder(Boolean value) {
		this.setOrder(Book.BOOK_ID, value);
	}

	public void setBookName(String value) {
		this.setStringKey(Book.BOOK_NAME, value);
	}

	/**
	 * Order calls are made in sequence, and Test orders by id before name.
	 */
	public void setBookNameOrder(Boolean value) {
		this.setOrder(Book.BOOK_NAME, value);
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

}
