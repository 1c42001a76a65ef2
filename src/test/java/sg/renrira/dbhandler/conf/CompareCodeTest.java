/*
 * Checks that CompareCode and DBDateType are looked up by symbol or type name, case-sensitively.
 * Also checks that getDisp maps a symbol to its display name, and gives empty for DATE.
 */
package sg.renrira.dbhandler.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompareCodeTest {

	@Test
	public void looksUpBySymbol() {
		assertTrue(CompareCode.contains(">="));
		assertFalse(CompareCode.contains("GREATER_EQUAL"));
		assertEquals("GREATER_EQUAL", CompareCode.getDisp(">="));

		assertTrue(DBDateType.contains("VARCHAR2"));
		assertFalse(DBDateType.contains("varchar2"));
		assertEquals("", DBDateType.getDisp("DATE"));
	}

}
