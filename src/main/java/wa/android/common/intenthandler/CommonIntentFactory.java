/*
 * Base class for intent handlers: it holds the context and the intent and records whether the
 * intent was null, which subclasses check before reading it.
 */
package wa.android.common.intenthandler;

import android.content.Context;
import android.content.Intent;

public abstract class CommonIntentFactory {
	
	protected Context context;
	
	public boolean isNull() {
		return isNull;
	}


	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}


	protected boolean isNull=false;
	
	protected Intent i;
	
	protected CommonIntentFactory(Intent i,Context context){
		this.context = context;
		this.i = i;
		setNull(i == null);
	}
}
