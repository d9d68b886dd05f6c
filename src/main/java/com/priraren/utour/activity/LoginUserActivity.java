/*
 * Logs a user in by phone number and password through a web service and stores the returned
 * profile in the "utour_userInfo" preferences. A click on the login button checks that both fields
 * are filled, then loginMethod shows a progress dialog and calls Util.webServiceRequest with
 * "App_userLogin" on a background thread. That thread puts the reply in the shared field resultObj
 * and sends message 1 to handler. handler runs on the main thread, reads the reply's flag and, on
 * success, saves the profile and closes the screen. The other links open the find-password or
 * register screens and finish this one.
 */
package com.priraren.utour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.models.User;
import com.priraren.utour.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "HandlerLeak", "WorldWriteableFiles", "WorldReadableFiles" })
public class LoginUserActivity extends MyActivity implements View.OnClickListener {
	private RelativeLayout backImg;
	private ImageView loginBtn;
	private CheckBox autoLoginCheckbox;
	private TextView findPwdText;    
	private TextView registerText;   
	
	private EditText phoneText;    
	private EditText passText;    
	
	private SharedPreferences sp;
	
	private MyProgressDialog progressDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		backImg = (RelativeLayout) findViewById(R.id.back_img);		
		backImg.setOnClickListener(this);
		
		loginBtn = (ImageView) findViewById(R.id.submit_to_login_btn);
		loginBtn.setOnClickListener(this);
		
		autoLoginCheckbox=(CheckBox)findViewById(R.id.autoCheckBox);
		// Auto-login defaults to on; the box's state at success decides whether isAutoLogin is
		// saved as 1 or 0.
		autoLoginCheckbox.setChecked(true);
		
		findPwdText=(TextView)findViewById(R.id.findpassText);
		findPwdText.setOnClickListener(this);
		
		registerText=(TextView)findViewById(R.id.registerText);
		registerText.setOnClickListener(this);
		
		phoneText=(EditText)findViewById(R.id.phone_login_text);
		passText=(EditText)findViewById(R.id.pass_login_text);
		
        if (sp == null) {
            sp = getSharedPreferences("utour_userInfo",MODE_PRIVATE);
        }	
        
	}

	@Override
	public void onClick(View v) {
		if(v==loginBtn){
			//登录
			if(phoneText.getText().toString().equals("")){
				Toast.makeText(this,getResources().getString(R.string.nullPhoneAlert),Toast.LENGTH_SHORT).show();
				return;
			}else if(passText.getText().toString().equals("")){
				Toast.makeText(this,getResources().getString(R.string.nullPassAlert),Toast.LENGTH_SHORT).show();
				return;
			}else{
				//登录方法
				loginMethod(phoneText.getText().toString().trim(),passText.getText().toString().trim(),1);
			}
		}else if(v==backImg){
			finish();
		}else if(v==findPwdText){
			//调整到找回密码页面
			Intent intent=new Intent(this,FindPasswordActivity.class);
			startActivity(intent);
			// Finishing after startActivity drops the login screen, so going back from the new
			// screen does not return here.
			finish();
		}else if(v==registerText){
			//调整到注册页面
			Intent intent=new Intent(this,RegisterUserActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	// Written by the worker thread and read by handler after message 1; loginMethod sets it to
	// null before each request, so a failed request shows up here as null.
	private SoapObject resultObj; 
	// Built during field setup on the main thread, so handleMessage runs there and may touch views
	// and the dialog.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message message) {
	        switch (message.what) {
	            case 1: {            	
	            	//判断是否访问出错了
            		if(resultObj==null){
            			progressDialog.dismiss();
            			Toast.makeText(LoginUserActivity.this,getResources().getString(R.string.timeoutError),Toast.LENGTH_SHORT).show();
            			return;
            		}
            		if(resultObj!=null){
            			// The reply holds a "string" object with a "flag" child whose ret
            			// attribute is read as "0" for success or "1" for failure, the failure
            			// text being in info.
            			SoapObject root=(SoapObject)resultObj.getProperty("string");
            			//接口返回信息
						SoapObject flagObj=(SoapObject)root.getProperty("flag");
            			String ret=flagObj.getAttribute("ret").toString();
            			
            			if(ret.equals("1")){//登录失败
            				String info=flagObj.getAttribute("info").toString();
                			Toast.makeText(LoginUserActivity.this,info, Toast.LENGTH_LONG).show();
                			progressDialog.dismiss();
            			}else if(ret.equals("0")){//登录成功
            				User user=new User();
                			SoapObject resultObj=(SoapObject)root.getProperty("result");   				
                			String userId=resultObj.getAttribute("userId").toString().trim();
                			String phone=resultObj.getAttribute("mobile").toString().trim();
                			// The password comes from the field, not the reply; it is set on the
                			// User but not written to preferences.
                			String passWord=passText.getText().toString().trim();
                			String address=resultObj.getAttribute("address").toString().trim();
                			String idNum=resultObj.getAttribute("idNum").toString().trim();
                			
                			// Integer.valueOf throws NumberFormatException if userId is not an
                			// integer string.
                			user.setUserId(Integer.valueOf(userId));
                			user.setPhone(phone);
                			user.setPassword(passWord);
                			user.setAddress(address);
                			user.setIdNum(idNum);
                			//保存用户信息
                			SharedPreferences.Editor editor=LoginUserActivity.this.getSharedPreferences("utour_userInfo", MODE_PRIVATE).edit();
                			if(autoLoginCheckbox.isChecked()){
                				editor.putInt("isAutoLogin",1);//是自动登录
                			}else{
                				editor.putInt("isAutoLogin",0);//非自动登录
                			}
                        	editor.putInt("userId",user.getUserId());
                        	editor.putString("phone",user.getPhone());
                        	editor.putString("address",user.getAddress());
                        	editor.putString("idNum",user.getIdNum());
                        	// commit writes synchronously, so the values are stored before finish
                        	// closes the screen.
                        	editor.commit();

                			finish();
            			}            			
            			// Runs for any ret value, including ones other than "0" and "1", which
            			// otherwise show no message.
            			progressDialog.dismiss();
            		}
	            }
	            break;
	            // Only what 1 is sent in this class, by loginMethod.
	            default: {
	                break;
	            }
	        }
	    }
	 };
	private void loginMethod(final String phone,final String passWord,final int loginType){
		//显示登录中的消息框
		progressDialog=new MyProgressDialog(this);
		progressDialog.show();        
        
    	resultObj=null;
    	new Thread() {
	        public void run() {
	            try {
	            	Map<String, Object> map=new HashMap<String, Object>();	                
	                map.put("userName", phone);
	                map.put("passWord", passWord);
	                // Every value goes to the service as a string, so loginType 1 is sent as "1".
	                map.put("loginType", loginType+"");

	                resultObj=Util.webServiceRequest("App_userLogin", map);	                
	            } catch (Exception e) {
	                Log.i("mes", "Error:" + e.getMessage());
	            }
	            
	            // The message is sent whether or not the request succeeded, so handler runs and
	            // can dismiss the dialog in both cases.
	            Message msg_listData = new Message();
	            msg_listData.what = 1;
	            handler.sendMessage(msg_listData);
	        }
    	}.start();
	}
}
