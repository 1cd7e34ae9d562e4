package se.obteza.humlan.components;

/**
 * Combo box entry whose label is what the list shows; identity is the key alone, which lets
 * BookitJComboBox.setSelectedKey match an entry without knowing its label.
 */
public class KeyValue {
	final Integer key;
	final String value;

	public KeyValue(final Integer key, final String value) {
		this.key = key;
		this.value = value;
	}

	public Integer getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return this.value; // value to display in list
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the key is hashed, to agree with equals; entries with one key and different labels
		// share a hash.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class check, so an entry of a subclass never equals a KeyValue and equality stays
		// symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final KeyValue other = (KeyValue) obj;
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		return true;
	}

}
