/*
 * Shows the rule text passed in the "gameRule" intent extra and closes when the back area is
 * tapped.
 */
package com.priraren.utour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.customview.MyActivity;

public class GameRuleContentActivity extends MyActivity {
	private RelativeLayout backImg;
	private TextView gameRuleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_rule);

		backImg = (RelativeLayout) findViewById(R.id.back_img);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GameRuleContentActivity.this.finish();
			}
		});

		gameRuleText = (TextView) findViewById(R.id.gameRule);
		String stringExtra = getIntent().getStringExtra("gameRule");
		// A missing extra gives null, which TextView shows as empty text.
		gameRuleText.setText(stringExtra);
	}

}
