/*
 * Plain data holder for one timeline entry, with no logic of its own. Every field stays null,
 * false or 0 until its setter is called, and nothing here checks that imageInt is set when
 * ishasImage is true.
 */
package wa.android.libs.itemview;

/**
 * One entry of a flow timeline: its text, time, the names of the people in it and whether it
 * shows a picture (and which).
 */
public class FlowItem {
	private String content;
	private String time;
	private String names;
	private boolean ishasImage;
	private int imageInt;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getNames() { return names; }
	public void setNames(String names) { this.names = names; }
	public boolean isIshasImage() { return ishasImage; }
	public void setIshasImage(boolean ishasImage) { this.ishasImage = ishasImage; }
	public int getImageInt() { return imageInt; }
	public void setImageInt(int imageInt) { this.imageInt = imageInt; }
}
