/*
 * Shows a map of destinations fetched from a web service and, when a marker is tapped, a popup
 * list of tour lines from the chosen start place to that destination. Network calls run on plain
 * background threads and post Message objects to one Handler on the main thread. what=1 carries
 * the marker overlay after the destination request, what=2 carries the tour-line response, and
 * arg1=1 marks a fresh search whose list must be cleared first. The destination response also
 * fills the start-place drop-down, so startPlace and startPlaceText are only set once that
 * response succeeds. Pull-to-refresh and load-more reuse the last startPlace and destPlace and
 * page through results with loadMoreTime.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.priraren.utour.R;
import com.priraren.utour.customview.DestLineAdapter;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyApplication;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.PopMenu;
import com.priraren.utour.customview.PullDownListView;
import com.priraren.utour.models.AllDest;
import com.priraren.utour.models.DestLine;
import com.priraren.utour.utils.ImageUtil;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class WorldDestinationActivity extends MyActivity implements PullDownListView.OnRefreshListioner{
	public MapView mMapView = null;
	private View tourListView;
	
	private TextView destPlaceText;//查询条件显示信息
	
	private Handler mHandlerList = new Handler();//处理刷新、加载
	
	private PullDownListView mPullDownView;
	private ListView mListView;
	private RelativeLayout searchImg, historyImg;
	
	private MyProgressDialog progressDialog = null;
	/**
	 * Written by the worker thread in getAllDestinations and read by addMarkers on the main thread
	 * once message 1 arrives; addMarkers treats null as a timeout.
	 */
	private SoapObject resultObj;//地图上的所有目的地
	private SoapObject destLineObj;//联动列表信息
	/**
	 * Accumulates every marker built by addMarkers across loads; onRestart uses its emptiness to
	 * decide whether to fetch destinations again.
	 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	
	private List<DestLine> dataList = new ArrayList<DestLine>();
	private DestLineAdapter adapter = null;
	
	private MyDestOverLay ov;
	
	private String startPlace;//出发地
	private String destPlace;//目的地
	
	private PopupWindow mPop;
	private int triHeight;//高度的1/3
	private int fifWidth;//宽度的1/5
	
	private PopMenu popMenu;
	private TextView startPlaceText;
	private RelativeLayout closePopLay;
	
	private RelativeLayout startPlaceLay;
	
	/**
	 * Next page number for load-more. Refresh resets it to 2 and asks for page 1, so the first
	 * load-more asks for page 2 and leaves 3, the next asks for 3, and so on.
	 */
	private int loadMoreTime = 2;//用于控制加载更多的时候获取相应页数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication app = (MyApplication) this.getApplication();
        // The map manager lives on the application object and is created here, before
        // setContentView inflates the MapView, only if no earlier screen created it.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",new MyApplication.MyGeneralListener());
        }
		
		setContentView(R.layout.activity_alldest);
		
		// initMapView also starts the destination request, so the progress dialog appears as the
		// screen opens.
		initMapView();
		
		searchImg = (RelativeLayout)findViewById(R.id.searchImg);
		searchImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorldDestinationActivity.this, ConditionSearchActivity.class);
				startActivity(intent);

			}
		});
		
		historyImg = (RelativeLayout)findViewById(R.id.btn_tour_history);
		historyImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorldDestinationActivity.this, TourListHistoryActivity.class);
				startActivity(intent);
				
			}
		});
		
		// The popup content is inflated once and kept; initPopWindow wraps this same view, so the
		// list, its adapter and the title text survive between popups.
		tourListView = View.inflate(this, R.layout.popup_menu_layout, null);
		
		destPlaceText = (TextView) tourListView.findViewById(R.id.destPlaceText);
		
		mPullDownView = (PullDownListView) tourListView.findViewById(R.id.search_list);
        mPullDownView.setRefreshListioner(this);
        mListView = mPullDownView.mListView;
		
		adapter = new DestLineAdapter(this,dataList);
		mListView.setAdapter(adapter);
		mListView.setSelection(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WorldDestinationActivity.this,TourDetailSubActivity.class);
				// List positions run one ahead of dataList, so position 1 opens dataList index 0.
				String lineId = dataList.get(position-1).getLineId();
				String lineName = dataList.get(position-1).getLineName();
				intent.putExtra("lineId", lineId);
				intent.putExtra("lineName", lineName);
				startActivity(intent);
			}
		});
		
		closePopLay = (RelativeLayout)tourListView.findViewById(R.id.close_pop_layout);
		closePopLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mPop is created by initPopWindow before the popup, and so this button, can be
				// shown.
				mPop.dismiss();
			}
		});
		
	}

	/**
	 * Applies worker results to the UI on the main thread. arg1 is 1 only for a fresh search from
	 * a marker tap, in which case the list is emptied before the new page is appended; message 1
	 * never sets arg1, so it never clears the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message message) {
			
			int isFirstInit = message.arg1;
			if (isFirstInit == 1) {
				dataList.clear();
				adapter.notifyDataSetChanged();
			} 

			switch (message.what) {
				case 1:
					// The overlay comes from getAllDestinations; the response itself is read from
					// resultObj rather than from the message.
					if(message.obj instanceof MyDestOverLay){
						MyDestOverLay tempOverLay = (MyDestOverLay) message.obj;
					
						progressDialog.dismiss();
						addMarkers(tempOverLay);
					}
					break;
				case 2:
					destLineObj = (SoapObject) message.obj;
					// null means the request threw or returned nothing, reported to the user as a
					// timeout.
					if(destLineObj==null){
						progressDialog.dismiss();
						Toast.makeText(WorldDestinationActivity.this, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
					}else if (destLineObj != null) {
						
						// Responses share one shape: a "string" element holding a "flag" whose ret
						// attribute is "1" for an error with an info message and "0" for success
						// with data; any other ret value adds nothing but still ends the dialog
						// and refreshes the list.
						SoapObject root = (SoapObject) destLineObj.getProperty("string");
						SoapObject flagObj = (SoapObject) root.getProperty("flag");
						String ret = flagObj.getAttribute("ret").toString();
						
						if(ret.equals("1")){
							String info = flagObj.getAttribute("info").toString();
							Toast.makeText(WorldDestinationActivity.this, info, Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
							
						}else if(ret.equals("0")){
							
							SoapObject destRoot = (SoapObject)root.getProperty("lines");
							for(int i = 0; i < destRoot.getPropertyCount(); i++) {
								SoapObject destItem = (SoapObject)destRoot.getProperty(i);
								String lineId = destItem.getAttribute("lineId").toString();
								String lineName = destItem.getAttribute("lineName").toString();
								String icon = destItem.getAttribute("icon").toString();
								
								DestLine destLine = new DestLine();
								destLine.setLineId(lineId);
								destLine.setLineName(lineName);
								destLine.setIcon(icon);
								dataList.add(destLine);
							}
						}
						
						progressDialog.dismiss();
						
						// Load-more is re-enabled after every response, even an empty page.
						mPullDownView.setMore(true);
						adapter.setFirstInit(isFirstInit);
						// On a fresh search the adapter is told the first line's id; the size
						// check keeps get(0) from failing on an empty result.
						if (isFirstInit == 1 && dataList.size()>0) {
							adapter.setFirstDestId(dataList.get(0).getLineId());
						}
						
						adapter.notifyDataSetChanged();
					}
					
					break;
				default:
					break;
			}
		};
	};
	
	private void initMapView(){
		mMapView = (MapView) findViewById(R.id.bmapView);
		MapController mMapController = mMapView.getController();
		// The centre is in millionths of a degree, the same scale addMarkers builds by multiplying
		// by 1e6.
		mMapController.setZoom(4);
		mMapController.enableClick(true);
		mMapController.setCenter(new GeoPoint(33541292,108067994));
		mMapView.setBuiltInZoomControls(true);

		// Clearing first leaves ov as the only overlay, which addMarkers later fills with markers.
		mMapView.getOverlays().clear();
		ov = new MyDestOverLay(null,mMapView);
		mMapView.getOverlays().add(ov);
	    getAllDestinations(ov);
	}
	
	/**
	 * type 1 reloads from page 1 and resets paging; type 2 fetches the next page and then advances
	 * loadMoreTime; any other type does nothing. Both use the start and destination from the last
	 * marker tap.
	 */
	private void addData(int type, boolean isFirstInit){
    	if (type == 1) {//加载刷新数据
    		loadMoreTime = 2;
    		getDestLinesByDest(startPlace, destPlace, 1, isFirstInit);
		} else if (type == 2) {//加载下一页数据
			getDestLinesByDest(startPlace, destPlace, loadMoreTime, isFirstInit);
			loadMoreTime++;
		}
    }
	
	/**
	 * Parses resultObj into destinations and start places, then turns each destination into a
	 * marker on the given overlay.
	 */
	private void addMarkers(MyDestOverLay ov){
		List<AllDest> list = new ArrayList<AllDest>();
		
		if(resultObj == null){
			progressDialog.dismiss();
			Toast.makeText(WorldDestinationActivity.this, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
		}else if (resultObj != null) {
			
			SoapObject root = (SoapObject) resultObj.getProperty("string");
			SoapObject flagObj = (SoapObject) root.getProperty("flag");
			String ret = flagObj.getAttribute("ret").toString();
			
			if(ret.equals("1")){
				String info = flagObj.getAttribute("info").toString();
				Toast.makeText(WorldDestinationActivity.this, info, Toast.LENGTH_LONG).show();
				
				progressDialog.dismiss();
				
			}else if(ret.equals("0")){
			
				// Each destinationItem child carries destId, destName, lat and lon attributes as
				// strings; a non-numeric value makes Integer.valueOf or Double.valueOf throw
				// NumberFormatException.
				SoapObject destRoot = (SoapObject)root.getProperty("destinationItem");
				for(int i = 0; i < destRoot.getPropertyCount(); i++) {
					SoapObject destItem = (SoapObject)destRoot.getProperty(i);
					String destId = destItem.getAttribute("destId").toString();
					String destName = destItem.getAttribute("destName").toString();
					String lat = destItem.getAttribute("lat").toString();
					String lon = destItem.getAttribute("lon").toString();
					
					AllDest destTmp = new AllDest();
					destTmp.setDestId(Integer.valueOf(destId));
					destTmp.setDestName(destName);
					destTmp.setLat(Double.valueOf(lat));
					destTmp.setLon(Double.valueOf(lon));
					
					list.add(destTmp);
				}
				
				final List<String> startList = new ArrayList<String>();
				// fromItem children are plain strings that become the start-place drop-down
				// entries.
				SoapObject startRoot = (SoapObject)root.getProperty("fromItem");
				for(int i = 0; i < startRoot.getPropertyCount(); i++) {
					String startPlaceString = startRoot.getPropertyAsString(i);
					startList.add(startPlaceString);
				}
				
				popMenu = new PopMenu(this);
				popMenu.addItems(startList);
				popMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
					
					@Override
					public void onItemClick(int index) {
						startPlaceText.setText(startList.get(index));
						startPlace = startList.get(index);
					}
				});
				startPlaceText = (TextView)findViewById(R.id.startPlaceText);
				// Until the user picks from the drop-down, the start place is whatever text the
				// layout already shows.
				startPlace = startPlaceText.getText().toString().trim();
				
				startPlaceLay = (RelativeLayout)findViewById(R.id.start_click_lay);
				startPlaceLay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popMenu.showAsDropDown(v);
					}
				});
				
			}
		
		}

		// Runs even after an error or null response, in which case list is empty and no markers
		// are added. Coordinates become integer microdegrees by truncation, e.g. lat 31.2345678
		// gives 31234567.
		for(AllDest destination : list) {
			OverlayItem item = new OverlayItem(new GeoPoint((int)(destination.getLat()*1e6),(int)(destination.getLon()*1e6)),
					destination.getDestName(), "");        
				
			item.setMarker(getResources().getDrawable(R.drawable.home_utour_android));
			mGeoList.add(item);
		}
	    
		// mGeoList holds every marker built so far, so the overlay is given the whole list only
		// when it has fewer items than that list.
		if (ov.size() < mGeoList.size()) {
			ov.addItem(mGeoList);
		}
		// Redraws the map so the new markers appear.
		mMapView.refresh();
	}
	
	private void getAllDestinations(final MyDestOverLay ov){
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		
		// The SOAP call runs off the main thread; its result goes to the shared field resultObj
		// and only the overlay travels in the message, so a failed call still sends message 1 and
		// the handler reports it.
		new Thread() {
			@Override
            public void run() {
				try {
					resultObj = Util.webServiceRequest("App_getAllDestinations",null);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				
				Message msg_listData = new Message();
	            msg_listData.what = 1;
	            msg_listData.obj = ov;
                handler.sendMessage(msg_listData);
			}
		}.start();
	}
	
	private void getDestLinesByDest(final String from, final String end, final int page, final boolean isFirstInit){
		// Only a fresh search shows a new dialog; refresh and load-more pass false and show none.
		if (isFirstInit) {
			progressDialog = new MyProgressDialog(this);
			progressDialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				// Created before the call so that a thrown request still sends a message, with obj
				// left null, which the handler reports as a timeout.
				Message msg_listData = new Message(); // 每次请求的结果随消息传递
				try {
					Map<String,Object> params = new Hashtable<String,Object>();
			        params.put("from", from);
			        params.put("destination", end);
			        // The page number goes to the service as a string, e.g. page 2 as "2".
			        params.put("page", page+"");
			        
			        msg_listData.obj = Util.webServiceRequest("App_getLinesByDest",params);
			        
			    } catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				
				msg_listData.what = 2;
				if (isFirstInit) {
					msg_listData.arg1 = 1;
				} else {
					msg_listData.arg1 = 0;
				}
			    handler.sendMessage(msg_listData);
			}
			
		}.start();
	}
	
	private void initPopWindow(){
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		// The popup is three fifths of the screen wide and two thirds tall less 50 pixels; on a
		// 1080 by 1920 display that is 648 by 1230.
		fifWidth = wm.getDefaultDisplay().getWidth()/5;
		triHeight = wm.getDefaultDisplay().getHeight()/3;
		
		// Created once and reused, so its size is fixed by the display at the first tap.
		if(mPop==null){
			mPop = new PopupWindow(tourListView,fifWidth*3,triHeight*2-50);
			
			mPop.setFocusable(true);
			mPop.setOutsideTouchable(false);
			
		}
		// A popup that is still open is closed so the caller can show it again at a fresh
		// position.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	@Override
    protected void onPause() {
		// The map is hidden before pausing and shown again in onResume.
		mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	MyApplication app = (MyApplication)this.getApplication();
        // Re-creates the shared map manager if it is null by now, before the map view resumes.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",new MyApplication.MyGeneralListener());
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
	
	private void exitAppMethod(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.exitMsg));

		builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// isAutoLogin defaults to 0 when absent; in that case every entry in
				// utour_userInfo is removed before the process ends, so the saved user info does
				// not outlive this run.
				int isAutoLogin=WorldDestinationActivity.this.getSharedPreferences("utour_userInfo",MODE_PRIVATE).getInt("isAutoLogin",0);
                if(isAutoLogin==0)
                    WorldDestinationActivity.this.getSharedPreferences("utour_userInfo",MODE_PRIVATE).edit().clear().commit();
                killMyProcess();
				MyApplication.getInstance().exit();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		exitAppMethod();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Destinations are fetched again only if no marker was ever built, for example after the
		// first request failed.
		if (mGeoList.size() == 0) {
			getAllDestinations(ov);
		}
	}
	
	@Override
	public void onRefresh() {
		// After a 1.5 second delay the list is emptied and page 1 is requested without a dialog;
		// onRefreshComplete runs right after the request starts, not when its data arrives, since
		// the request is asynchronous.
		mHandlerList.postDelayed(new Runnable() {
            public void run() {
                dataList.clear();
                adapter.notifyDataSetChanged();
                addData(1, false);
                mPullDownView.onRefreshComplete();
                mPullDownView.setMore(true);
            }
        }, 1500);
		
	}

	@Override
	public void onLoadMore() {
		// Requests the next page after the same 1.5 second delay; new rows are appended by the
		// handler when the response arrives, since arg1 is 0.
		mHandlerList.postDelayed(new Runnable() {
            public void run() {
            	addData(2, false);
            	mPullDownView.onLoadMoreComplete();
            	mPullDownView.setMore(true);
            }
        }, 1500);
	}
	
	/**
	 * Holds the destination markers; a tap on a marker opens the tour-line popup for that
	 * destination.
	 */
	class MyDestOverLay extends ItemizedOverlay<OverlayItem>{
		
		public MyDestOverLay(Drawable drawable,MapView mapView){
			super(drawable,mapView);
		}
		
		@Override
		protected boolean onTap(int index) {
			initPopWindow();
			// The marker title is the destination name set by addMarkers; it becomes destPlace for
			// later refresh and paging.
			destPlace = getItem(index).getTitle();
			destPlaceText.setText(startPlace + " - " + getItem(index).getTitle());
			// The popup is shown at the top of the map view, offset 45 by 90 dp converted to
			// pixels, before the fresh search starts with a dialog and a cleared list.
			mPop.showAtLocation((View) findViewById(R.id.bmapView), Gravity.TOP, 
					ImageUtil.convertDip2Px(WorldDestinationActivity.this, 45), 
					ImageUtil.convertDip2Px(WorldDestinationActivity.this, 90));
			addData(1, true);
			return true;
		}
		
		@Override
        public boolean onTap(GeoPoint pt, MapView mapView){
            // Returns false whatever super returns, so taps off the markers are reported as not
            // handled.
            super.onTap(pt, mapView);
            return false;
        }
		
	}
}
