/*
 * Holds a menu entry's title and Integer icon in public, mutable fields.
 */
package models;

public class IconMenuMain {
    public String title;
    public Integer icon;

    public IconMenuMain(String title, Integer icon) {
        this.title = title;
        this.icon = icon;
    }
}
