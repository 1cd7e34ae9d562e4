package se.obteza.humlan.util;

/**
 * Item of a combo box: an id, a code and the name the list shows.
 */
public class IdCodeNameComboBoxItem {

    private Integer id;

    private String code;

    private String name;

    public IdCodeNameComboBoxItem(Integer id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /**
     * The id identifies the chosen item; the name is only for display.
     */
    public Integer getId() {
        return id;
    }

    /**
     * The name, shown in the list.
     */
    @Override
    public String toString() {
        return name;
    }
}
