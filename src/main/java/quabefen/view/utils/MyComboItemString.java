/*
 * Holds a String code and the text a combo box displays. toString returns the text, and equality
 * and hash depend on the code alone, so items sharing a code, or both with a null code, match even
 * when their texts differ.
 */
package quabefen.view.utils;

import java.util.Objects;

/* Voce di una combo: codice memorizzato e descrizione mostrata. */
public class MyComboItemString {

	private final String code;
	private final String description;

	public MyComboItemString(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public MyComboItemString(MyComboItemString item) {
		// Copying null yields a null code and an empty description.
		this(item == null ? null : item.getCode(), item == null ? "" : item.getDescription());
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MyComboItemString && Objects.equals(code, ((MyComboItemString) obj).code);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(code);
	}

	@Override
	public String toString() {
		return description;
	}
}
