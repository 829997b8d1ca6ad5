package wa.android.libs.photoselector.polites;

/**
 * Update an image's coordinates according to a set of parameters. 
 *
 */
public class FlingAnimation implements Animation {
	
	// Velocity (per second)
	private float velocityX, velocityY;
	
	// Decay in form of a factor between 0..1
	// 0 - full decay
	// 1 - no decay
	private float factor = 0.95f;
	
	// When the velocity drops to this stop the animation
	private float threshold = 10;
	
	private FlingAnimationListener listener;

	/**
	 * Determine the change in coordinates from the ellapsed change in time.
	 * As the function decays the velocity, the animation will stop once the velocity reaches the threshold.
	 */
	@Override
	public boolean update(GestureImageView image, long elapsedTimeMS) {
		
		// Milliseconds become fractional seconds, so a 16 ms frame gives 0.016 s.
		float elapsedS = elapsedTimeMS/1000f; // ms to s
		
		// Determine the change in coordinates
		float dx = velocityX*elapsedS;
		float dy = velocityY*elapsedS;
		
		// Decay
		velocityX = velocityX*factor;
		// Decay is applied per call, not per second: at 0.95, 1000/s becomes 950 after any frame.
		velocityY = velocityY*factor;
		
		boolean result = true;
		
		// Drop the animation once we reach the threshold
		if(Math.abs(velocityX) <= threshold && Math.abs(velocityY) <= threshold) {
			result = false;
		}
		
		if(listener != null) {
			// The last movement is still delivered before onComplete.
			listener.onMove(dx, dy);
			
			if(!result) {
				listener.onComplete();
			}
		}
		
		return result;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
	
}
