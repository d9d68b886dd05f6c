/*
 * Shows the current bidding game and takes bids for it. onCreate starts getData, whose worker
 * thread stores the raw reply in result and messages handler. Handler case 1 parses the reply into
 * gameRecord and calls show(), which fills the labels and image and, for statuses 0 and 3, starts
 * runnable as a countdown re-posted every second on handlerTimer. The bid button opens a price
 * dialog that feeds checkAndSubmit. Its thread fills objectvalues and sends case 2, which can open
 * the success screen. gameRecord must be set before show(), the tick or any click that reads it.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyApplication;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.models.GameRecord;
import com.priraren.utour.onekeyshare.ShareAllGird;
import com.priraren.utour.utils.AsyncImageLoader;
import com.priraren.utour.utils.AsyncImageLoaderWithoutZoom;
import com.priraren.utour.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "CutPasteId", "HandlerLeak" })
public class GameTabActivity extends MyActivity implements
		View.OnClickListener {

	// Recreated for each request and dismissed by handler when the worker thread's message
	// arrives.
	private MyProgressDialog progressDialog = null;
	private AsyncImageLoaderWithoutZoom mImageLoader;
	private TextView leftTimeText, gameDescText, gameDatePriceText;
	private ImageView shareImg,game_rule_imgview,game_rule_last_result,game_rule_my_score,duobao_display_img;
	// result holds the raw game-info reply written by the getData thread and parsed in handler
	// case 1; info is the server text shown for status 1; phone is read from preferences before a
	// bid.
	private String info, phone, result;
	private SharedPreferences loginSp;
	// Null until a game-info reply parses fully, and reset to null when parsing fails; click
	// handlers check it before reading it.
	private GameRecord gameRecord = null;
	private RelativeLayout duobaoBtn,loadingLayout;
	private int userId;

	// 年月日 时分秒api格式
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	// Parses the day:hour:minute:second string built by calculateTimeLeft back into a Date so the
	// countdown parts can be read from a Calendar; dateFormat above reads the API's yyyyMMddHHmmss
	// timestamps.
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd:HH:mm:ss");
	// Drives the once-a-second countdown, kept apart from handler, which receives worker-thread
	// results.
	private Handler handlerTimer = new Handler();
	// Written by the bid thread in checkAndSubmit and read by handler case 2; case 1 declares its
	// own local with this name.
	private JSONObject objectvalues = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);


		// userId 0 means nobody is logged in; onClick and checkAndSubmit reread it because a login
		// can happen in between.
		loginSp = getSharedPreferences("utour_userInfo", Context.MODE_PRIVATE);
		userId = loginSp.getInt("userId", 0);

		// 初始化各控件
		duobao_display_img = (ImageView) findViewById(R.id.duobao_display_img);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.game_display_img_layout);
		gameDescText = (TextView) findViewById(R.id.game_name_desc_text);
		leftTimeText = (TextView) findViewById(R.id.leftTimeText);
		gameDatePriceText = (TextView) findViewById(R.id.game_date_price_text);
		duobaoBtn = (RelativeLayout) findViewById(R.id.duobao_submit_layout);
		duobaoBtn.setOnClickListener(this);
		
		game_rule_my_score = (ImageView) findViewById(R.id.game_rule_my_score);
		game_rule_my_score.setOnClickListener(this);
		game_rule_last_result = (ImageView) findViewById(R.id.game_rule_last_result);
		game_rule_last_result.setOnClickListener(this);
		game_rule_imgview = (ImageView) findViewById(R.id.game_rule_imgview);
		game_rule_imgview.setOnClickListener(this);
		
		
		shareImg = (ImageView) findViewById(R.id.shareImg);
		shareImg.setOnClickListener(this);

		// 添加一键分享
		AbstractWeibo.initSDK(this);
		
		mImageLoader = new AsyncImageLoaderWithoutZoom(this);
		
		// show() runs later, from handler case 1, once this reply arrives.
		getData();
	}
	
	
	
	// 获取夺宝游戏相关信息
	public void getData(){
		
		progressDialog = new MyProgressDialog(GameTabActivity.this);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				// A new Message has what 0, so an exception before what is set reaches handler
				// case 0 and shows the timeout toast.
				Message msg_listData = new Message();
				try {
					// 参数数组
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("method","App_getGameInfo"));
					
					result = Util.getHttpClient(Util.getGameUrl(),nameValuePair).toString();
					// A reply of "0" from the HTTP helper counts as a failed request; anything
					// else is treated as the JSON body.
					if (result.equals("0")) {
						msg_listData.what = 0;
					} else {
						msg_listData.what = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("mes", "Error:" + e.getMessage());
				}
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	

	// Countdown tick: recomputes the remaining time, rewrites the labels and reloads the image,
	// then re-posts itself after 1000 ms until show() or onDestroy removes it. Status 3 counts to
	// the start time, any other status to the end time.
	private Runnable runnable = new Runnable() {
		public void run() {
			String diffTimeString = "";
			Date endDate = null;
			if (gameRecord.getRes() != 3) {
				diffTimeString = calculateTimeLeft(gameRecord.getEndTime());
			} else if (gameRecord.getRes() == 3) {
				diffTimeString = calculateTimeLeft(gameRecord.getStartTime());
			}

			try {
				// For example "1:2:3:4" parses as day 1 at 02:03:04, so DAY_OF_YEAR gives 1 and
				// the label reads 1 天 2 时 3 分 4 秒.
				endDate = dateFormat2.parse(diffTimeString);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endDate);
			// A day part of 0 parses leniently as the last day of the previous month, whose
			// DAY_OF_YEAR would read 365, so a literal 0 is written instead.
			if (diffTimeString.split(":")[0].equals("0")) {
				leftTimeText.setText("0 天 "
						+ calendar.get(Calendar.HOUR_OF_DAY) + " 时 "
						+ calendar.get(Calendar.MINUTE) + " 分 "
						+ calendar.get(Calendar.SECOND) + " 秒 ");
			} else {
				leftTimeText.setText(calendar.get(Calendar.DAY_OF_YEAR) + " 天 "
						+ calendar.get(Calendar.HOUR_OF_DAY) + " 时 "
						+ calendar.get(Calendar.MINUTE) + " 分 "
						+ calendar.get(Calendar.SECOND) + " 秒 ");
			}
			gameDescText.setText(gameRecord.getName());
			gameDatePriceText.setText(getResources().getString(
					R.string.basePriceLabel)
					+ gameRecord.getBasePrice());
			try {
				loadImage(gameRecord.getImage(), duobao_display_img,loadingLayout);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handlerTimer.postDelayed(runnable, 1000);
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only case 2 uses obj: the bid thread puts the entered price there so it can be
			// forwarded to the success screen.
			String inputPrice = (String) msg.obj;
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				progressDialog.dismiss();
				try {
					// Each key read below is required; a missing one throws, and the catch drops
					// the record so no partial game is displayed.
					JSONObject objectvalues = new JSONObject(result);
					int res = objectvalues.getInt("ret");
		
					info = objectvalues.get("info").toString();
					gameRecord = new GameRecord();
					gameRecord.setRes(res);
					gameRecord.setGameId(objectvalues.getString("id"));
					gameRecord.setName(objectvalues.getString("name"));
					// The base price is reformatted to two decimals, e.g. "12.5" becomes "12.50";
					// checkAndSubmit compares bids against this string.
					gameRecord.setBasePrice(String.format("%.2f", Float.valueOf(objectvalues.getString("basePrice"))));
					gameRecord.setPointFlag(objectvalues.getString("pointFlag"));

					gameRecord.setStartTime(objectvalues.getString("addedtime"));
					gameRecord.setEndTime(objectvalues.getString("endTime"));
					gameRecord.setImage(objectvalues.getString("image"));
					gameRecord.setDesc(objectvalues.getString("desc"));
					gameRecord.setRule(objectvalues.getString("rule"));

				} catch (Exception e) {
					e.printStackTrace();
					// 数据不完整时不显示
					handlerTimer.removeCallbacks(runnable);
					gameRecord = null;
					Toast.makeText(GameTabActivity.this, getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
					// Breaking out here skips show(), which needs a record.
					break;
				}
				show();
				break;
			case 2:
				String ret;
				String tip;
				try {
					progressDialog.dismiss();
					// The tip is toasted whatever the outcome; a ret of "0" means the bid was
					// accepted.
					ret = objectvalues.get("ret").toString();
					tip = objectvalues.get("info").toString();
					Toast.makeText(GameTabActivity.this, tip, Toast.LENGTH_SHORT).show();
					if (ret.equals("0")) {
						// 跳转到成功界面
						Intent intent = new Intent(GameTabActivity.this,
								GameSubmitSuccActivity.class);
						intent.putExtra("gameName", gameRecord.getName());
						intent.putExtra("myPrice", inputPrice);
						// The raw end timestamp is passed as leftTime.
						intent.putExtra("leftTime", gameRecord.getEndTime());
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	private void show() {
		// Removing any pending tick first keeps a repeated show(), such as after onResume
		// refetches, from running two countdowns at once.
		handlerTimer.removeCallbacks(runnable);
		int ret = gameRecord.getRes();
		// Status 1 shows the server's info text and 2 the out-of-date text, with no tick
		// scheduled; status 0 counts down to the end time, 3 to the start time.
		if (ret == 1) {
			leftTimeText.setText(info);
		} else if (ret == 2) {
			leftTimeText.setText(getResources().getString(R.string.outofDate));
		} else {
			String diffTimeString = "";
			Date endDate = null;
			if (ret == 0) {
				diffTimeString = calculateTimeLeft(gameRecord.getEndTime());
			}else if(ret == 3){
				diffTimeString = calculateTimeLeft(gameRecord.getStartTime());
			}

			try {
				endDate = dateFormat2.parse(diffTimeString);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endDate);
			if (diffTimeString.split(":")[0].equals("0")) {
				leftTimeText.setText("0 天 "
						+ calendar.get(Calendar.HOUR_OF_DAY) + " 时 "
						+ calendar.get(Calendar.MINUTE) + " 分 "
						+ calendar.get(Calendar.SECOND) + " 秒 ");
			} else {
				leftTimeText.setText(calendar.get(Calendar.DAY_OF_YEAR) + " 天 "
						+ calendar.get(Calendar.HOUR_OF_DAY) + " 时 "
						+ calendar.get(Calendar.MINUTE) + " 分 "
						+ calendar.get(Calendar.SECOND) + " 秒 ");
			}

			handlerTimer.postDelayed(runnable, 1000);

		}
		gameDescText.setText(gameRecord.getName());
		gameDatePriceText.setText(getResources().getString(
				R.string.basePriceLabel)
				+ gameRecord.getBasePrice());

		// The image loads whatever the status, countdown or not.
		loadImage(gameRecord.getImage(), duobao_display_img,loadingLayout);
	}

	/**
	 * 计算api与手机时间差
	 * */ 
	private String calculateTimeLeft(String endTime) {

		// Returns the gap from now to a yyyyMMddHHmmss time as unpadded day:hour:minute:second, or
		// an empty string when the time does not parse.
		String returnTimeDiff = "";
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		try {
			Date endDate = dateFormat.parse(endTime);
			Calendar calendar = Calendar.getInstance();

			calendar.setTime(new Date());
			long timethis = calendar.getTimeInMillis();

			calendar.setTime(endDate);
			long timeend = calendar.getTimeInMillis();
			// Example: an end 1 d 2 h 3 min 4 s ahead gives diff 93784000 ms; dividing by nd gives
			// 1 and the successive remainders give 2, 3 and 4, so the result is "1:2:3:4". A past
			// time makes diff negative, and each nonzero part carries the minus sign.
			long diff = timeend - timethis;
			// 计算差多少天
			long day = diff / nd;
			// 计算差多少小时
			long hour = diff % nd / nh;
			// 计算差多少分钟
			long min = diff % nd % nh / nm;
			// 计算差多少秒//输出结果
			long sec = diff % nd % nh % nm / ns;
			returnTimeDiff = day + ":" + hour + ":" + min + ":" + sec;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnTimeDiff;
	}

	@Override
	public void onClick(View v) {
		if (v == duobaoBtn) {
			// Reread because the user may have logged in on LoginUserActivity since the last
			// check.
			userId = loginSp.getInt("userId", 0);
			// Checks run in order: no record, not logged in, closed (status 1 or 2), not started
			// (3); only the remaining statuses, such as 0, open the price dialog.
			if (gameRecord == null) {
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
			}else if (userId == 0) {
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.loginAlert), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(GameTabActivity.this, LoginUserActivity.class);
				startActivity(intent);
			} else if (gameRecord.getRes() == 1) {
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.outofDate), Toast.LENGTH_SHORT).show();
			}else if (gameRecord.getRes() == 2) {
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.outofDate), Toast.LENGTH_SHORT).show();
			} else if (gameRecord.getRes() == 3) {
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.notReady), Toast.LENGTH_SHORT).show();
			}  else {
				LayoutInflater factory = LayoutInflater.from(GameTabActivity.this);
				// The dialog view is inflated per click, so the price field is looked up in that
				// view when OK is pressed.
				final View textEntryView = factory.inflate(R.layout.prompt_dialog, null);
				AlertDialog dlg = new AlertDialog.Builder(GameTabActivity.this)
						.setTitle(getResources().getString(R.string.gameSubTitle))
						.setView(textEntryView)
						.setPositiveButton(getResources().getString(R.string.okText),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// input
										EditText myPriceText = (EditText) textEntryView.findViewById(R.id.et_my_price_text);
										String inputPrice = myPriceText.getText().toString();
										checkAndSubmit(inputPrice);
									}
								}).setNegativeButton(getResources().getString(R.string.thinkText), null).create();
				dlg.show();
			}
		} else if  (v == game_rule_last_result) {
			Intent intent = new Intent(GameTabActivity.this, GameLastResultActivity.class);
			startActivity(intent);
		} else if  (v == game_rule_my_score) {
			Intent intent = new Intent(GameTabActivity.this, GameMyRecordActivity.class);
			startActivity(intent);
		} else if ((v == game_rule_imgview || v == shareImg) && gameRecord == null) {
			Toast.makeText(GameTabActivity.this, getResources().getString(R.string.dataError), Toast.LENGTH_SHORT).show();
		} else if (v == game_rule_imgview) {
			Intent intent = new Intent(GameTabActivity.this, GameRuleContentActivity.class);
			intent.putExtra("gameRule", gameRecord.getRule());
			startActivity(intent);
		} else if (v == shareImg) {
			Intent i= new Intent(this, ShareAllGird.class);
            //指定标题  
			i.putExtra("notif_title", getResources().getString(R.string.app_name)); 
			//指定显示的文字
            i.putExtra("title", getResources().getString(R.string.app_name)); 
            //指定要分享的文本内容
            i.putExtra("text", "我正在玩众信旅游的夺宝奇兵游戏:"+gameRecord.getDesc()); 
            startActivity(i);
		}
		
	}

	
	/**
	 * 竞拍
	 * */ 
	protected void checkAndSubmit(String inputPrice) {
		// Login data is reread because the user may have logged in while the dialog was open.
		loginSp = getSharedPreferences("utour_userInfo", Context.MODE_PRIVATE);
		userId = loginSp.getInt("userId", 0);
		phone = loginSp.getString("phone", "");
		// Checks run in order: empty text, not a number, not above the base price. With a base of
		// "10.00", "10" is refused and "10.01" accepted.
		if (inputPrice.equals("")) {
			Toast.makeText(GameTabActivity.this, getResources().getString(R.string.priceErrorAlert), Toast.LENGTH_SHORT)
					.show();
		} else if (!isNum(inputPrice.trim())) {
			Toast.makeText(GameTabActivity.this, getResources().getString(R.string.inputError), Toast.LENGTH_SHORT)
					.show();
		} else if (Double.valueOf(inputPrice.trim()) <= Double.valueOf(gameRecord.getBasePrice())) {
				Toast.makeText(GameTabActivity.this, getResources().getString(R.string.smallThanPrice), Toast.LENGTH_SHORT)
				.show();
		} else {
			// 提交到接口数据
			progressDialog = new MyProgressDialog(GameTabActivity.this);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					Message msg_listData = new Message();
					try {
						// 参数数组
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("method","App_joinGame"));
						nameValuePair.add(new BasicNameValuePair("userId",userId+ ""));
						nameValuePair.add(new BasicNameValuePair("userName",phone));
						nameValuePair.add(new BasicNameValuePair("gameId",gameRecord.getGameId()));
						// The price is sent as typed, without the trim used in the checks.
						nameValuePair.add(new BasicNameValuePair("price",inputPrice));
	
						String result = Util.getHttpClient(Util.getGameUrl(),nameValuePair).toString();
						if (result.equals("0")) {
							msg_listData.what = 0;
						} else if (!result.equals("0")) {
							objectvalues = new JSONObject(result);
							msg_listData.what = 2;
						}
					} catch (Exception e) {
						Log.i("mes", "Error:" + e.getMessage());
					}
					// The price travels in obj so handler case 2 can pass it on; what stays 0 if
					// the request threw.
					msg_listData.obj = inputPrice;
					handler.sendMessage(msg_listData);
				}
			}.start();
		}
	}

	/**
	 * 方法描述：判定输入是否为数字
	 * 
	 * @param str
	 * @return
	 */
	private boolean isNum(String str) {
		// Accepts an optional sign, then digits with an optional fraction, or a bare fraction:
		// "+3", "-2.5" and ".5" match, while "3." and "1e3" do not.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}
	
	private void loadImage(String url,final ImageView imageView,final RelativeLayout layout) {
		 Drawable cacheImage;
		 // The loader returns a cached drawable at once, or null and then calls back when the
		 // download ends; both paths hide the loading layout and show the image.
		 cacheImage = mImageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
			 public Drawable imageLoaded(Drawable imageDrawable,String imageUrl) {
				 if (imageDrawable != null) {
					 layout.setVisibility(View.INVISIBLE);
					 imageView.setBackgroundDrawable(imageDrawable);
					 imageView.setVisibility(View.VISIBLE);
					 }
				 return null;
				 }
		 });
		 
		 if(cacheImage!=null){
			 layout.setVisibility(View.INVISIBLE);
			 imageView.setBackgroundDrawable(cacheImage);
			 imageView.setVisibility(View.VISIBLE);
		 }else{
			 // Not cached yet: the loading layout stays visible until the callback swaps in the
			 // image.
			 layout.setVisibility(View.VISIBLE);
			 imageView.setVisibility(View.INVISIBLE);
		 }
		
	}
	
	/**
	 * 方法描述：退出应用确认框
	 **/
	private void exitAppMethod() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				GameTabActivity.this);
		builder.setTitle(getResources().getString(R.string.exitMsg));
		builder.setPositiveButton(getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With auto-login off (0), all of utour_userInfo is cleared before
						// leaving, removing the saved userId and phone.
						int isAutoLogin = getSharedPreferences("utour_userInfo", Context.MODE_PRIVATE).getInt("isAutoLogin", 0);
							if(isAutoLogin==0){
								getSharedPreferences("utour_userInfo", Context.MODE_PRIVATE).edit().clear().commit();	
							}	
							killMyProcess();
							MyApplication.getInstance().exit();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches only when the shown game was not running (status not 0), so a closed or
		// not-yet-started game is re-checked on return while a running countdown continues.
		if (gameRecord!=null && gameRecord.getRes() != 0) {
			getData();
		} 
	}
	
	
	@Override
	protected void onDestroy() {
		// 关闭分享SDK
		AbstractWeibo.stopSDK(this); 
		// Stopping the tick keeps it from touching views after destroy; stopSDK pairs with initSDK
		// in onCreate.
		handlerTimer.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back opens the exit confirmation instead of simply closing this screen.
		exitAppMethod();
	}
}
