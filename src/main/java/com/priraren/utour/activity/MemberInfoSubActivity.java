/*
 * Displays a member's phone, address and id number, all taken from a User passed in the launching
 * intent rather than fetched from the network. The back area simply finishes the activity.
 */
package com.priraren.utour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.models.User;

public class MemberInfoSubActivity extends MyActivity {
	private RelativeLayout backImg;
	private TextView phoneText;
	private TextView addressText;
	private TextView idNumText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		phoneText = (TextView) findViewById(R.id.member_info_phone_text);
		addressText = (TextView) findViewById(R.id.member_info_address_text);
		idNumText = (TextView) findViewById(R.id.member_info_pass_text);

		// The intent must carry a Serializable User under "userObj"; the three fields are shown
		// exactly as stored.
		User user = (User) getIntent().getExtras().getSerializable("userObj");
		phoneText.setText(user.getPhone());
		addressText.setText(user.getAddress());
		idNumText.setText(user.getIdNum());
	}
}
