/*
 * Shows a Baidu map centred on the device's first location fix, then loads the store list from a
 * web service and plots each store as a tappable marker. onCreate sets up the shared map manager,
 * the location client and the map; MyLocationListener takes the first fix and calls locateAndMark,
 * which centres the map and calls getAllStores. getAllStores makes the SOAP request on a worker
 * thread and posts message 1 to handler, which parses the reply on the main thread and adds a
 * MyOverLay of markers. Tapping a marker shows a popup, and tapping the popup opens
 * BranchDetailActivity with that store's id; the lifecycle overrides pass events on to the
 * MapView.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.priraren.utour.models.AllStore;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak") 
public class BranchAroundActivity extends MyActivity { 
	private RelativeLayout backImg;
	private static ImageView newsImg;
	private static MapView mMapView = null; 
	private MapController mMapController; 
	public BDLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient = null;
	/**
	 * Holds the first non-null fix; once it is set, later fixes are ignored and onRestart stops
	 * asking for a location.
	 */
	private BDLocation bLocation;
	private MyProgressDialog progressDialog = null;
	private SoapObject resultObj;
	private List<AllStore> storeList = new ArrayList<AllStore>();
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views after the worker thread posts.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://获取数据
				// resultObj is still null when the request threw or returned nothing, so only the
				// timeout toast is shown and no overlay is added.
				if(resultObj==null){
					progressDialog.dismiss();
					Toast.makeText(BranchAroundActivity.this, BranchAroundActivity.this.getResources().getString(R.string.timeoutError),
			                 Toast.LENGTH_SHORT).show();
				}
				if(resultObj!=null){
					// The reply is expected as "string" holding "flag", whose "ret" attribute is
					// "1" for an error (text in "info") or "0" for store data.
					SoapObject obj=(SoapObject) resultObj.getProperty("string");
					SoapObject flagObj=(SoapObject) obj.getProperty("flag");
					String ret=flagObj.getAttribute("ret").toString();
					if(ret.equals("1")){//返回错误信息
						String info=flagObj.getAttribute("info").toString();
						Toast.makeText(BranchAroundActivity.this, info,
				                 Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}else if(ret.equals("0")){//获取数据
						SoapObject departmentStroeItem=(SoapObject) obj.getProperty("departmentStroeItem");
						// Each child of departmentStroeItem is one store; Integer.valueOf and
						// Double.valueOf throw NumberFormatException if the id or coordinate text
						// is not numeric.
						for(int i=0;i<departmentStroeItem.getPropertyCount();i++){
							SoapObject item=(SoapObject) departmentStroeItem.getProperty(i);
							String departmentID=item.getAttribute("departmentID").toString();
							String departmentName=item.getAttribute("departmentStroe").toString();
							String tel=item.getAttribute("tel").toString();
							String address=item.getAttribute("address").toString();
							String lat=item.getAttribute("lat").toString();
							String lon=item.getAttribute("lon").toString();
							AllStore allStore=new AllStore();
							allStore.setStoreDepartmentId(Integer.valueOf(departmentID));
							allStore.setDepartmentStore(departmentName);
							allStore.setTel(tel);
							allStore.setAddress(address);
							allStore.setLat(Double.valueOf(lat));
							allStore.setLon(Double.valueOf(lon));
							storeList.add(allStore);
						}
					}
					// Degrees become integer microdegrees by multiplying by 1E6 and truncating,
					// e.g. lat 31.2304 gives 31230400. The snippet carries the store id as text,
					// which onClickedPopup later reads back.
					for(AllStore store:storeList){
						OverlayItem item = new OverlayItem(new GeoPoint((int) (store.getLat() * 1E6), (int) (store
								.getLon() * 1E6)), store.getDepartmentStore(),store.getStoreDepartmentId()+"");
						item.setMarker(getResources().getDrawable(R.drawable.find_brance_point));
						mGeoList.add(item);
					}
					progressDialog.dismiss();
					Drawable marker=getResources().getDrawable(R.drawable.find_brance_point);
					MyOverLay ov=new MyOverLay(marker,BranchAroundActivity.this,mMapView);
					mMapView.getOverlays().add(ov);
					// ov is new, so the guard skips addItem when the reply had no stores.
					if (ov.size() < mGeoList.size()) {
						ov.addItem(mGeoList);
					}
					// Needed so the newly added overlay is drawn.
					mMapView.refresh();
				}
				break;
			}
		};
	};
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
	super.onCreate(savedInstanceState); 
	MyApplication app = (MyApplication) this.getApplication();
	// The map manager lives on the application object and is shared across activities. onDestroy
	// destroys it and sets it to null, so each new visit creates and initialises it again before
	// setContentView inflates the MapView.
	if (app.mBMapManager == null) {
		app.mBMapManager = new BMapManager(getApplicationContext());
		app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",new MyApplication.MyGeneralListener());
	} 
	mLocationClient=new LocationClient(getApplicationContext());
	mLocationClient.registerLocationListener(myListener);
	// GPS on, full address, Baidu bd09ll latitude/longitude, and a fix every 5000 ms; only the
	// first usable fix is acted on.
	LocationClientOption option = new LocationClientOption();
    option.setOpenGps(true);//打开gps
    option.setAddrType("all");
    option.setCoorType("bd09ll");     //设置坐标类型
    option.setScanSpan(5000);
    option.disableCache(true);
    mLocationClient.setLocOption(option);
	setContentView(R.layout.branch_lay); 
	mMapView = (MapView) findViewById(R.id.BmapView);
	mMapController = mMapView.getController();
	mMapController.setZoom(15);
	mMapController.enableClick(true);
	mMapView.setBuiltInZoomControls(true);
	mLocationClient.start();
	backImg=(RelativeLayout) findViewById(R.id.back_img);
	backImg.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			BranchAroundActivity.this.finish();
		}
	});
	newsImg=(ImageView) findViewById(R.id.newsImg);
	newsImg.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(BranchAroundActivity.this, ShowNewsActivity.class);
			startActivity(intent);
		}
	});
    } 
	
	private class MyLocationListener implements BDLocationListener {
	/**
	 * Called every scan span; the null check on bLocation means the map is centred and stores are
	 * requested only once per activity.
	 */
	public void onReceiveLocation(BDLocation location) {//定位
		if(location!=null){
			if(bLocation==null){
				bLocation=location;
				locateAndMark();
			}
		}
	}

	public void onReceivePoi(BDLocation arg0) {

	}
	}
	
	/**
	 * Requires bLocation to be set; adds a marker for the user's position and moves the map centre
	 * there before loading stores.
	 */
	private void locateAndMark() {//定位并标记
		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mMapView);// 初始化一个显示用户当前位置的Overlay
		LocationData locationData = new LocationData();
		locationData.latitude = bLocation.getLatitude();
		locationData.longitude = bLocation.getLongitude();
		myLocationOverlay.setData(locationData);
		mMapView.getOverlays().add(myLocationOverlay);
		mMapController.animateTo(new GeoPoint((int) (bLocation.getLatitude() * 1E6),
				(int) (bLocation.getLongitude() * 1E6))); // 将point所指定的位置的经纬度显示到MapView中心
		// 获取店铺信息
		getAllStores();
	
	}
	
	private void getAllStores() {//标记店铺
    	progressDialog=new MyProgressDialog(BranchAroundActivity.this);
    	progressDialog.show();
		// The message is sent even when the request throws, so the handler always runs and
		// dismisses the progress dialog.
		new Thread(){
			@Override
			public void run() {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					// Request parameters: an empty map type and page "0".
					map.put("mapType", "");
					map.put("page","0");
					resultObj=Util.webServiceRequest("App_getAllStore", map);
				}catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
	
	/**
	 * Marker layer for the stores. pop.mLayerID records the index of the last tapped item, so the
	 * popup click can find which store was chosen.
	 */
	class MyOverLay extends ItemizedOverlay<OverlayItem>{
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;
		PopupOverlay	pop  = null;  
		public MyOverLay(Drawable marker,Context context,MapView mapview){
			super(marker,mapview);
			mContext = context;
			// Uses the index saved by onTap, not the popup's own index argument, to look up the
			// item; its snippet is passed on as "storeId".
			pop = new PopupOverlay(mMapView,new PopupClickListener() {
				
				@Override
				public void onClickedPopup(int index) {
					Intent intent = new Intent(BranchAroundActivity.this, BranchDetailActivity.class);
					int id = pop.mLayerID;
					intent.putExtra("storeId", getItem(id).getSnippet());
					startActivity(intent);
				}
			});
		}
		
		@Override
		protected boolean onTap(int index) {//覆写此方法响应热点点击事件
			// Inflates the info-window layout with the store name and turns it into a bitmap,
			// because the popup shows a bitmap rather than a view.
			View popview = LayoutInflater.from(mContext).inflate(R.layout.custom_info_window, null);
			TextView popText = (TextView)popview.findViewById(R.id.title);	       
			popText.setText(getItem(index).getTitle());	        
			Bitmap popbitmap = Util.convertViewToBitmap(popview);
			pop.mLayerID = index;    
			pop.showPopup(popbitmap, getItem(index).getPoint(), 35);
			
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			//在此处理MapView的点击事件
			if (pop != null){
				pop.hidePop();
			}
			super.onTap(pt,mapView);	
			return false;
		}

	}

	@Override 
	protected void onPause() { 
	// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.setVisibility(View.INVISIBLE);
	    // The map is hidden and paused in step with the activity so it does no drawing while the
	    // activity is in the background.
	    mMapView.onPause(); 
	super.onPause(); 
	} 

	@Override 
	protected void onResume() { 
	// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.setVisibility(View.VISIBLE);
	    mMapView.onResume(); 
	super.onResume(); 
	} 
	
	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
	super.onSaveInstanceState(outState); 
	// Lets the MapView keep its own state through activity recreation.
	mMapView.onSaveInstanceState(outState); 
	} 
	
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) { 
	super.onRestoreInstanceState(savedInstanceState); 
	mMapView.onRestoreInstanceState(savedInstanceState); 
	} 
	
	@Override 
	protected void onDestroy() { 
		// 停止定位, 释放地图
		mLocationClient.unRegisterLocationListener(myListener);
		// Location updates stop before the map is destroyed. The shared manager is released last,
		// after this activity's MapView is gone.
		mLocationClient.stop();
		mMapView.destroy();
		MyApplication app = (MyApplication) this.getApplication();
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
  super.onDestroy(); 
 } 
	
	@Override
	 protected void onRestart() {
	    super.onRestart();
	    // If no fix has arrived yet and the client is running, a new location request is made so
	    // that store loading can still start.
	    if(bLocation==null){
	    	if (mLocationClient != null && mLocationClient.isStarted()) {
	    		mLocationClient.requestLocation();
	    	}
	    }
	}
}
