package cn.jalmetia.eight.bean;

/**
 * A menu entry: its name, its selected and normal icons, and the screen it opens (null for none).
 */
public class TabMenu {

	private String name;
	private int menuId;
	private int menuNormalId;
	private Class instance;

	public TabMenu(String name, int menuId, int menuNormalId, Class instance) {
		this.name = name;
		this.menuId = menuId;
		this.menuNormalId = menuNormalId;
		this.instance = instance;
	}

	public String getName() {
		return name;
	}

	public int getMenuId() {
		return menuId;
	}

	public int getMenuNormalId() {
		return menuNormalId;
	}

	public Class getInstance() {
		return instance;
	}
}
