/*
 * Holds the same day in two strings, both set once; nothing converts between them.
 */
package model;

/** A day tab of the catch-up EPG: the text shown ("MMM dd") and the day as "yyyy-MM-dd". */
public final class DateTab {
    public final String title;
    public final String date;

    public DateTab(String title, String date) {
        this.title = title;
        this.date = date;
    }
}
