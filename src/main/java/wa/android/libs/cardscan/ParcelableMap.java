/*
 * Wraps a raw Map so card fields can cross an intent as one Parcelable. writeToParcel writes the
 * map with Parcel.writeMap, and CREATOR reads it back into a new HashMap. Values must be types
 * that Parcel.writeMap can write, such as strings.
 */
package wa.android.libs.cardscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a scanned card (key to text), handed back in an intent's "data" extra.
 */
public class ParcelableMap implements Parcelable {
	private Map mMap = new HashMap();

	public ParcelableMap() {
	}

	public ParcelableMap(Map map) {
		if (map != null) {
			// A null map keeps the empty HashMap; any other map is kept by reference.
			mMap = map;
		}
	}

	public Map getmMap() {
		return mMap;
	}

	public void setmMap(Map mMap) {
		// Unlike the constructor, this stores null as given.
		this.mMap = mMap;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(mMap);
	}

	public static final Creator<ParcelableMap> CREATOR = new Creator<ParcelableMap>() {
		@Override
		public ParcelableMap createFromParcel(Parcel source) {
			Map map = new HashMap();
			// Values are read with this class's class loader.
			source.readMap(map, ParcelableMap.class.getClassLoader());
			return new ParcelableMap(map);
		}

		@Override
		public ParcelableMap[] newArray(int size) {
			return new ParcelableMap[size];
		}
	};
}
