/*
 * Id and name are both text, so the fixed entries "01", "02" and "03" share the id field with
 * panel ids, and nothing here keeps the two apart.
 */
package model;

/**
 * A category of live channels, movies or series (panel {@code category_id}/{@code category_name},
 * a playlist group, or one of the fixed entries "01" favourites, "02" recents, "03" latest).
 */
public final class CategoryItem {
    public final String id;
    public final String name;

    public CategoryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
