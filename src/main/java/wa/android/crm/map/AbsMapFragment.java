/*
 * Defines the operations screens use on a map fragment: add marks, set a position, queue work for
 * the first location fix, switch location on or off, and receive map taps. addNewMarks does
 * nothing unless a subclass overrides it.
 */
package wa.android.crm.map;

import android.app.Fragment;

import java.util.List;

import wa.android.libs.commonform.data.GpsInfoVO;

public abstract class AbsMapFragment extends Fragment {

	public interface MapClickListener{
		void onMapClick(double latitude, double longitude);
	}
	public abstract void addMarks(List<BaseMark> list);
	
	public void addNewMarks(BaseMark onemark) {
	}
	
	public abstract void updateGpsInfo(GpsInfoVO gpsinfo);
	public abstract void postOnFirstLocationed(Runnable run);
	public abstract void setNeedLocation(boolean need);
	public abstract void setMapClickListener(MapClickListener lis);
	
}
