/*
 * Shows branch stores either on a map or as a list, swapping the two fragments with a flip
 * animation. onCreate configures a location client, and the map fragment starts it once it creates
 * its view. The first fix marks the user's position, centers the map and starts a background
 * web-service request for all stores. The worker thread leaves the SOAP result in a field and
 * posts message 1 to a main-thread handler, which parses stores into the shared static list, adds
 * map markers and refreshes the list adapter. Map view, controller, location client, adapter and
 * store list are static so the nested static fragments can reach them.
 */
package com.priraren.utour.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyApplication;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.TourBranchListAdapter;
import com.priraren.utour.models.AllStore;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "ValidFragment", "NewApi", "HandlerLeak" })
public class UtourTodayActivity extends FragmentActivity {
	// Set by BranchMapViewFragment.onCreateView; the lifecycle methods below use it without a null
	// check, so the map fragment's view must exist before they run.
	private static MapView mMapView = null;
	private static MapController mMapController;
	
	private MyProgressDialog progressDialog = null;
	
	private BranchMapViewFragment branchMapViewFragment;
	private UtourBranchesListFragment branchListViewFragment;
	
	// Markers built from storeList by the handler; items are added on each response and never
	// removed.
	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	
	// Static so BranchMapViewFragment can start it; it must be created before setContentView
	// inflates that fragment.
	private static LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	// First location fix; while null, the listener accepts a fix and onRestart asks for one, and
	// once set, later fixes are ignored.
	private BDLocation bLocation;
	
	private ImageView convertView;
	private ImageView newsImg;
	
	private FragmentTransaction ft;
	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	
	// True while the map is shown and the button offers the list; flipped on every click before
	// the animation starts.
	private boolean convertFlag = true;
	
	private SoapObject resultObj;
	// Shared between the handler, which fills it, and the list fragment's adapter; cleared here
	// because a static list outlives a recreated activity.
	static List<AllStore> storeList = new ArrayList<AllStore>();
	private static TourBranchListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeList.clear();

		// The map manager lives on the application so it is created once, and it is initialised
		// before setContentView inflates the MapView.
		MyApplication app = (MyApplication)this.getApplication();
		if(app.mBMapManager == null){
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", 
					new MyApplication.MyGeneralListener());
		}

		mLocationClient = new LocationClient(getApplicationContext()); 
		mLocationClient.registerLocationListener(myListener); 
		LocationClientOption option = new LocationClientOption(); 
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// Fixes arrive every 5000 ms as bd09ll latitude/longitude, but only the first one is used.
		option.setScanSpan(5000);
		option.disableCache(true);
		mLocationClient.setLocOption(option);   

		setContentView(R.layout.utourtoday);
		
		// The list fragment starts hidden so the map shows first, matching convertFlag true and
		// the list icon.
		ft = this.getSupportFragmentManager().beginTransaction();
		
		branchMapViewFragment = (UtourTodayActivity.BranchMapViewFragment) this.getSupportFragmentManager()
				.findFragmentById(R.id.branch_map_fragment);
		branchListViewFragment = (UtourBranchesListFragment) this.getSupportFragmentManager()
				.findFragmentById(R.id.branch_list_fragment);
		
		ft.hide(branchListViewFragment);
		ft.commit();
		convertView = (ImageView)this.findViewById(R.id.convert_branch_view_btn);
		convertView.setBackgroundResource(R.drawable.list_icon);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(convertFlag){
					convertView.setBackgroundResource(R.drawable.map_icon);
					((TextView) findViewById(R.id.convert_branch_view_text)).setText("地图");
					convertFlag = false;
				}else{
					convertView.setBackgroundResource(R.drawable.list_icon);
					((TextView) findViewById(R.id.convert_branch_view_text)).setText("列表");
					convertFlag = true;
				}
				final Fragment visFragment;
				final Fragment invisFragment;
				
		        // The fragment that is currently visible is the one rotated away; the hidden one
		        // is rotated in.
		        if (branchMapViewFragment.isHidden()) {
		            visFragment = branchListViewFragment;
		            invisFragment = branchMapViewFragment;
		        } else {
		        	visFragment = branchMapViewFragment;
		        	invisFragment = branchListViewFragment;
		        }
		        // rotate the shown fragment away, then swap and rotate the hidden one in
	            ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visFragment.getView(), "rotationY", 0f, 90f);
	            visToInvis.setDuration(500);
	            visToInvis.setInterpolator(accelerator);
	            final ObjectAnimator invisToVis = ObjectAnimator.
	                ofFloat(invisFragment.getView(), "rotationY", -90f, 0f);
	            invisToVis.setDuration(500);
	            invisToVis.setInterpolator(decelerator);
	            // A committed transaction cannot be reused, so the swap opens a new one at the
	            // halfway point, hides the old fragment, shows the new one and starts the second
	            // 500 ms half.
	            visToInvis.addListener(new AnimatorListenerAdapter() {
	                @Override
	                public void onAnimationEnd(Animator anim) {
	                	ft = getSupportFragmentManager().beginTransaction();
	                	ft.hide(visFragment);
	                	invisToVis.start();
	                	ft.show(invisFragment);
	                	ft.commit();
	                }
	            });
	            visToInvis.start();
			}
		});
		newsImg = (ImageView)this.findViewById(R.id.news_img_btn);
		newsImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UtourTodayActivity.this, ShowNewsActivity.class);
				startActivity(intent);
				
			}
		});
		
	}
	// Needs bLocation and mMapView set. Degrees become integer microdegrees, e.g. latitude 31.2304
	// gives 31230400. After marking and centering, it starts the store request, so stores load
	// once per first fix.
	private void locateAndMark(){
		MyLocationOverlay mLocationOverlay = new MyLocationOverlay(mMapView);
		LocationData locData = new LocationData();
		locData.latitude = bLocation.getLatitude();
		locData.longitude = bLocation.getLongitude();
		mLocationOverlay.setData(locData);
		mMapView.getOverlays().add(mLocationOverlay);
		mMapController.animateTo(new GeoPoint((int)(bLocation.getLatitude() * 1e6), 
				(int)(bLocation.getLongitude() * 1e6)));
		getAllStores();
	}
	// 新版系统把<fragment>交给系统的Fragment，这里交回support库
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return super.onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	// Only the first non-null fix is kept and acted on; every later callback is ignored by the
	// bLocation check.
	private class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null && bLocation == null){
				bLocation = location;
				locateAndMark();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
		
	}
	// Being static, it reaches the activity's state only through static fields: it binds mMapView
	// and mMapController, sets zoom 14 and starts the location client, which therefore needs
	// mLocationClient already built.
	public static class BranchMapViewFragment extends Fragment{

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.branch_map_view, null);
			mMapView = (MapView)view.findViewById(R.id.mapView);
			mMapController = mMapView.getController();
			mMapController.setZoom(14);
			mMapController.enableClick(true);
			mMapView.setBuiltInZoomControls(true);
			mLocationClient.start();
			
			return view;
		}
	}
	// Binds the adapter to the shared storeList, and the handler calls notifyDataSetChanged after
	// filling it. Clicking an item sends the store id as the "storeId" string extra, the same key
	// the map popup uses.
	public static class UtourBranchesListFragment extends Fragment{
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.branch_list_layout, null);
			ListView listView = (ListView)view.findViewById(R.id.branch_list_view);
			adapter = new TourBranchListAdapter(getActivity(), storeList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> ada, View v, int i, long arg3) {
					Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
					intent.putExtra("storeId", storeList.get(i).getStoreDepartmentId() + "");
					startActivity(intent);
				}
			});
			return view;
		}
	}
	// The network call runs on a worker thread. Message 1 is sent even after an exception, so the
	// handler always runs and dismisses the dialog, and resultObj stays null after a failed first
	// request.
	private void getAllStores(){
		progressDialog = new MyProgressDialog(UtourTodayActivity.this);
		progressDialog.show();
		new Thread(){
			@Override
			public void run() {
				try{
					Map<String, Object> parameter = new HashMap<String, Object>();
					// The request sends an empty mapType and page "0".
					parameter.put("mapType", "");
					parameter.put("page", "0");
					
					resultObj = Util.webServiceRequest("App_getAllStore", parameter);
				}catch(Exception e){
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
	// Created during activity construction on the main thread, so handleMessage runs on the UI
	// thread where views and the adapter may be touched.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null result means the request threw or returned nothing; a timeout message is
				// shown instead of data.
				if(resultObj == null){
					progressDialog.dismiss();
					Toast.makeText(UtourTodayActivity.this, getResources()
							.getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
				}else{
					if(resultObj != null){
						// Expected shape: a "string" property holding "flag", whose "ret"
						// attribute is "1" for an error with an "info" message or "0" for stores
						// under "departmentStroeItem".
						SoapObject resultList = ((SoapObject)resultObj.getProperty("string"));
						SoapObject flagObj = (SoapObject)resultList.getProperty("flag");
						String ret = flagObj.getAttribute("ret").toString();
						if(ret.equals("1")){
							String info = flagObj.getAttribute("info").toString();
							Toast.makeText(UtourTodayActivity.this, info, Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}else if(ret.equals("0")){
							SoapObject stores = (SoapObject)resultList.getProperty("departmentStroeItem");
							for(int i = 0; i < stores.getPropertyCount(); i++){
								SoapObject store = (SoapObject)stores.getProperty(i);
								String storeId = store.getAttribute("departmentID").toString();
								String name = store.getAttribute("departmentStroe").toString();
								String tel = store.getAttribute("tel").toString();
								String address = store.getAttribute("address").toString();
								String lat = store.getAttribute("lat").toString();
								String lon = store.getAttribute("lon").toString();
								AllStore allStore = new AllStore();
								// Id, lat and lon are parsed from strings; non-numeric text throws
								// NumberFormatException here on the main thread.
								allStore.setStoreDepartmentId(Integer.valueOf(storeId));
								allStore.setDepartmentStore(name);
								allStore.setTel(tel);
								allStore.setAddress(address);
								allStore.setLat(Double.valueOf(lat));
								allStore.setLon(Double.valueOf(lon));
								
								storeList.add(allStore);
							}
						}
						// Every store becomes a marker in microdegrees, e.g. longitude 121.4737
						// gives 121473700, titled with the store name and with the id string as
						// snippet, which the popup click reads back.
						for(AllStore store : storeList){
							OverlayItem overlay = new OverlayItem(new GeoPoint(
									(int)(store.getLat() * 1e6), 
									(int)(store.getLon() * 1e6)), 
									store.getDepartmentStore(), 
									(store.getStoreDepartmentId() + ""));
							overlay.setMarker(getResources().getDrawable(R.drawable.find_brance_point));
							mGeoList.add(overlay);
						}
						progressDialog.dismiss();
						Drawable marker = UtourTodayActivity.this.getResources().
								getDrawable(R.drawable.find_brance_point);
						// A fresh overlay starts empty, so addItem runs whenever mGeoList has at
						// least one marker.
						MyOverLay mOverlay = new MyOverLay(marker, UtourTodayActivity.this, mMapView);
						mMapView.getOverlays().add(mOverlay);
						if(mOverlay.size() < mGeoList.size()){
							mOverlay.addItem(mGeoList);
						}
						// Redraws the map, then tells the list adapter that the shared storeList
						// changed.
						mMapView.refresh();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onPause() {
		// The map view is hidden and paused along with the activity, and shown and resumed again
		// in onResume.
		mMapView.setVisibility(View.INVISIBLE);
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		MyApplication app = (MyApplication)this.getApplication();
		// Rebuilds the map manager if the application no longer holds one.
		if(app.mBMapManager == null){
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", 
					new MyApplication.MyGeneralListener());
		}
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	// Asks before exiting. On confirm, user preferences are cleared unless isAutoLogin is nonzero
	// (a missing key counts as 0), then the process is killed and the application exits.
	private void exitAppMethod(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().
			getString(R.string.exitMsg));
		builder.setPositiveButton(getResources().
			getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					int isAutoLogin = getSharedPreferences("utour_userInfo", Context.MODE_PRIVATE).getInt("isAutoLogin", 0);
					if(isAutoLogin == 0){
						getSharedPreferences("utour_userInfo", Context.MODE_PRIVATE).edit().clear().commit();
					}
					MyActivity.killMyProcess();
					MyApplication.getInstance().exit();
				}
		});
		builder.setNegativeButton(getResources().
			getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// If no fix has arrived yet and the client is running, another fix is requested on return
		// to the activity.
		if(bLocation == null && mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back opens the exit dialog instead of finishing the activity.
		exitAppMethod();
	}

	@Override
	protected void onDestroy() {
		// 停止定位
		mLocationClient.unRegisterLocationListener(myListener);
		// The listener is unregistered before the client stops, so no callback reaches a destroyed
		// activity.
		mLocationClient.stop();
		super.onDestroy();
	}
	
		// Store markers with one shared popup; pop.mLayerID records the tapped item's index so the
		// popup click can read that item's snippet, the store id, and open its details.
		private class MyOverLay extends ItemizedOverlay<OverlayItem>{
			private Context mContext = null;
			PopupOverlay pop = null;
			public MyOverLay(Drawable defaultMarker, Context context, MapView mapView) {
				super(defaultMarker, mapView);
				mContext = context;
				pop = new PopupOverlay(UtourTodayActivity.mMapView, new PopupClickListener (){
					
					@Override
					public void onClickedPopup(int index) {
						Intent intent = new Intent(UtourTodayActivity.this, BranchDetailActivity.class);
						int id = pop.mLayerID;
						intent.putExtra("storeId", getItem(id).getSnippet());
						startActivity(intent);
					}
					
				});
			}
			
			@Override
			protected boolean onTap(int i){
				// The popup is a layout holding the store title, drawn into a bitmap and shown at
				// the item's point.
				View popview = LayoutInflater.from(mContext).inflate(R.layout.custom_info_window, null);
				TextView titleText = (TextView) popview.findViewById(R.id.title);
				titleText.setText(getItem(i).getTitle());
				Bitmap popbitmap = Util.convertViewToBitmap(popview);
				pop.mLayerID = i;
				pop.showPopup(popbitmap, getItem(i).getPoint(), 35);
				return true;
			}
			@Override
			public boolean onTap(GeoPoint pt, MapView mapView){  
				if (pop != null){  
					pop.hidePop();  
				}  
				super.onTap(pt,mapView);  
				return false;  
		    } 
		}
}
