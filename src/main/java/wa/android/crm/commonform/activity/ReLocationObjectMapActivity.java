/*
 * Shows a location as a tappable marker on an AMap map fragment, and adds a title-bar button that
 * turns on the map's my-location layer. onCreate builds the views and attaches the fragment
 * synchronously, then initData reads the intent extras and adds a single marker. The marker's
 * click listener fills the detail panel with the action's name, owner, time and address when an
 * "actionName" extra is present. Otherwise it hides those rows and puts only the address in the
 * name field. The activity registers itself as the map's LocationSource, and tapping the map hides
 * the panel.
 */
package wa.android.crm.commonform.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.Location;
import wa.android.crm.map.AMapFragment;
import wa.android.crm.map.AbsMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.yonyoucrm.R;

public class ReLocationObjectMapActivity extends BaseActivity implements
		LocationSource, AbsMapFragment.MapClickListener {

	private FragmentManager fm;
	private AMapFragment aMapFragment;
	private ViewGroup downDetail;
  private TextView detailName,  detailOwner, detailTime, detailAddress;
  private View line;
  private GeocodeSearch geocodeSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_object_map);
		// initView must come first: it attaches the fragment and finds the panel views that
		// initData and the marker listener use.
		initView();
		initData();
	}

	private void initData() {
		final Intent intent = getIntent();
		// May be null; the getGpslocation call then throws NullPointerException, which the catch
		// turns into a toast.
		final Location location = (Location) intent.getSerializableExtra("location");
		final String actionName = intent.getStringExtra("actionName");
		final String acitonOwner = intent.getStringExtra("acitonOwner");
		final String stringExtra = intent.getStringExtra("actionCreattime");
		BaseMark mark = new BaseMark();
		try {
			mark.latitude = Double.parseDouble(location.getGpslocation()
					.getWlatitude());
			mark.longitude = Double.parseDouble(location.getGpslocation()
					.getJlongitude());
			// The extras are captured as finals and read only when the marker is tapped, not when
			// it is created.
			mark.listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          downDetail.setVisibility(View.VISIBLE);
          if (actionName!=null) {
            showExa();
            detailOwner.setText(acitonOwner);
            detailAddress.setText(location.getAddress());
            detailTime.setText(stringExtra);
            detailName.setText(actionName);
          } else {
            // Hides the line, owner, time and address rows, so only the name row is visible and it
            // shows the address.
            dismissExa();
            detailName.setText(location.getAddress());
          }
        }
      };
			aMapFragment.setMapClickListener(this);
			ArrayList<BaseMark> list = new ArrayList<BaseMark>(1);
			list.add(mark);
			aMapFragment.addMarks(list);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// Nothing is added to the map when the coordinates cannot be read.
			toastMsg(getString(R.string.nolocation));
		}
	}
	
	private void initView() {
		downDetail = (ViewGroup) findViewById(R.id.markDetail);
		detailName = (TextView) downDetail.findViewById(R.id.actionname);
		line = downDetail.findViewById(R.id.line);
		detailOwner = (TextView) downDetail.findViewById(R.id.actionowner);
		detailTime = (TextView) downDetail.findViewById(R.id.actiontime);
		detailAddress = (TextView) downDetail.findViewById(R.id.address);
		findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		fm = getFragmentManager();
		aMapFragment = new AMapFragment();
		aMapFragment.setNeedLocation(false);
		FragmentTransaction bt = fm.beginTransaction();
		bt.add(R.id.stage, aMapFragment);
		bt.commit();
		// Makes the fragment's map available at once for initData and for the relocate handler.
		fm.executePendingTransactions();
		// The title bar's right-hand button is used here as the relocate control.
		Button relocate = (Button) findViewById(com.galnovex.utils.R.id.common_title_crm_rightbtn);
		relocate.setText(getString(R.string.relocated));
		relocate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AMap aMap = aMapFragment.getaMap();
				aMap.getUiSettings().setMyLocationButtonEnabled(true);
				// Makes this activity the position provider, so AMap calls activate when the layer
				// is switched on in the next line.
				aMap.setLocationSource(ReLocationObjectMapActivity.this);
				aMap.setMyLocationEnabled(true);
				MyLocationStyle myLocationStyle;
				myLocationStyle = new MyLocationStyle();
				myLocationStyle.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.maplocation));
				// Anchor (0.5, 0.5) centres the icon on the reported position.
				myLocationStyle.anchor(0.5f, 0.5f);
				aMap.setMyLocationStyle(myLocationStyle);
				BaseMark base = new BaseMark();
				// getMyLocation is null until the map has a fix; base then keeps its default
				// coordinates.
				if (aMap.getMyLocation() != null) {
					base.latitude = aMap.getMyLocation().getAltitude();
					base.longitude = aMap.getMyLocation().getLongitude();
				}
				aMapFragment.addMarks(new ArrayList<BaseMark>());
			}
		});
	}
  private void requestAddress(AMapLocation location) {
    LatLonPoint loc = new LatLonPoint(location.getLatitude(), location.getLongitude());
    // Reverse-geocode query with a 1 m radius around the given fix.
    RegeocodeQuery query = new RegeocodeQuery(loc, 1, GeocodeSearch.AMAP);
    geocodeSearch.getFromLocationAsyn(query);
  }
  private void showExa() {
    line.setVisibility(View.VISIBLE);
    detailOwner.setVisibility(View.VISIBLE);
    detailTime.setVisibility(View.VISIBLE);
    detailAddress.setVisibility(View.VISIBLE);
  }
  private void dismissExa() {
    line.setVisibility(View.GONE);
    detailOwner.setVisibility(View.GONE);
    detailTime.setVisibility(View.GONE);
    detailAddress.setVisibility(View.GONE);
  }
	/**
	 * Called by AMap once the my-location layer is enabled; the body is empty and keeps no
	 * reference to the listener.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		
	}
	@Override
	public void deactivate() {
		
	}
	
	@Override
	public void onMapClick(double lantitude, double longitude) {
		// INVISIBLE hides the panel but keeps its layout space.
		downDetail.setVisibility(View.INVISIBLE);
	}
}
