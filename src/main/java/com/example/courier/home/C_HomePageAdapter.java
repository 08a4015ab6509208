/*
 * Feeds a ListView with order rows. Each row shows the customer name, the fetch address, the
 * creation time, a status label, the parcel count and the user's head picture. Row views are
 * recycled through a ViewHolder kept in the view's tag. The image view's own tag holds the picture
 * URL, so an asynchronous download only lands on a row still showing the same order. Two helpers
 * write a bitmap to a file and read one back.
 */
package com.example.courier.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.courier.bean.C_Orders;
import com.example.courier.utils.C_Contast;
import com.example.courierapp.R;
import com.example.courierapp.image.download.AsyncImageLoader;
import com.example.courierapp.utils.LruCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class C_HomePageAdapter extends BaseAdapter {
	private ArrayList<C_Orders> list = new ArrayList<C_Orders>();
	private Activity mActivity;
	private LruCache<String, Bitmap> mLruCache;
	/**
	 * Created once per adapter and passed the Activity. Every getView call uses it to fetch head
	 * pictures.
	 */
	private AsyncImageLoader imageLoader;
	DecimalFormat df3 = new DecimalFormat("0.00");

	public C_HomePageAdapter(Activity contexts, ArrayList<C_Orders> orders) {
		mActivity = contexts;
		list = orders;
		mLruCache = LruCacheManager.getLruCache();
		imageLoader = new AsyncImageLoader(mActivity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final C_Orders mC_Orders = list.get(position);
		final ViewHolder holder;
		// A fresh view is inflated and its children looked up only when there is no recycled view.
		// Otherwise the cached holder is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.c_order_item, parent, false);
			holder.name = (TextView) view.findViewById(R.id.c_order_item_courier_name);
			holder.companyName = (TextView) view
					.findViewById(R.id.c_order_item_company_name);
			holder.orderStatus = (TextView) view
					.findViewById(R.id.c_order_item_status);
			holder.orderId = (TextView) view
					.findViewById(R.id.c_order_item_orderid);
			holder.time = (TextView) view.findViewById(R.id.c_order_item_time);
			holder.orderCount = (TextView) view
					.findViewById(R.id.c_order_item_count);
			holder.companyLogo = (ImageView) view
					.findViewById(R.id.c_order_company_logo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The count label appears only when the order carries at least one number, for example
		// "共有2个快递" for two.
		if (mC_Orders.getEwNumbers().size() > 0) {
			holder.orderCount.setVisibility(View.VISIBLE);
			holder.orderCount.setText(
					"共有" + mC_Orders.getEwNumbers().size() + "个快递");
		} else {
			holder.orderCount.setVisibility(View.GONE);
		}
		// The field named orderId actually displays the fetch address.
		holder.orderId.setText(mC_Orders.getFetchAddress());
		holder.name.setText(mC_Orders.getUserName());
		holder.companyName.setText(mC_Orders.getCourierCompanyName());
		// The company name is filled in but then always hidden.
		holder.companyName.setVisibility(View.GONE);
		// Statuses "0", "1" and "2" all map to the same 待寄件 label and "3" maps to 已寄件. Any other
		// value leaves the label's current text unchanged.
		if (mC_Orders.getStatus().equals("0")) {
			holder.orderStatus.setText("待寄件");
		} else if (mC_Orders.getStatus().equals("1")) {
			holder.orderStatus.setText("待寄件");
		} else if (mC_Orders.getStatus().equals("2")) {
			holder.orderStatus.setText("待寄件");
		} else if (mC_Orders.getStatus().equals("3")) {
			holder.orderStatus.setText("已寄件");
		}
		holder.time.setText(mC_Orders.getCreateTime());
		final String imgUrl =C_Contast.IMAGE_URL + mC_Orders.getUserHeadPictureUrl();
		System.out.println("imgUrl"+imgUrl);
		// The URL is stored as the tag before loading starts, so the callback can tell whether
		// this ImageView has since been recycled for another order.
		holder.companyLogo.setTag(imgUrl);
		// The placeholder replaces whatever image a recycled row was showing, until the real
		// picture arrives.
		holder.companyLogo.setImageResource(R.drawable.headphoto);

		if (imgUrl != null && !imgUrl.equals("")) {
			Bitmap bitmap = imageLoader.loadImage(holder.companyLogo, imgUrl,
					new AsyncImageLoader.ImageDownloadedCallBack() {

						// The tag check drops a downloaded bitmap if the row now shows a different
						// URL.
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							// 只有当前行仍对应该地址时才设置图片
							if (imageView.getTag() != null
									&& imageView.getTag()
											.equals(imgUrl)) {
								System.out.println("设置成功");
								imageView.setImageBitmap(bitmap);

							}
						}
					});
			// A bitmap returned directly by loadImage is shown at once, without waiting for the
			// callback.
			if (bitmap != null) {
				holder.companyLogo.setImageBitmap(bitmap);
			}

		}

		return view;
	}

	private void saveBitmap(String path, String fileName, Bitmap bm) {
		File file = new File(path, fileName);
		// An existing file is never overwritten, so a file is saved at most once under a given
		// name.
		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the image at the given file path. Returns null if the file is missing or cannot be
	 * read or decoded.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {

		TextView name;
		TextView orderId;
		TextView time;
		ImageView companyLogo;
		TextView orderCount;
		TextView companyName;
		TextView orderStatus;

	}
}
