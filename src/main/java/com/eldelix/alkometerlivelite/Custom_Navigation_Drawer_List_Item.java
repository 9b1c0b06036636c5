/*
 * Holds one navigation drawer row: its title, icon resource id, a header flag and a counter. The
 * shorter constructors chain to the full one, defaulting the header flag to false and the counter
 * to 0.
 */
package com.eldelix.alkometerlivelite;

public class Custom_Navigation_Drawer_List_Item {
    public String title;
    public int iconRes;
    public boolean isHeader;
    public int counter;

    public Custom_Navigation_Drawer_List_Item(String title, int iconRes, boolean isHeader, int count) {
        this.title = title;
        this.iconRes = iconRes;
        this.isHeader = isHeader;
        counter = count;
    }
    public Custom_Navigation_Drawer_List_Item(String title, int iconRes, boolean isHeader) {
        this(title, iconRes, isHeader, 0);
    }
    public Custom_Navigation_Drawer_List_Item(String title, int iconRes) {
        this(title, iconRes, false);
    }


}
