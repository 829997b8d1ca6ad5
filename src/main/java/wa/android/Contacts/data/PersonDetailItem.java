/*
 * Plain holder for one detail row: two image views, an upper and a lower text, an indicator string
 * and a psndeptid value, with getters and setters and no logic.
 */
package wa.android.Contacts.data;

import android.widget.ImageView;

public class PersonDetailItem {
	/**
	 * These fields hold the View objects themselves, so a referenced item also keeps those views
	 * and their Context reachable.
	 */
	private ImageView image_left;
	private ImageView image_right;
	private String text_up;
	private String text_down;
	private String indicator;
	private String psndeptid;
	public String getText_up() {
		return text_up;
	}
	public void setText_up(String text_up) {
		this.text_up = text_up;
	}
	public String getText_down() {
		return text_down;
	}
	public void setText_down(String text_down) {
		this.text_down = text_down;
	}

	public ImageView getImage_left() {
		return image_left;
	}
	public void setImage_left(ImageView image_left) {
		this.image_left = image_left;
	}
	public ImageView getImage_right() {
		return image_right;
	}
	public void setImage_right(ImageView image_right) {
		this.image_right = image_right;
	}
	public String getIndicator() {
		return indicator;
	}
	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}
	public String getPsndeptid() {
		return psndeptid;
	}
	public void setPsndeptid(String psndeptid) {
		this.psndeptid = psndeptid;
	}
	
	
}
