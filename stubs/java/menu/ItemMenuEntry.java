// Stand-in for appcompat MenuItemImpl (not served); only passed through.
package menu;

public class ItemMenuEntry {
}
