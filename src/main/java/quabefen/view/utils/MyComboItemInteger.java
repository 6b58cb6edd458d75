/*
 * Pairs an Integer code with the text a combo box shows for it. toString gives the text, while
 * equals and hashCode use only the code, so items with the same code, null included, are equal
 * whatever their texts.
 */
package quabefen.view.utils;

import java.util.Objects;

/* Voce di una combo: codice memorizzato e descrizione mostrata. */
public class MyComboItemInteger {

	private final Integer code;
	private final String description;

	public MyComboItemInteger(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	public MyComboItemInteger(MyComboItemInteger item) {
		// A null source gives a null code and an empty text.
		this(item == null ? null : item.getCode(), item == null ? "" : item.getDescription());
	}

	public Integer getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MyComboItemInteger && Objects.equals(code, ((MyComboItemInteger) obj).code);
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
