/*
 * Requests a password recovery: the phone number from the launching intent and the typed
 * verification code go to App_userGetBack on a worker thread, which stores the SOAP reply in
 * resultObj and signals the handler. The handler reads the nested flag and result objects and
 * toasts the tip; on ret "0" it opens the login screen and finishes, and a null reply gives a
 * timeout message.
 */
package com.priraren.utour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetPasswordActivity extends MyActivity implements View.OnClickListener{
	
	private ImageView get_new_pass_img;
	private RelativeLayout backImg;
	private EditText validate_get_pass_text;
	private String phone;
	private SoapObject resultObj;
	
	private MyProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.getpass);
		
		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
		
		// Sent as both userName and mobile; null if the launcher set no extra.
		phone = getIntent().getStringExtra("phone");
	
		
		get_new_pass_img = (ImageView) findViewById(R.id.get_new_pass_img);
		get_new_pass_img.setOnClickListener(this);
	
		validate_get_pass_text = (EditText) findViewById(R.id.validate_get_pass_text);
	}

	@Override
	public void onClick(View v1) {
		if (v1 == backImg) {
			finish();
		} else if  (v1 == get_new_pass_img) {
			// Only an empty field is refused here; spaces pass this check and are trimmed before
			// sending.
			if(validate_get_pass_text.getText().toString().equals("")){
				Toast.makeText(GetPasswordActivity.this, getResources().getString(R.string.nullValidate),Toast.LENGTH_SHORT).show();
			}else{
				getPass();
			}
		}
	}
	
	
	/**
	 * 获取密码
	 * */ 
	private void getPass(){
		// 提交到接口数据
		progressDialog = new MyProgressDialog(GetPasswordActivity.this);
		progressDialog.show();
	    // Cleared before each request so an exception in the thread leaves it null, which the
	    // handler reports as a timeout.
	    resultObj = null;
	    new Thread() {  
	    @Override  
	    public void run() { 
	    try { 
				
			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("userName", phone);
			map.put("mobile", phone);
			// 验证码由服务器校验
			map.put("validateCode", validate_get_pass_text.getText().toString().trim());
			    
				resultObj = Util.webServiceRequest("App_userGetBack", map);
				
			} catch (Exception e) {  
				Log.i("mes", "Error:"+e.getMessage());
			} 
	  
		// what is always 1; success or failure is told apart by resultObj.
		Message msg_listData = new Message();  
		msg_listData.what=1;  
		handler.sendMessage(msg_listData);  
		}  
		}  
		.start();  
		
	}
	
	
	private Handler handler = new Handler() { 
	    @Override  
	    public void handleMessage(android.os.Message msg) {
	    	Intent intent;
	        switch (msg.what) {  
	        case 1:
	        	if(resultObj == null){
	        		progressDialog.dismiss();
	    			Toast.makeText(GetPasswordActivity.this, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
	    		} else if (resultObj!=null) {
	    		    // The reply nests a "string" object holding "flag", whose ret attribute gives
	    		    // the outcome, and "result", whose tip attribute carries the message.
	    		    SoapObject outerObj = (SoapObject) resultObj.getProperty("string");
	    		    SoapObject flagObj = (SoapObject)outerObj.getProperty("flag");
					SoapObject tipObj = (SoapObject)outerObj.getProperty("result");
					
					
					String ret = flagObj.getAttribute("ret").toString();
					// ret "1" keeps the user here to try again; "0" goes to login and finishes
					// this screen so back does not return to it.
					if(ret.equals("1")){
						String info = tipObj.getAttribute("tip").toString();   
						Toast.makeText(GetPasswordActivity.this, info, Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}else if (ret.equals("0")) {
						String tip = tipObj.getAttribute("tip").toString();
						Toast.makeText(GetPasswordActivity.this, tip, Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
						intent = new Intent(GetPasswordActivity.this, LoginUserActivity.class);
						startActivity(intent);
						finish();
					}
	    		}
	           
	           break;  
	            default:  
	            break;
	        }  
	    }  
	    };
	
}
