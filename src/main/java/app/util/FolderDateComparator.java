/*
 * Compares folder dates as text, ignoring case, with the operands swapped to reverse the order. A
 * null date compares as the text "null".
 */
package app.util;

import com.aldavik.pixelshot.models.FolderModel;

import java.util.Comparator;

// Orders folders by date, newest first.
public final class FolderDateComparator implements Comparator {
    public static final FolderDateComparator INSTANCE = new FolderDateComparator();

    @Override
    public final int compare(Object first, Object second) {
        return String.valueOf(((FolderModel) second).getDate()).compareToIgnoreCase(String.valueOf(((FolderModel) first).getDate()));
    }
}
