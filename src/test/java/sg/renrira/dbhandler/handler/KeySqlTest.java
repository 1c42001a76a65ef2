/*
 * Builds update, delete and select statements from keys without running them, and checks the SQL
 * text and the bind positions kept in getPosValueMap.
 */
package sg.renrira.dbhandler.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sg.renrira.dbhandler.conf.CompareCode;
import sg.renrira.dbhandler.test.BookAlterKey;
import sg.renrira.dbhandler.test.BookSearchKey;

/**
 * The statements and bind positions that the keys build.
 */
public class KeySqlTest {

	@Test
	public void updateBindsSetValuesBeforeConditions() {
		BookAlterKey alterKey = new BookAlterKey();
		alterKey.updateBookName("Go");
		alterKey.setBookId(CompareCode.GREATER, "B1");
		assertEquals("UPDATE BOOK SET BOOK_NAME=? WHERE BOOK_ID>?", alterKey.prepareUpdateSQL());
		// Positions start at 1, and the SET value takes position 1 before the WHERE value at 2.
		assertEquals("Go", alterKey.getPosValueMap().get(1));
		assertEquals("B1", alterKey.getPosValueMap().get(2));
	}

	@Test
	public void alterKeyWithoutConditionsOrSetValues() {
		BookAlterKey alterKey = new BookAlterKey();
		assertEquals("DELETE FROM BOOK", alterKey.prepareDeleteSQL());
		assertTrue(alterKey.getPosValueMap().isEmpty());

		alterKey.setBookId("B1");
		// With no update values the statement ends after the table name, and the B1 condition is
		// left out as well.
		assertEquals("UPDATE BOOK", alterKey.prepareUpdateSQL());
	}

	@Test
	public void searchWithOnlyAnOrder() {
		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookIdOrder(true);
		assertEquals("SELECT * FROM BOOK ORDER BY BOOK_ID ASC", searchKey.prepareSQL());
	}

}
