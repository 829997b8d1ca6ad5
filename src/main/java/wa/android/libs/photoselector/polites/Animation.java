package wa.android.libs.photoselector.polites;

/**
 * Interface to define an animation
 */
public interface Animation {
	/**
	 * Update the image's coordinates based on an amount of time that has elapsed
	 * @param image The image to update
	 * @param elapsedTimeMS The amount of time elapsed since the last update
	 * @return Whether or not the animation is still running
	 */
	public boolean update(GestureImageView image, long elapsedTimeMS);
}
