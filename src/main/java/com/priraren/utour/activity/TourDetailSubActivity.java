/*
 * Shows one tour line's details on a swipeable pager of fragments, loaded from a SOAP web service.
 * A background thread fetches the line by the intent's lineId, or later by a chosen group date,
 * and posts a message to the main-thread handler. The handler parses the reply, rebuilds every
 * page, rewires the tab buttons and records the line in a local history table. Pages run in a
 * fixed order: group info, one page per trip day, pictures, then remarks, and the tab highlight
 * follows the selected page. A second request fetches a coin tip, shown in a dialog that can lead
 * to registration.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyFragmentPagerAdapter;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.customview.TourJourneyFragments;
import com.priraren.utour.customview.TourLineDetailTuanInfoAdapter;
import com.priraren.utour.customview.TourPicsFragment;
import com.priraren.utour.customview.TourRemarkFragment;
import com.priraren.utour.models.TuanEntity;
import com.priraren.utour.onekeyshare.ShareAllGird;
import com.priraren.utour.utils.DBHelper;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles", "HandlerLeak" })
public class TourDetailSubActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView tvTabTuanInfoImg, tvTabJourneyImg, tvTabPicsImg,
			tvTabContentImg;// 线路详情Tab页面底部标签
	private RelativeLayout tvTabTuanInfoLayout, tvTabJourneyLayout,
			tvTabPicsLayout, tvTabContentLayout;// 线路详情Tab标签布局
	private RelativeLayout backImg;// 返回
	private RelativeLayout getBranchLay;// 寻找最近的分店
	private RelativeLayout getUCoinLay;// 领取优币
	private RelativeLayout contactUsLay;// 联系我们
	private ImageView shareView;// 分享按钮
	private ViewPager mPager;// 页卡内容
	// Count of trip-day pages, reset after each load, so the tab targets and page-change ranges
	// know that pictures sit at NUM + 1 and remarks at NUM + 2.
	private int NUM = 0;// 行程页的个数
	private TextView tourNameText, tourPriceText;// 相关线路信息
	private MyFragmentPagerAdapter adapter;
	private ArrayList<Fragment> journeyFragmentList = new ArrayList<Fragment>();// 行程Fragment容器
	private MyProgressDialog progressDialog = null;// 等待
	// Handed to the pager adapter; the handler refills it in place and then calls
	// notifyDataSetChanged, so its order defines the page positions.
	private ArrayList<Fragment> allList = new ArrayList<Fragment>();// 所有的Fragment容器
	private List<Map<String, String>> tripList = new ArrayList<Map<String, String>>();// 线路行程信息
	// Built fresh from the promotion children on each successful load and stays null until then.
	private List<TuanEntity> tuanInfoList;// 团信息
	private ArrayList<String> imageList = new ArrayList<String>();// 主题图片URL集合
	private String promotionContent = "";
	// Written by the request threads and read by the handler only after the what=1 message
	// arrives, so that message is the handoff between the threads.
	private SoapObject resultObj;// 调用Webservice返回的结果
	private SoapObject tipObject;// UCOIN提示信息
	private String lineName = "";// 线路名称
	// Appended after the line name in the share text; both stay empty until a load succeeds.
	private String shareUrl = "";
	private SharedPreferences login_sp;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tourdetail);
		resources = getResources();
		//获取本地用户信息sharepreference
		login_sp =getSharedPreferences("utour_userInfo", MODE_PRIVATE);
		InitViewPager();
		InitTextView();
		getDatas();// 获取数据
		AbstractWeibo.initSDK(this);
	}

	/**
	 * 初始化组件
	 */
	private void InitTextView() {
		tourNameText = (TextView) findViewById(R.id.tourNameText);
		tourPriceText = (TextView) findViewById(R.id.tourDateAndPriceText);
		tvTabTuanInfoImg = (ImageView) findViewById(R.id.tab_tuanInfo_img);
		tvTabJourneyImg = (ImageView) findViewById(R.id.tab_journeyInfo_img);
		tvTabPicsImg = (ImageView) findViewById(R.id.tab_picsLabel_img);
		tvTabContentImg = (ImageView) findViewById(R.id.tab_remarkLabel_img);
		tvTabTuanInfoLayout = (RelativeLayout) findViewById(R.id.tab_tuanInfo_img_layout);
		tvTabJourneyLayout = (RelativeLayout) findViewById(R.id.tab_journeyInfo_img_layout);
		tvTabPicsLayout = (RelativeLayout) findViewById(R.id.tab_picsLabel_img_layout);
		tvTabContentLayout = (RelativeLayout) findViewById(R.id.tab_remarkLabel_img_layout);
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
		getUCoinLay = (RelativeLayout) findViewById(R.id.getUCoinBtn);
		getUCoinLay.setOnClickListener(this);
		contactUsLay = (RelativeLayout) findViewById(R.id.contactUsBtn);
		contactUsLay.setOnClickListener(this);
		getBranchLay = (RelativeLayout) findViewById(R.id.branchNearByBtn);
		getBranchLay.setOnClickListener(this);
		shareView = (ImageView) findViewById(R.id.shareImg);
		shareView.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager
	 * 
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewPager);
		//实例化适配
		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				allList);
		//设置适配器
		mPager.setAdapter(adapter);
		//设定当前最先显示到页
		mPager.setCurrentItem(0);
		//页面监听器
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 加载数据
	 */
	private void getDatas() {
		// Each request replaces the progressDialog field with a new dialog, and the handler
		// dismisses whichever one is current.
		progressDialog = new MyProgressDialog(TourDetailSubActivity.this);
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					String lineId = TourDetailSubActivity.this.getIntent()
							.getStringExtra("lineId");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("lineId", lineId);
					// webservice调用获取结果
					resultObj = Util.webServiceRequest("App_getLineDetailById",
							map);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				// Sent even after an exception, so the handler still runs and shows the timeout
				// toast when resultObj is null.
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	/**
	 * 根据团期ID加载数据
	 * 
	 * @param tuanId
	 */
	private void getDataTuan(final int tuanId) {
		progressDialog = new MyProgressDialog(TourDetailSubActivity.this);
		progressDialog.show();
		new Thread() {
			public void run() {
				// Cleared first so that a failed request shows the timeout toast instead of
				// redrawing the previously loaded line.
				resultObj = null;
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("tdid", tuanId);
					// webservice调用获取结果
					resultObj = Util.webServiceRequest(
							"App_getLineDetailByTid", map);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	/**
	 * 获取Ucoin提示
	 */
	private void getUcoinTip() {
		progressDialog = new MyProgressDialog(TourDetailSubActivity.this);
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					// webservice调用获取结果
					tipObject = Util.webServiceRequest("App_getUCoinTip", null);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 2;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	// Created on the main thread, so handleMessage runs there and may touch views; code 1 handles
	// a line reply and code 2 a coin tip reply.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(TourDetailSubActivity.this,
							getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
				} else if (resultObj != null) {
					String retInfo = "";
					String flag = "";
					String description = "";
					String tourPrice = "";
					String tourDate = "";
					String findSuccess = "";// 0 success ,1 faile
					// The reply wraps everything in a string element whose flag child carries ret:
					// 0 for success, or 1 for failure with the message in info.
					SoapObject result = (SoapObject) resultObj
							.getProperty("string");
					SoapObject flagObj = (SoapObject) result
							.getProperty("flag");
					findSuccess = flagObj.getAttribute("ret").toString();
					if (findSuccess.equals("1")) {
						// 返回的错误信息
						retInfo = flagObj.getAttribute("info").toString();
						Toast.makeText(TourDetailSubActivity.this, retInfo,
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
						// break leaves the switch, so on failure the current pages stay as they
						// were.
						break;
					} else if (findSuccess.equals("0")) {
						// 在主线程清空页面数据, 随后即通知适配器
						journeyFragmentList.clear();
						allList.clear();
						tripList.clear();
						imageList.clear();
						SoapObject lineItemObje = (SoapObject) result
								.getProperty("line");
						flag = lineItemObje.getAttribute("lineId").toString();
						tourPrice = lineItemObje.getAttribute("price")
								.toString();
						tourDate = lineItemObje.getAttribute("ctDate")
								.toString();
						lineName = lineItemObje.getAttribute("lineName")
								.toString();
						shareUrl = lineItemObje.getAttribute("shareUrl")
								.toString();
						SoapObject promotionContentItemObje = (SoapObject) lineItemObje
								.getProperty("promotionsContent");
						// Carriage returns become blank lines in the promotion text, while trip
						// and description text turn them into single newlines.
						promotionContent = promotionContentItemObje.getAttribute(
								"promotion").toString().replace("\r", "\n\n");
						// 拼团信息
						tuanInfoList = new ArrayList<TuanEntity>();
						// Each child of promotionsContent is one group date; tdid must parse as an
						// integer or Integer.valueOf throws.
						for (int x = 0; x < promotionContentItemObje
								.getPropertyCount(); x++) {
							SoapObject tuanInfoItem = (SoapObject) promotionContentItemObje
									.getProperty(x);
							String tdid = tuanInfoItem.getAttribute("tdid")
									.toString();
							String ctdate = tuanInfoItem.getAttribute("ctdate")
									.toString();
							String price = tuanInfoItem.getAttribute("price")
									.toString();
							TuanEntity tempEntity = new TuanEntity();
							tempEntity.settId(Integer.valueOf(tdid));
							tempEntity.settDate(ctdate);
							tempEntity.settPrice(price);
							tuanInfoList.add(tempEntity);
						}
						//行程信息
						SoapObject tripItemObj = (SoapObject) lineItemObje
								.getProperty("TripItem");
						// Each trip child yields one map titled by its 1-based day number, so the
						// third child gets the title 第 3 天行程:.
						for (int i = 0; i < tripItemObj.getPropertyCount(); i++) {
							SoapObject tripObj = (SoapObject) tripItemObj
									.getProperty(i);
							Map<String, String> map = new HashMap<String, String>();
							String tripPlan = tripObj
									.getProperty("AttractionsWay").toString()
									.replace("\r", "\n");
							String tripContent = tripObj.getProperty("content")
									.toString().replace("\r", "\n");
							String breakfastStr = tripObj
									.getProperty("HaveDinner").toString()
									.replace("\r", "\n");
							String hotelStr = tripObj
									.getProperty("CheckHotel").toString()
									.replace("\r", "\n");
							map.put("plan", tripPlan);
							map.put("meal", breakfastStr);
							map.put("hotel", hotelStr);
							map.put("content", tripContent);
							map.put("lineId", flag + "");
							map.put("title", "第 " + (i + 1) + " 天行程:");
							tripList.add(map);
						}
						SoapObject imgItem = (SoapObject) lineItemObje
								.getProperty("imageItem");
						// Image children are taken in order, and the first becomes the picture
						// page's lead image.
						for (int x = 0; x < imgItem.getPropertyCount(); x++) {
							String imgUrl = imgItem.getProperty(x)
									.toString();
							imageList.add(imgUrl);
						}
						description = lineItemObje.getProperty("description")
								.toString().replace("\r", "\n");
					}
					progressDialog.dismiss();
					// Pages are added in a fixed order that the tab listeners and
					// MyOnPageChangeListener depend on: index 0 is group info, 1..NUM the trip
					// days, NUM + 1 pictures and NUM + 2 remarks. With four trip days, pictures
					// sit at 5 and remarks at 6.
					Fragment firstFragment = TourDetailFirstFragment.newInstance(promotionContent, tuanInfoList);
					for (Map<String, String> map : tripList) {
						Fragment journeyDetailFragment = TourJourneyFragments
								.newInstance(map);
						journeyFragmentList.add(journeyDetailFragment);
					}

					Fragment remarksFragment = new TourRemarkFragment(
							description);
					allList.add(firstFragment);
					allList.addAll(journeyFragmentList);
					// Without images the picture page still exists, with an empty lead url and an
					// empty list, so page positions never shift.
					if (imageList.size() > 0) {
						allList.add(new TourPicsFragment(imageList.get(0),
								imageList, lineName));
					} else {
						allList.add(new TourPicsFragment("",
								new ArrayList<String>(), lineName));
					}
					allList.add(remarksFragment);
					NUM = journeyFragmentList.size();
					tvTabTuanInfoLayout
							.setOnClickListener(new MyOnClickListener(0));
					// The journey tab always jumps to the first trip day at index 1.
					tvTabJourneyLayout
							.setOnClickListener(new MyOnClickListener(1));
					tvTabPicsLayout.setOnClickListener(new MyOnClickListener(
							NUM + 1));
					tvTabContentLayout
							.setOnClickListener(new MyOnClickListener(NUM + 2));
					tourNameText.setText(lineName);
					// Limit -1 keeps trailing empty parts. Only a date with exactly three
					// dash-separated parts is shown as year, month and day with the price;
					// otherwise the label keeps its old text.
					String[] tourDateStr = tourDate.split("-", -1);
					if (tourDateStr != null && tourDateStr.length == 3) {
						tourPriceText.setText(tourDateStr[0] + "年"
								+ tourDateStr[1] + "月" + tourDateStr[2] + "日     "+"￥"
								+ tourPrice);
					}
					adapter.notifyDataSetChanged();

					SharedPreferences sp = getSharedPreferences("guide_sp",
							MODE_PRIVATE);
					// Defaults to true, so the guide screen opens on the first successful load;
					// the flag is then stored as false and later loads skip the guide.
					boolean isClose = sp.getBoolean("isClose", true);
					if (isClose) {
						Intent intent = new Intent(TourDetailSubActivity.this,
								TourGuideActivity.class);
						startActivity(intent);
						SharedPreferences.Editor editor = getSharedPreferences("guide_sp",
								MODE_PRIVATE).edit();
						editor.putBoolean("isClose", false);
						editor.commit();
					}
					// 对于已浏览过的旅游线路，存储到DB
					DBHelper dbHelper = new DBHelper(TourDetailSubActivity.this);
					Cursor c = dbHelper.query();
					if (c != null && c.getCount() == 10) {
						c.moveToLast();
						int first = c.getInt(1);
						dbHelper.del(first);
					}
					// A line that is already present is not inserted again, so repeated views add
					// no duplicate rows.
					Cursor tempCursor = dbHelper.queryByLineId(flag);
					if (tempCursor == null || tempCursor.getCount() < 1) {
						ContentValues cv = new ContentValues();
						cv.put("lineId", flag);
						dbHelper.insert(cv);
					}
					c.close();
					tempCursor.close();
					dbHelper.close();

				}
				break;
			case 2:
				if (tipObject == null) {
					progressDialog.dismiss();
					Toast.makeText(TourDetailSubActivity.this,
							getResources().getString(R.string.timeoutError),
							Toast.LENGTH_SHORT).show();
				} else if (tipObject != null) {
					SoapObject result = (SoapObject) tipObject
							.getProperty("string");
					SoapObject flagObj = (SoapObject) result
							.getProperty("flag");
					// Uses the same flag envelope as the line reply; on success the tip text sits
					// in the tip attribute of the result child.
					String findSuccess = flagObj.getAttribute("ret").toString();
					if (findSuccess.equals("1")) {
						// 返回的错误信息
						String retInfo = flagObj.getAttribute("info")
								.toString();
						Toast.makeText(TourDetailSubActivity.this, retInfo,
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					} else if (findSuccess.equals("0")) {
						SoapObject tipObj = (SoapObject) result
								.getProperty("result");
						String tip = tipObj.getAttributeAsString("tip");
						progressDialog.dismiss();
						// Both buttons use MyDialogListener, which tells them apart by its which
						// argument.
						new AlertDialog.Builder(TourDetailSubActivity.this)
								.setMessage(tip)
								.setPositiveButton(
										getResources().getString(
												R.string.confirm),
										new MyDialogListener())
								.setNegativeButton(
										getResources().getString(
												R.string.nextTime),
										new MyDialogListener()).create()
								.show();
					}
				}
				break;
			}
		}
	};

	// One listener serves all the header buttons and tells them apart by identity against the
	// stored views.
	public void onClick(View v) {
		if (v == backImg) {
			this.finish();
		} else if (v == getUCoinLay) {
			// A stored non-zero userId only shows the takeUcoinAlert toast; with no stored id,
			// which reads as 0, the tip request is made.
			int userId = login_sp.getInt("userId", 0);
			if (userId != 0) {
				Toast.makeText(TourDetailSubActivity.this,
						getResources().getString(R.string.takeUcoinAlert),
						Toast.LENGTH_SHORT).show();
			} else {
				getUcoinTip();
			}
		} else if (v == contactUsLay) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4001234567"));
			startActivity(intent);
		} else if (v == getBranchLay) {
			Intent intent = new Intent(TourDetailSubActivity.this,
					BranchAroundActivity.class);
			startActivity(intent);
		} else if (v == shareView) {
			Intent i = new Intent(this, ShareAllGird.class);
			i.putExtra("notif_title", getResources().getString(R.string.app_name));
			i.putExtra("title", getResources().getString(R.string.app_name));
			// The share text is the line name followed directly by its share url, with no
			// separator.
			i.putExtra("text", lineName + shareUrl);
			startActivity(i);
		}

	}

	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	// Holds a fixed page index chosen when the handler wires the tabs. A click only moves the
	// pager, and the page-change listener then updates the highlight.
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	// Maps a page position to its tab using NUM. With NUM 3, position 0 is group info, 1 to 3 are
	// trip days, 4 is pictures and 5 or above is remarks. The group-info marker is hidden, not
	// cleared, on the other pages.
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			if (position == 0) {
				tvTabTuanInfoImg.setVisibility(View.VISIBLE);
				tvTabTuanInfoImg.setBackgroundDrawable(resources.getDrawable(R.drawable.tour_detail_tab_on));
				tvTabJourneyImg.setBackgroundDrawable(null);
				tvTabPicsImg.setBackgroundDrawable(null);
				tvTabContentImg.setBackgroundDrawable(null);
			} else if (position >= 1 && position <= NUM) {
				tvTabTuanInfoImg.setVisibility(View.INVISIBLE);
				tvTabJourneyImg.setBackgroundDrawable(resources.getDrawable(R.drawable.tour_detail_tab_on));
				tvTabPicsImg.setBackgroundDrawable(null);
				tvTabContentImg.setBackgroundDrawable(null);
			} else if (position == NUM + 1) {
				tvTabTuanInfoImg.setVisibility(View.INVISIBLE);
				tvTabJourneyImg.setBackgroundDrawable(null);
				tvTabPicsImg.setBackgroundDrawable(resources.getDrawable(R.drawable.tour_detail_tab_on));
				tvTabContentImg.setBackgroundDrawable(null);
			} else if(position>NUM+1){
				tvTabTuanInfoImg.setVisibility(View.INVISIBLE);
				tvTabJourneyImg.setBackgroundDrawable(null);
				tvTabPicsImg.setBackgroundDrawable(null);
				tvTabContentImg.setBackgroundDrawable(resources.getDrawable(R.drawable.tour_detail_tab_on));
			}

		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	// Lists the group dates and optional promotion text; tapping a date asks the hosting activity
	// to reload the line by that date's id.
	@SuppressLint("ValidFragment")
	public static class TourDetailFirstFragment extends Fragment {
		// 数据存入Bundle, 页面被系统重建时仍可取回
		private String promotionContent;
		private List<TuanEntity> tuanInfoList;

		@SuppressWarnings("unchecked")
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			promotionContent = getArguments().getString("promotionContent");
			tuanInfoList = (List<TuanEntity>) getArguments().getSerializable("tuanInfoList");
		}

		/**
		 * Copies the list into a new ArrayList so it can be stored as Serializable; a null list
		 * throws from the copy constructor.
		 */
		public static TourDetailFirstFragment newInstance(String promotionContent, List<TuanEntity> tuanInfoList) {
			TourDetailFirstFragment f = new TourDetailFirstFragment();
			Bundle bundle = new Bundle();
			bundle.putString("promotionContent", promotionContent);
			bundle.putSerializable("tuanInfoList", new ArrayList<TuanEntity>(tuanInfoList));
			f.setArguments(bundle);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.tour_first, container,
					false);
			TextView promotionText = (TextView) rootView
					.findViewById(R.id.promotionContent);
			ListView tuanView = (ListView) rootView
					.findViewById(R.id.lv_tuanInfo_data);
			TourLineDetailTuanInfoAdapter tdta = new TourLineDetailTuanInfoAdapter(
					getActivity(), tuanInfoList);
			tuanView.setAdapter(tdta);
			// The host must be a TourDetailSubActivity, because the click casts getActivity() to
			// it; the tapped row's tId is passed to getDataTuan.
			tuanView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// 获取数据
					((TourDetailSubActivity) getActivity()).getDataTuan((tuanInfoList.get(position)).gettId());
				}

			});
			// The text view is made visible only when there is promotion content; otherwise its
			// state from the layout is left as it is.
			if (promotionText != null && !promotionContent.equals("")) {
				promotionText.setVisibility(View.VISIBLE);
				promotionText.setText(promotionContent);
			}
			return rootView;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	}

	// The positive button dismisses the dialog and opens RegisterUserActivity; the negative button
	// only dismisses it.
	private class MyDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				dialog.dismiss();
				Intent intent = new Intent(TourDetailSubActivity.this,
						RegisterUserActivity.class);
			
				startActivity(intent);
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			}
		}

	}
}
