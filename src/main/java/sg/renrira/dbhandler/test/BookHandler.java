/*
 * Binds the generic handler to Book: the base class takes the connection, and createEntity returns
 * a new Book for it.
 */
package sg.renrira.dbhandler.test;

import java.sql.Connection;

import sg.renrira.dbhandler.handler.AbstractEntity;
import sg.renrira.dbhandler.handler.AbstractHandler;

public class BookHandler extends AbstractHandler {

	public BookHandler(Connection connection) {
		super(connection);
	}

	@Override
	protected AbstractEntity createEntity() {
		return new Book();
	}

}
