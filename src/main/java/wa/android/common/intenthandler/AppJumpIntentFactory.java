/*
 * Dispatches an incoming intent according to a caller-supplied flag; only JUMPFROMSERVICE_INTENT
 * does any work, passing the intent to SpeLoginUtil to apply its login parameters.
 */
package wa.android.common.intenthandler;

import android.content.Context;
import android.content.Intent;

public class AppJumpIntentFactory extends CommonIntentFactory {

	/**
	 * This constructor leaves flag at 0, which matches no case, so handleIntent does nothing.
	 */
	public AppJumpIntentFactory(Intent i, Context context) {
		super(i, context);
	}

	protected int flag;
	
	public AppJumpIntentFactory(Intent i, Context context, int flag) {
		super(i, context);
		this.flag = flag;
	}

	public void handleIntent() {
		// A null intent is skipped here.
		if(!isNull){
			switch (flag) {
			case IntentConstants.JUMPFROMSERVICE_INTENT:
				SpeLoginUtil.shouldSpeLoginUtil(context, i);
				
			}
		}
	}

}
