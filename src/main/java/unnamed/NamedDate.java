/*
 * Holds a date and a name that may be null, both fixed at construction; hasName reports whether a
 * name was given.
 */
package unnamed;

import java.util.Date;

/**
 * A date with an optional name.
 */
final class NamedDate {

	private final String name;
	private final Date date;

	public NamedDate(String name, Date date) {
		this.name = name;
		this.date = date;
	}

	public boolean hasName() {
		return name != null;
	}

	public String getName() {
		return name;
	}

	public Date getDate() {
		return date;
	}
}
