/*
 * Collects tour search criteria and hands them to TourListSubActivity. onCreate fills the start
 * and price spinners from string arrays and the destination spinner from endList, which starts
 * with a single "all" entry. getDestinations then fetches "App_getAllDestinations" on a worker
 * thread, and the main-thread handler appends each returned destName to endList and refreshes
 * endAdapter. On search, the spinner selections and the two text fields become intent extras, and
 * the first position of each spinner is sent as an empty string.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class ConditionSearchActivity extends MyActivity {
	private RelativeLayout backImg;
	private Spinner startSpinner;
	private Spinner endSpinner;
	private EditText journeyDays;
	private EditText startDate;
	private Spinner priceSpinner;
	private Button searchBtn;
	/**
	 * Indexed by the price spinner's position, so its order and length must match
	 * R.array.search_prices. Index 0 is the empty, unfiltered range.
	 */
	private String[] priceValues = { "", "0-3000", "3000-6000", "6000-10000", "10000-" };
	/**
	 * Backs endAdapter directly, so entries appended here show in endSpinner after
	 * notifyDataSetChanged. Index 0 is always the "all" label added in onCreate.
	 */
	private List<String> endList = new ArrayList<String>();
	private ArrayAdapter<String> endAdapter;
	private SoapObject resultObj;
	private MyProgressDialog progressDialog = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// Null when the request threw (the catch only logs) or returned nothing; shown as
				// the timeout message.
				if (resultObj == null) {
					progressDialog.dismiss();
					Toast.makeText(ConditionSearchActivity.this,
							getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
				} else if (resultObj != null) {
					SoapObject root = (SoapObject) resultObj.getProperty("string");
					SoapObject flagObj = (SoapObject) root.getProperty("flag");
					String ret = flagObj.getAttribute("ret").toString();
					if (ret.equals("1")) {
						String info = flagObj.getAttribute("info").toString();
						Toast.makeText(ConditionSearchActivity.this, info, Toast.LENGTH_LONG).show();
					} else if (ret.equals("0")) {
						// Each child of destinationItem contributes its destName attribute. An
						// empty element adds nothing and leaves only "all".
						SoapObject destRoot = (SoapObject) root.getProperty("destinationItem");
						for (int i = 0; i < destRoot.getPropertyCount(); i++) {
							SoapObject destItem = (SoapObject) destRoot.getProperty(i);
							endList.add(destItem.getAttribute("destName").toString());
						}
						endAdapter.notifyDataSetChanged();
					}
					progressDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		startSpinner = (Spinner) findViewById(R.id.startSpinner);
		ArrayAdapter<String> startAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.search_start_places));
		startAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		startSpinner.setAdapter(startAdapter);

		endSpinner = (Spinner) findViewById(R.id.endSpinner);
		// Added before the adapter is built so "all" sits at position 0, the position the search
		// button maps to an empty place.
		endList.add(getResources().getString(R.string.search_all));
		endAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, endList);
		endAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		endSpinner.setAdapter(endAdapter);

		journeyDays = (EditText) findViewById(R.id.journeyDays);
		startDate = (EditText) findViewById(R.id.startDate);

		priceSpinner = (Spinner) findViewById(R.id.priceSpinner);
		ArrayAdapter<String> priceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.search_prices));
		priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceSpinner.setAdapter(priceAdapter);

		searchBtn = (Button) findViewById(R.id.search_finish_btn_img);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 位置0为“全部”，以空串传给服务器
				String startPlace = startSpinner.getSelectedItemPosition() == 0 ? "" : startSpinner.getSelectedItem().toString();
				String endPlace = endSpinner.getSelectedItemPosition() == 0 ? "" : endSpinner.getSelectedItem().toString();
				// The range is looked up by spinner position; for example, position 1 gives
				// "0-3000" and position 2 gives "3000-6000".
				String priceRange = priceValues[priceSpinner.getSelectedItemPosition()];
				Intent intent = new Intent(ConditionSearchActivity.this, TourListSubActivity.class);
				intent.putExtra("startPlace", startPlace);
				intent.putExtra("endPlace", endPlace);
				// Days and date are sent as trimmed text with no further checks, so an empty field
				// sends an empty string.
				intent.putExtra("journeyDays", journeyDays.getText().toString().trim());
				intent.putExtra("startDate", startDate.getText().toString().trim());
				intent.putExtra("priceRange", priceRange);
				startActivity(intent);
			}
		});

		getDestinations();
	}

	private void getDestinations() {
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// Same worker-thread pattern as the detail screens: the reply, or null, is
					// left in resultObj, and message 1 is posted either way.
					resultObj = Util.webServiceRequest("App_getAllDestinations", null);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = 1;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}
}
