package NavDrawer;

/**
 * One row of the drawer menu: the title shown, the icon resource id (0 when the drawable was not
 * found by name) and the menu id that Activity_MainFragments.displayView switches on.
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private int menuID;

	public NavDrawerItem(String title, int icon, int menuID) {
		this.title = title;
		this.icon = icon;
		this.menuID = menuID;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public int getMenuID() {
		return this.menuID;
	}
}
