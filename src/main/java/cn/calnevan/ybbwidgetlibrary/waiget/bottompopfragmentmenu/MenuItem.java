/*
 * Holds the text and the style of one row of the bottom sheet; the fields are package-private and
 * read only by BottomMenuFragment.
 */
package cn.calnevan.ybbwidgetlibrary.waiget.bottompopfragmentmenu;

/**
 * A row of BottomMenuFragment.
 */
public class MenuItem {
    final String text;
    final MenuItemStyle style;

    public MenuItem(String text, MenuItemStyle style) {
        this.text = text;
        this.style = style;
    }

    public enum MenuItemStyle {
        COMMON, STRESS
    }
}
