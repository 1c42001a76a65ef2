/*
 * Runs BookHandler's create, query, count, update and delete against the BOOK table. It also
 * checks the sample program's printed output, column type conversion on a table made for one test,
 * statement closing and a sequence. Rows go in through the insert helper, and most tests read them
 * back with ordered searches so that array comparisons are stable.
 */
package sg.renrira.dbhandler.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sg.renrira.dbhandler.conf.CompareCode;
import sg.renrira.dbhandler.handler.AbstractEntity;
import sg.renrira.dbhandler.handler.AbstractHandler;
import sg.renrira.dbhandler.handler.AbstractSearchKey;
import sg.renrira.dbhandler.handler.AbstractSequenceHandler;
import sg.renrira.dbhandler.handler.FieldName;
import sg.renrira.dbhandler.util.DBUtils;

/**
 * The jobs of the handler, on the BOOK table of the sample's own connection.
 */
public class BookHandlerTest {

	private Connection connection;
	private BookHandler handler;

	@Before
	public void setUp() throws Exception {
		connection = sg.renrira.dbhandler.test.Test.getConnection();
		// Clearing the table first keeps rows left by other tests or by the sample program out of
		// the counts and result arrays.
		connection.createStatement().execute("DELETE FROM BOOK");
		handler = new BookHandler(connection);
	}

	@After
	public void tearDown() throws Exception {
		DBUtils.closeConnection(connection);
	}

	private void insert(String id, String name, String pname, Date registDate) throws Exception {
		Book book = new Book();
		book.setBookId(id);
		book.setBookName(name);
		book.setRegistPname(pname);
		book.setRegistDate(registDate);
		handler.create(book);
	}

	/**
	 * Two books share the name Java and two share the person tanaka, and registration dates rise
	 * with the id. The count, update and delete tests rely on this layout.
	 */
	private void insertThreeBooks() throws Exception {
		insert("B1", "Java", "tanaka", new Date(1000L));
		insert("B2", "Java", "suzuki", new Date(2000L));
		insert("B3", "Go", "tanaka", new Date(3000L));
	}

	private String[] ids(AbstractEntity[] entities) {
		String[] ids = new String[entities.length];
		for (int i = 0; i < entities.length; i++) {
			ids[i] = ((Book) entities[i]).getBookId();
		}
		return ids;
	}

	private String[] idsByName(String name) throws Exception {
		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookName(name);
		searchKey.setBookIdOrder(true);
		return ids(handler.query(searchKey));
	}

	@Test
	public void sampleProgramPrintsItsStatementsAndResult() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The capturing stream autoflushes. Restoring the real stream in finally lets later tests
		// still print even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			sg.renrira.dbhandler.test.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Splits on any line break. The four lines expected are the query with placeholders, the
		// count with literals, the query with literals, and the result array, whose default
		// toString starts with [L.
		String[] lines = printed.toString().split("\\R");
		assertEquals(4, lines.length);
		assertTrue(lines[0].matches("SELECT \\* FROM BOOK WHERE BOOK_\\w+=\\? AND BOOK_\\w+=\\? ORDER BY BOOK_NAME DESC"));
		assertEquals(lines[0].replace("BOOK_ID=?", "BOOK_ID='1234'").replace("BOOK_NAME=?", "BOOK_NAME='Java'"), lines[2]);
		assertEquals(lines[2].replace("SELECT *", "SELECT COUNT(*)").replace(" ORDER BY BOOK_NAME DESC", ""), lines[1]);
		assertTrue(lines[3].startsWith("[L"));
	}

	@Test
	public void createInsertsTheRowWithItsValues() throws Exception {
		// assertEquals on Date compares milliseconds, so the stored date must come back unchanged
		// to the millisecond.
		Date registDate = new Date(1700000000000L);
		insert("B1", "Java", "tanaka", registDate);

		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookId("B1");
		Book book = (Book) handler.query(searchKey)[0];
		assertEquals("Java", book.getBookName());
		assertEquals("tanaka", book.getRegistPname());
		assertEquals(registDate, book.getRegistDate());
		assertNull(book.getLastUpdateDate());
	}

	@Test
	public void createWithNoValuesThrows() {
		try {
			// A Book with no values set must make create throw, and any Exception passes.
			handler.create(new Book());
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void queryReturnsMatchingRowsInOrderAsEntities() throws Exception {
		insert("B1", "Java", "tanaka", new Date(1000L));
		insert("B2", "Java", "tanaka", new Date(2000L));
		insert("B3", "Java", "suzuki", new Date(3000L));
		insert("B4", "Java", "tanaka", new Date(0L));

		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setRegistPname("tanaka");
		// Trace: the person tanaka with a date on or after 1000 keeps B1 and B2, since B3 has
		// another person and B4 is dated 0. Descending id order then gives B2, B1.
		searchKey.setRegistDate(CompareCode.GREATER_EQUAL, new Date(1000L));
		searchKey.setBookIdOrder(false);
		AbstractEntity[] books = handler.query(searchKey);
		assertArrayEquals(new String[] { "B2", "B1" }, ids(books));
		assertEquals(new Date(2000L), ((Book) books[0]).getRegistDate());

		// NUMBER and TIMESTAMP columns, from a table of the test's own
		connection.createStatement().execute("CREATE TABLE BOOK_PRICE (BOOK_ID VARCHAR2(20), PRICE NUMBER, SOLD_AT TIMESTAMP)");
		try {
			// The anonymous handler only supplies createEntity, so each row that query reads
			// becomes a BookPrice.
			AbstractHandler priceHandler = new AbstractHandler(connection) {
				protected AbstractEntity createEntity() {
					return new BookPrice();
				}
			};
			BookPrice row = new BookPrice();
			row.set("BOOK_ID", "B1");
			row.set("PRICE", 12.5);
			row.set("SOLD_AT", new Date(1000L));
			priceHandler.create(row);
			BookPrice noPrice = new BookPrice();
			// Only BOOK_ID is set, so this row's PRICE reads back as null.
			noPrice.set("BOOK_ID", "B2");
			priceHandler.create(noPrice);
			// The empty braces make an anonymous subclass. The key carries no conditions, only an
			// ascending order by BOOK_ID.
			AbstractSearchKey priceKey = new AbstractSearchKey("BOOK_PRICE") {};
			priceKey.setOrder(new FieldName("BOOK_PRICE", "BOOK_ID"), true);
			AbstractEntity[] prices = priceHandler.query(priceKey);
			BookPrice price = (BookPrice) prices[0];
			assertEquals("B1", price.get("BOOK_ID"));
			// Here 12.5 is boxed to Double, so the NUMBER column has to come back as a Double and
			// not as another Number type.
			assertEquals(12.5, price.get("PRICE"));
			assertEquals(new Date(1000L), price.get("SOLD_AT"));
			assertNull(((BookPrice) prices[1]).get("PRICE"));
		} finally {
			// Dropping the table in finally keeps it from being left behind when an assertion
			// fails.
			connection.createStatement().execute("DROP TABLE BOOK_PRICE");
		}
	}

	@Test
	public void queryReturnsTheRowsReadWhenAnotherSessionChangesTheCount() throws Exception {
		insertThreeBooks();
		final Connection other = sg.renrira.dbhandler.test.Test.getConnection();
		try {
			BookHandler racedHandler = new BookHandler(connection) {
				// Whenever count is called, B3 is first deleted through the other connection, so
				// the count no longer matches the rows already read. The test expects all three
				// rows that were read, not a result cut to the new count.
				public int count(AbstractSearchKey searchKey) throws SQLException, ParseException {
					other.createStatement().execute("DELETE FROM BOOK WHERE BOOK_ID = 'B3'");
					return super.count(searchKey);
				}
			};
			BookSearchKey searchKey = new BookSearchKey();
			searchKey.setBookIdOrder(true);
			assertArrayEquals(new String[] { "B1", "B2", "B3" }, ids(racedHandler.query(searchKey)));
		} finally {
			DBUtils.closeConnection(other);
		}
	}

	static class BookPrice extends AbstractEntity {
		BookPrice() {
			super("BOOK_PRICE");
		}

		void set(String column, Object value) {
			setValue(new FieldName("BOOK_PRICE", column), value);
		}

		Object get(String column) {
			return getValue(new FieldName("BOOK_PRICE", column), null);
		}
	}

	@Test
	public void countWithAndWithoutConditionsAndOrder() throws Exception {
		insertThreeBooks();

		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookName("Java");
		// The order on the key does not stop count from working: two Java books match, and an
		// empty key counts all three.
		searchKey.setBookIdOrder(false);
		assertEquals(2, handler.count(searchKey));
		assertEquals(3, handler.count(new BookSearchKey()));
	}

	@Test
	public void updateChangesOnlyMatchingRows() throws Exception {
		insertThreeBooks();

		BookAlterKey alterKey = new BookAlterKey();
		alterKey.updateBookName("Perl");
		alterKey.updateLastUpdateDate(new Date(5000L));
		// Passing null sets REGIST_PNAME to null in the matching rows, as checked below.
		alterKey.updateRegistPname(null);
		alterKey.setRegistPname("tanaka");
		// Trace: tanaka with a date before 3000 keeps only B1, because B3 is dated exactly 3000
		// and B2 belongs to suzuki.
		alterKey.setRegistDate(CompareCode.LESS, new Date(3000L));
		handler.update(alterKey);

		assertArrayEquals(new String[] { "B1" }, idsByName("Perl"));
		assertArrayEquals(new String[] { "B2" }, idsByName("Java"));
		assertArrayEquals(new String[] { "B3" }, idsByName("Go"));
		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookId("B1");
		Book book = (Book) handler.query(searchKey)[0];
		assertEquals(new Date(5000L), book.getLastUpdateDate());
		assertNull(book.getRegistPname());
	}

	@Test
	public void deleteRemovesOnlyMatchingRows() throws Exception {
		insertThreeBooks();

		BookAlterKey alterKey = new BookAlterKey();
		alterKey.setBookName("Java");
		// Both conditions must hold, and B1 is the only Java book of tanaka, so B2 and B3 remain.
		alterKey.setRegistPname(CompareCode.EQUAL, "tanaka");
		handler.delete(alterKey);

		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookIdOrder(true);
		assertArrayEquals(new String[] { "B2", "B3" }, ids(handler.query(searchKey)));
	}

	@Test
	public void everyCallClosesItsStatements() throws Exception {
		final List<PreparedStatement> statements = new ArrayList<PreparedStatement>();
		// The proxy passes each Connection call to the real connection and records every
		// PreparedStatement it returns.
		Connection recording = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result = method.invoke(connection, args);
				if (result instanceof PreparedStatement) {
					statements.add((PreparedStatement) result);
				}
				return result;
			}
		});
		BookHandler recordingHandler = new BookHandler(recording);
		Book book = new Book();
		book.setBookId("B1");
		recordingHandler.create(book);
		BookSearchKey searchKey = new BookSearchKey();
		searchKey.setBookId("B1");
		recordingHandler.query(searchKey);
		BookAlterKey alterKey = new BookAlterKey();
		alterKey.updateBookName("Perl");
		alterKey.setBookId("B1");
		recordingHandler.update(alterKey);
		recordingHandler.delete(alterKey);

		// Four handler calls prepared five statements between them, and each must be closed once
		// its call returns.
		assertEquals(5, statements.size());
		for (PreparedStatement statement : statements) {
			assertTrue(statement.isClosed());
		}
	}

	static class BookSequence extends AbstractSequenceHandler {
		static String nextBookId(Connection conn) throws Exception {
			return next(conn, "SELECT BOOK_SEQ.NEXTVAL FROM DUAL");
		}
	}

	@Test
	public void sequenceGivesItsNextValueAsText() throws Exception {
		// Starting the sequence at 7 makes the first two values 7 and 8, returned as text, and the
		// sequence is dropped in finally.
		connection.createStatement().execute("CREATE SEQUENCE BOOK_SEQ START WITH 7");
		try {
			assertEquals("7", BookSequence.nextBookId(connection));
			assertEquals("8", BookSequence.nextBookId(connection));
		} finally {
			connection.createStatement().execute("DROP SEQUENCE BOOK_SEQ");
		}
	}

}
