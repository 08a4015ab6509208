/*
 * Shows the delivery scope of the courier held by IntentObj under a fixed title, with a back
 * button that finishes the activity. When no courier is set, the scope text stays as laid out.
 */
package com.example.courierapp.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.utils.IntentObj;

public class CourierScope extends Activity{
	private TextView title,scope,back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scope);
		scope=(TextView) findViewById(R.id.b_scope_text);
		title=(TextView)findViewById(R.id.app_title_textview);
		back=(TextView)findViewById(R.id.app_back_text2);
		title.setText("派送范围");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(IntentObj.getCouriers()!=null){
			// The literal text "null" is shown as the placeholder "空".
			if(IntentObj.getCouriers().getScope().equals("null")){
				scope.setText("空");
			}else{
				scope.setText(IntentObj.getCouriers().getScope());
			}
		}
	}
	
}
