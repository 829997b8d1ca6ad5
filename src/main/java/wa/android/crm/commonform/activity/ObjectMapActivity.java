/*
 * Shows one stored location as a marker on an AMap map fragment and, for action records, a detail
 * panel with name, owner, time and address. onCreate sets up the reverse geocoder, builds the
 * views, attaches the map fragment at once, then reads the "location" extra and places the marker.
 * When the location's islocal flag is "2", addMark also starts an asynchronous reverse geocode.
 * Its callback stores the formatted address, sets the flag to "1" and calls addMark again. Tapping
 * the map hides the detail panel.
 */
package wa.android.crm.commonform.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.Location;
import wa.android.crm.map.AMapFragment;
import wa.android.crm.map.AbsMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.crm.map.WindowMark;
import wa.android.yonyoucrm.R;

public class ObjectMapActivity extends BaseActivity implements
		AbsMapFragment.MapClickListener ,GeocodeSearch.OnGeocodeSearchListener{

	/**
	 * Read from the "location" intent extra; shared by addMark and onRegeocodeSearched, which
	 * writes the resolved address back into it.
	 */
	private Location location;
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
		// Created before initData because addMark may send a query straight away.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// initView must run first: it attaches the map fragment and finds the detail views that
		// addMark and its click listener use.
		initView();
		initData();
	}

	private void initData() {
		location = (Location) getIntent().getSerializableExtra("location");
		addMark(location);
	}

	/**
	 * With an "actionName" extra the marker is a plain BaseMark whose click fills and shows the
	 * detail panel; without it, a WindowMark carrying the address as des. Missing or unparsable
	 * GPS data ends in the catch with a toast and no marker.
	 */
	private void addMark(final Location location) {
    Intent intent = getIntent();
    final String actionName = intent.getStringExtra("actionName");
    final String acitonOwner = intent.getStringExtra("acitonOwner");
		final String stringExtra = intent.getStringExtra("actionCreattime");
		try {
			final String actionCreattime = stringExtra;
      BaseMark b;
      if (actionName != null) {
        b = new BaseMark();
        b.listener= new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            downDetail.setVisibility(View.VISIBLE);
            showExa();
            detailOwner.setText(acitonOwner);
            detailAddress.setText(location.getAddress());
            detailTime.setText(actionCreattime);
            detailName.setText(actionName);
          }
        };
      } else {
        b = new WindowMark();
        ((WindowMark)b).des = location.getAddress();
      }
			// Coordinates arrive as strings; text that is not a number throws
			// NumberFormatException, which the catch below handles.
			b.latitude = Double.parseDouble(location.getGpslocation()
					.getWlatitude());
			b.longitude = Double.parseDouble(location.getGpslocation()
					.getJlongitude());
			// address not resolved yet: look it up by reverse geocoding
			if ("2".equals(location.getIslocal())) {
			  // Asks for the address within a 10 m radius of the marker; the answer comes back
			  // later in onRegeocodeSearched.
			  geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(b.latitude, b.longitude), 10, GeocodeSearch.AMAP));
      }
      b.markColor = 2;
			aMapFragment.setMapClickListener(this);
			ArrayList<BaseMark> list = new ArrayList<BaseMark>(1);
			list.add(b);
			aMapFragment.addMarks(list);
			// Zooms to level 16, then centres on the marker in a separate camera move.
			aMapFragment.getaMap().moveCamera(CameraUpdateFactory.zoomTo(16));
			aMapFragment.getaMap().moveCamera(
					CameraUpdateFactory.changeLatLng(new LatLng(b.latitude,
							b.longitude)));
		} catch (RuntimeException e) {
			// Catches NumberFormatException from parsing and NullPointerException when the
			// location or its GPS data is absent.
			e.printStackTrace();
			toastMsg(getString(R.string.nolocation));
		}
	}
	
	private void initView() {
	  findViewById(R.id.lace).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title);
		tv.setText(getString(R.string.location));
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
		// Runs the add transaction now rather than later, so getaMap() returns a usable map when
		// initData runs right after.
		fm.executePendingTransactions();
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
	
	@Override
	public void onMapClick(double lantitude, double longitude) {
		// INVISIBLE keeps the panel's layout space, unlike GONE.
		downDetail.setVisibility(View.INVISIBLE);
	}

  @Override
  public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
  }
  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    // 1000 is the success code of the geocoding service
    if (rCode == 1000) {
      // On success the address is replaced and the flag set to "1", so the re-run of addMark
      // places the marker again without starting another lookup. Other result codes leave the
      // first marker as it is.
      location.setAddress(result.getRegeocodeAddress().getFormatAddress());
      location.setIslocal("1");
      addMark(location);
    }
  }
}
