/*
 * Shows customer orders in a list. Each row shows the courier, company, status, creation time,
 * number of express bills with the first bill number, and the company logo. Rows are reused
 * through a ViewHolder kept in the view's tag. The logo is fetched by AsyncImageLoader, and the
 * image view's tag records which URL the row currently wants, so a late download for a reused row
 * is dropped.
 */
package com.example.courierapp.track;

import android.content.Context;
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
import com.example.courierapp.R;
import com.example.courierapp.image.download.AsyncImageLoader;
import com.example.courierapp.utils.LruCacheManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderPageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Two-decimal pattern; for example, 3.5 formats as "3.50" and 2 as "2.00".
	 */
	DecimalFormat df3 = new DecimalFormat("0.00");  
	class ViewHolder {
		TextView time;
		ImageView companyLogo;
		TextView orderStatus;
		TextView name;
		TextView companyName;
		TextView orderId;
		TextView orderCount;
	}
	
	private LruCache<String, Bitmap> mLruCache;
	private ArrayList<C_Orders> list = new ArrayList<C_Orders>();
	private AsyncImageLoader imageLoader;

	public OrderPageAdapter (Context context,ArrayList<C_Orders> orders)
	{
		this.context=context;
		// Keeps the caller's list reference, so the caller's changes appear after
		// notifyDataSetChanged.
		list = orders;
		mLruCache = LruCacheManager.getLruCache();
		imageLoader = new AsyncImageLoader(context);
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		final C_Orders mC_Orders = list.get(position);
		// Child views are looked up once for each inflated row and kept in the tag, so a reused
		// row skips findViewById.
		if (view == null) {
			holder=new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.c_order_item, parent, false);
			
			holder.name = (TextView)view.findViewById(R.id.c_order_item_courier_name);
			holder.companyName = (TextView)view.findViewById(R.id.c_order_item_company_name);
			holder.orderStatus = (TextView)view.findViewById(R.id.c_order_item_status);
			holder.orderId = (TextView)view.findViewById(R.id.c_order_item_orderid);
			holder.time = (TextView)view.findViewById(R.id.c_order_item_time);
			holder.orderCount = (TextView)view.findViewById(R.id.c_order_item_count);
			holder.companyLogo = (ImageView)view.findViewById(R.id.c_order_company_logo);
			
			
			view.setTag(holder);
		} else {
			holder=(ViewHolder) view.getTag();
		}
		// Orders with no express numbers hide both lines. Otherwise the count line shows the total
		// and the id line shows only the first number; for example, three numbers give "共有3个快递"
		// and the first of the three.
		if(mC_Orders.getEwNumbers().size() > 0)
		{
			// recycled rows may have been hidden before
			holder.orderCount.setVisibility(View.VISIBLE);
			holder.orderId.setVisibility(View.VISIBLE);
			holder.orderCount.setText("共有" + mC_Orders.getEwNumbers().size() + "个快递");
			holder.orderId.setText(mC_Orders.getEwNumbers().get(0));
		}
		else
		{
			holder.orderCount.setVisibility(View.GONE);
			holder.orderId.setVisibility(View.GONE);
		}
		holder.name.setText(mC_Orders.getCourierName());
		holder.companyName.setText(mC_Orders.getCourierCompanyName());
		// Statuses "0", "1" and "2" all show the waiting-to-send label, and "3" shows the sent
		// label.
		if(mC_Orders.getStatus().equals("0"))
		{
			holder.orderStatus.setText("待寄件");
		}
		else if(mC_Orders.getStatus().equals("1"))
		{
			holder.orderStatus.setText("待寄件");
		}
		else if(mC_Orders.getStatus().equals("2"))
		{
			holder.orderStatus.setText("待寄件");
		}
		else if(mC_Orders.getStatus().equals("3"))
		{
			holder.orderStatus.setText("已寄件");
		}
		
		holder.time.setText(mC_Orders.getCreateTime());
		final String logoUrl = mC_Orders.getCourierCompanyLogoUrl();
		// Prefixes the fixed image host to the relative logo path. Concatenating a null path still
		// produces a string, which is why the check below tests logoUrl and not imgUrl.
		final String imgUrl="http://img.courierapp.example"+logoUrl;
		// The tag and placeholder are set before any load, so a reused row does not keep the
		// previous order's logo and the callback can compare against the URL this row now wants.
		holder.companyLogo.setTag(imgUrl);
		holder.companyLogo.setImageResource(R.drawable.headphoto);
		// The literal text "null" is treated like a missing path, so no request is made for it.
		if(logoUrl!=null&&!logoUrl.equals("null")&&!logoUrl.equals(""))
		{
		
		
		Bitmap bitmap = imageLoader.loadImage(holder.companyLogo,
				imgUrl, new AsyncImageLoader.ImageDownloadedCallBack() {

					@Override
					public void onImageDownloaded(ImageView imageView,
							Bitmap bitmap) {
						// only set the image if the view still shows this url
						if (imageView.getTag() != null
								&& imageView.getTag().equals(imgUrl)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		// A bitmap returned at once is applied now; otherwise the callback applies one when the
		// download completes.
		if (bitmap != null) {
			holder.companyLogo.setImageBitmap(bitmap);
		}
		}
		
		return view;
	}
	
	/**
	 * Decodes an image file at a local path. A missing file prints the stack trace and returns
	 * null, and BitmapFactory also returns null when the data cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		 Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap  = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}		
		return bitmap;
			
	}


}
