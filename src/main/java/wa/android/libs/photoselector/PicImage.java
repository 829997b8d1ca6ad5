/*
 * Extends PhotoModel with one boolean flag, true on construction, read by isPic and changed by
 * setPic.
 */
package wa.android.libs.photoselector;

public class PicImage extends PhotoModel {
	private static final long serialVersionUID = 1L;
	boolean isPic = true;

	public PicImage() {
		super();
	}

	/**
	 * 是否为拍照添加的图片
	 */
	public boolean isPic() {
		return isPic;
	}

	public void setPic(boolean isPic) {
		this.isPic = isPic;
	}

}
