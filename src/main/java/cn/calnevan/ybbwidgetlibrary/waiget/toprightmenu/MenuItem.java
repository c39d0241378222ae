package cn.calnevan.ybbwidgetlibrary.waiget.toprightmenu;

/**
 * A row of TopRightMenu: an icon and a text.
 */
public class MenuItem {
    final int icon;
    final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
