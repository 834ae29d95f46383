/*
 * Callback through which a menu reports each selection or cancel.
 */
package app.progress;

/**
 * Told of the menu's choices: the index and text of the chosen item, or -1 and null on cancel.
 */
public interface MenuListener {

    void onItemSelected(int index, String item);
}
