/*
 * Checks that entity2bean copies each entity column into the bean setter matched by name with
 * underscores dropped. When the setter takes a String, a Date is converted to text.
 */
package sg.renrira.dbhandler.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import sg.renrira.dbhandler.handler.AbstractEntity;
import sg.renrira.dbhandler.handler.FieldName;

public class HandlerUtilTest {

	/**
	 * The fields have only setters, and the test reads them directly, which nesting inside the
	 * test class allows.
	 */
	public static class BookDto {
		private String bookId;
		private Double price;
		private Date registDate;
		private String lastUpdateDate;

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public void setPrice(Double price) {
			this.price = price;
		}

		public void setRegistDate(Date registDate) {
			this.registDate = registDate;
		}

		public void setLastUpdateDate(String lastUpdateDate) {
			this.lastUpdateDate = lastUpdateDate;
		}
	}

	@Test
	public void entity2beanFillsSettersByNameWithoutUnderscores() throws Exception {
		// Calendar months count from zero, so 11 is December, written as 12 in the expected text.
		final Date date = new GregorianCalendar(2026, 11, 17, 9, 30, 5).getTime();
		// The double braces make an anonymous subclass whose initializer fills the values.
		AbstractEntity entity = new AbstractEntity("BOOK_PRICE") {{
			setValue(new FieldName("BOOK_PRICE", "BOOK_ID"), "B1");
			setValue(new FieldName("BOOK_PRICE", "PRICE"), 12.5);
			setValue(new FieldName("BOOK_PRICE", "REGIST_DATE"), date);
			setValue(new FieldName("BOOK_PRICE", "LAST_UPDATE_DATE"), date);
		}};

		BookDto dto = (BookDto) HandlerUtil.entity2bean(entity, BookDto.class);
		assertEquals("B1", dto.bookId);
		assertEquals(Double.valueOf(12.5), dto.price);
		assertEquals(date, dto.registDate);
		assertEquals("2026-12-17 09:30:05", dto.lastUpdateDate);
	}

}
