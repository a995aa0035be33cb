/*
 * Describes one remote model from the catalog with an id, rank, name, brand, alias and note. It
 * also derives a sort key from the name, which the indexed list uses to group entries by their
 * initial.
 */
package soltaria.com.irrc.myapplication;

import java.io.Serializable;

import soltaria.com.irrc.myapplication.util.PinyinUtil;

public class RemoteEntry implements Serializable {
    private int id;
    private int rank;
    private String name;
    private String brand;
    private String alias;
    private String note;
    private String sortKey;

    public String getBrand() {
        return brand;
    }

    public void setId(int _id) { id = _id; }

    public void setBrand(String value) {
        brand = value;
    }

    public String getNote() {
        return note;
    }

    public void setRank(int value) {
        rank = value;
    }

    public void setNote(String value) {
        note = value;
    }

    public int getId() {
        return id;
    }

    public void setAlias(String value) {
        alias = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setName(String value) {
        // A null name is stored as the text "null", so name is non-null from here on, but an empty
        // string still throws at charAt(0).
        if (value == null) name ="null";
        else name = value;

        // Only the first character is converted. When PinyinUtil gives no key, the full name
        // serves as the sort key, and the key stays null until setName is first called.
        sortKey = PinyinUtil.toSortKey(String.valueOf(name.charAt(0)));
        if (sortKey == null) {
            sortKey = name;
        }
    }
    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortKey;
    }
}
