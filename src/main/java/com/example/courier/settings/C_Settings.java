/*
 * Builds the settings page as a fragment whose entries each open another screen: about, account
 * editing, common phrases, fares, posting money, QR order creation and the lottery. It also offers
 * a confirm dialog that places a phone call. onCreateView inflates and binds the views through
 * initView, and listeners are attached later in onActivityCreated, once those views exist. Which
 * entries appear depends on C_UserConfig at view creation: the fares entry is always hidden, and
 * the QR entry shows only for an audit value of "1".
 */
package com.example.courier.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.courier.login.C_MotifyUserActivity;
import com.example.courier.login.C_UserConfig;
import com.example.courier.lottery.C_LotteryActivity;
import com.example.courier.momry.PostMoney;
import com.example.courier.order.ZxingCreatOrder;
import com.example.courier.utils.IRule;
import com.example.courierapp.R;
import com.example.courierapp.settings.About;

/**
 * 设置界面 提供个人信息的管理
 * 
 */

public class C_Settings extends Fragment implements IRule {
	
	private TextView title;
	private TextView back;
	private TextView name;
	private Button back_btn;
	private FrameLayout frameLayout_about;
	private FrameLayout frameLayout_account;
	private FrameLayout frameLayout_sentences;
	private FrameLayout frameLayout_choose;
	private FrameLayout frameLayout_fare;
	private FrameLayout frameLayout_phone;
	private FrameLayout framelayout_zxing;
	private FrameLayout frameLayout_lottery;
	/**
	 * Shared user config singleton read when the view is built; later changes show only after the
	 * view is recreated.
	 */
	private C_UserConfig mUserConfig = C_UserConfig.getInstance();
	
	public static final int C_HAND_MSG_REF = 12;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so every FrameLayout bound in initView is already set when
		// listeners attach.
		initListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.c_main_fragment_setting,
				container, false);

		return initView(rootView);
	}

	@Override
	public View initView(View rootView) {
		// 关于
		frameLayout_about = (FrameLayout) rootView.findViewById(R.id.about);
		// 管理账户
		frameLayout_account = (FrameLayout) rootView
				.findViewById(R.id.about_account);
		// 常用语管理
		frameLayout_sentences = (FrameLayout) rootView
				.findViewById(R.id.sentences);
		// 金额
		frameLayout_fare = (FrameLayout) rootView.findViewById(R.id.fare);
		// Hidden on every build; the C_Fares listener below is still attached but takes effect
		// only if the entry is made visible.
		frameLayout_fare.setVisibility(View.GONE);

		frameLayout_choose = (FrameLayout) rootView
				.findViewById(R.id.c_choose_account);

		frameLayout_phone = (FrameLayout) rootView
				.findViewById(R.id.c_about_phone);
		
		framelayout_zxing = (FrameLayout) rootView
				.findViewById(R.id.c_choose_zxing);
		// Any audit value other than "1" hides the QR order entry; getAudit must not return null
		// here since equals is called on its result.
		if(!mUserConfig.getAudit().equals("1"))
		{
			framelayout_zxing.setVisibility(View.GONE);
		}
		
		frameLayout_lottery = (FrameLayout) rootView
				.findViewById(R.id.c_choose_lottery);
		
		title = (TextView) rootView.findViewById(R.id.app_title_textview);
		title.setText("我的");
		back = (TextView) rootView.findViewById(R.id.app_back_text);
		// Both back controls in the shared title bar are hidden on this page.
		back.setVisibility(View.GONE);
		back_btn = (Button) rootView.findViewById(R.id.app_back_btn);
		back_btn.setVisibility(View.GONE);

		name = (TextView) rootView.findViewById(R.id.c_about_account_title);
		// A null or empty name leaves whatever text the layout defines.
		if (mUserConfig.getName()!= null && !mUserConfig.getName().equals("")) {
			name.setText(mUserConfig.getName());
		}
		return rootView;
	}

	/**
	 * The IRule hooks without arguments do nothing here; only initView(View) is used, called from
	 * onCreateView.
	 */
	@Override
	public void initContent() {
	}

	@Override
	public void initView() {

	}

	@Override
	public void initDataSet() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initHandler() {

	}

	private void initListener() {

		framelayout_zxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),ZxingCreatOrder.class));
			}
		});
		
		frameLayout_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), About.class));
			}
		});

		frameLayout_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						C_MotifyUserActivity.class));
			}
		});
		frameLayout_sentences.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						C_UsedSentences.class));
			}
		});
		frameLayout_fare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						C_Fares.class));

			}
		});
		frameLayout_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						PostMoney.class));
			}
		});
		frameLayout_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ShowDiglog();
			}
		});
		
		frameLayout_lottery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						C_LotteryActivity.class));
			}
		});
	}

	private void ShowDiglog() {
		// The positive slot is labelled cancel and only dismisses; the negative slot, labelled
		// confirm, places the call.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.logo72);
		builder.setTitle("将拨打电话400 555 0100");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// ACTION_CALL dials straight away instead of opening the dialer, and needs
						// the CALL_PHONE permission granted to the app.
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:400 555 0100"));
						startActivity(intent);
					}
				});
		builder.create().show();
	}
}
