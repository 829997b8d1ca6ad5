package wa.android.libs.dragablegrid;

import java.io.Serializable;

/**
 * Serializable base for grid items. Its blank flag, false by default, marks the filler items that
 * DragGridViewAdapter adds and trims to complete pages.
 */
public abstract class MenuItemVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean isBlank;

	protected boolean isBlank(){
		return isBlank;
	}
	
	protected void setBlank(boolean isBlank){
		this.isBlank=isBlank;
	}
}
