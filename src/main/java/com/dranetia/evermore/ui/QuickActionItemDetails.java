package com.dranetia.evermore.ui;

/**
 * Class that holds an individual action for the quick action popup
 * window.
 * 
 *
 */
public class QuickActionItemDetails {
    
    // Image to display on popup
    private int icon;
    // Background to display when selected/pressed.
    private int background;
    // True if this item is enabled
    private boolean enabled;
    // True to display the icon
    private boolean iconEnabled;
    // Title of the button.
    private String title;
    // True to display the title.
    private boolean titleEnabled;
	
    
    /**
     * Create a quick action button with the given icon and background resources.
     * @param icon
     * @param enabled
     * @param background
     */
    public QuickActionItemDetails(int icon, Boolean enabled, int background) {
    	this.icon = icon;
    	// Unboxing the Boolean throws a NullPointerException when enabled is null; the same holds
    	// in every constructor.
    	this.enabled = enabled;
    	this.background = background;
    	// The title stays null and titleEnabled stays false, so only the icon is shown.
    	this.iconEnabled = true;
	}
    
    /**
     * Create a quick action button with the given icon, title and background resources.
     * @param icon
     * @param enabled
     * @param background
     */
    public QuickActionItemDetails(int icon, String title, Boolean enabled, int background) {
    	this.icon = icon;
    	this.title = title;
    	this.enabled = enabled;
    	this.background = background;
    	this.iconEnabled = true;
    	this.titleEnabled = true;
	}

    /**
     * Create a quick action button with only the title.
     * @param title
     * @param enabled
     * @param background
     */
    public QuickActionItemDetails(String title, Boolean enabled, int background) {
    	this.title = title;
    	this.enabled = enabled;
    	// Here icon stays 0 and iconEnabled stays false, so callers should check isIconEnabled
    	// before using getIcon.
    	this.background = background;
    	this.titleEnabled = true;
	}

	public int getBackground() {
		return background;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isIconEnabled() {
		return iconEnabled;
	}

	public boolean isTitleEnabled() {
		return titleEnabled;
	}

	/**
	 * Only background and the two display flags can change after construction; icon, title and
	 * enabled are fixed.
	 */
	public void setBackground(int background) {
		this.background = background;
	}

	public void setIconEnabled(boolean iconEnabled) {
		this.iconEnabled = iconEnabled;
	}

	public void setTitleEnabled(boolean titleEnabled) {
		this.titleEnabled = titleEnabled;
	}

 }
