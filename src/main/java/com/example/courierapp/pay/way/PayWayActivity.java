/*
 * Shows a two-entry list of payment options and records the user's choice. Tapping an entry stores
 * a pay type through IntentObj and closes the screen; the back text closes it without calling
 * setPayType. onCreate inflates the layout and then calls init, which fills the list, binds the
 * adapter and finds the views. It then calls initListener, which has to come after init because
 * back is only assigned there.
 */
package com.example.courierapp.pay.way;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.utils.IntentObj;

import java.util.ArrayList;
import java.util.List;

/*
 * 支付方式选择
 * 
 */
public class PayWayActivity extends Activity{

	private TextView back;
	private TextView title;
	//私有化handler对象
	private Handler handler= new Handler();
	//为显示支付方式定义列表
	private ListView mListView;
	//定义list列表
	private List<String> list=new ArrayList<String>();
	//定义支付方式适配器
	private PayWayAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_way);
		init();
		//初始化事件监听
		initListener();
		
		
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		mListView=(ListView) findViewById(R.id.pay_way_item_list);
		// Entries go in this order, so position 0 is the first label and position 1 is the cash
		// label; the adapter shows them in that order.
		list.add("支付宝");
		list.add("现金");
		mAdapter=new PayWayAdapter(this, (ArrayList<String>) list);
		mListView.setAdapter(mAdapter);
		title=(TextView) findViewById(R.id.app_title_textview);
		title.setText("支付方式选择");
		back=(TextView) findViewById(R.id.app_back_text2);
		//记录所选支付方式：现金为0，其他为1，然后关闭页面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The choice is made by the label's text rather than by position. The cash label
				// stores 0 and any other entry stores 1.
				if (list.get(position).equals("现金")) {
					IntentObj.setPayType(0);
				}else {
					IntentObj.setPayType(1);
				}
				// Closing right after storing the type returns control to the screen that opened
				// this one.
				finish();
				
			}
		});
		
	}
	/**
	 * 事件监听 
	 */
	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
