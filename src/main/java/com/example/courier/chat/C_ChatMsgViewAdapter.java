/*
 * Feeds a ListView with chat messages, building each row from a C_MessageBean. Received messages
 * use the left layout and sent ones the right, chosen by the message_iccome flag; the view-type
 * methods keep recycled rows on the matching layout. Messages tied to an order get a colored hint
 * and open C_Order when their text is tapped. Received avatars come from a local file, then the
 * memory cache, then a background load, while sent rows show a head picture file from the SD card.
 */
package com.example.courier.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.courier.bean.C_MessageBean;
import com.example.courier.order.C_Order;
import com.example.courier.utils.C_CommonUtils;
import com.example.courier.utils.C_Contast;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.utils.AsyncImageLoader;
import com.example.courierapp.utils.LruCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class C_ChatMsgViewAdapter  extends BaseAdapter{

	/**
	 * Type 0 marks a received message and type 1 a sent one; these are the values getItemViewType
	 * returns.
	 */
	public static interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	private static final String TAG = C_ChatMsgViewAdapter.class.getSimpleName();
	private Context context;
	private List<C_MessageBean> data;
	private LayoutInflater mInflater;
	
	private LruCache<String, Bitmap> mLruCache;
	
	public C_ChatMsgViewAdapter(Context ctx, List<C_MessageBean> data)
	{
		this.context = ctx;
		this.data = data;
		this.mLruCache = LruCacheManager.getLruCache();
		
		this.mInflater = LayoutInflater.from(ctx);
	}
	
	//消息的数量
	@Override
	public int getCount() {
		return data.size();
	}

	//类型的对象
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	//类型的id
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//该位置的子类型
	public int getItemViewType(int position) {
		// Must agree with the layout choice in getView: the ListView only hands back a recycled
		// row of the same type, which is why getView chooses the layout only when convertView is
		// null.
		C_MessageBean entity = data.get(position);
		//主要是判断它显示那个类型的ListItemView类型
	
		if (entity.getMessage_iccome().equals("true"))
		{
			return IMsgViewType.IMVT_COM_MSG;
		}else
		{
			return IMsgViewType.IMVT_TO_MSG;
		}

	}
	
	//子类型的个数
	public int getViewTypeCount() {	
		// Two, matching the IMsgViewType constants; every getItemViewType result must stay below
		// this count.
		return 2;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final C_MessageBean entity = data.get(position);
		
		String isComMsg = entity.getMessage_iccome(); //这个消息是否是收到的
		
		ViewHolder viewHolder = null;
		
		// A new row is inflated only when nothing is recycled; otherwise the ViewHolder saved in
		// the tag supplies the child views without new lookups.
		if (convertView == null)
		{
			if (isComMsg.equals("true"))
			{
				convertView = mInflater.inflate(
						R.layout.c_chatting_item_msg_text_left, null);
			}else
			{
				convertView = mInflater.inflate(
						R.layout.c_chatting_item_msg_text_right, null);
			}
			
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);	//消息的发送时间
			viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.tv_username);	//发送者
	
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMsg;
			viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(viewHolder);
		}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
		
		viewHolder.tvSendTime.setText(entity.getMessage_date());
		viewHolder.tvUserName.setText(entity.getMessage_sender());

		
		
		 System.out.println("entity.getMessage_bill_id()"+entity.getMessage_bill_id());
		 
		 // Both an empty bill id and the literal text "null" mean no linked order, so only a real
		 // id gets the hint.
		 if (!entity.getMessage_bill_id().equals(""))
		{
			if (!entity.getMessage_bill_id().equals("null"))
			{
		
				 System.out.println("entity.getMessage_text()"+entity.getMessage_text());
				 String str =  entity.getMessage_text()+"\n"+"可点击查看";
				 SpannableStringBuilder  msp = new SpannableStringBuilder(str);
				 ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.chat_touch_text));
				 // The hint 可点击查看 is five characters, so the span covers exactly it: for text
				 // "abc" the string has length 9 and the color runs from index 4 to 9.
				 msp.setSpan(fcs, str.length()-5, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 viewHolder.tvContent.setText(msp);
			}else
			{
				viewHolder.tvContent.setText(entity.getMessage_text());
			}
		}else
		{
			viewHolder.tvContent.setText(entity.getMessage_text());
		}
		 
		// A listener is attached on every call, replacing the one a recycled row carried, so each
		// tap refers to the message now shown.
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {  
			
			            @Override  
			            public void onClick(View v) {  
				                /** start the orders*/  

			    			 System.out.println("entity"+entity.getMessage_bill_id());
			    			 C_IntentObj.setmC_Orders(null);
			    			 if (!entity.getMessage_bill_id().equals("")&&!entity.getMessage_bill_id().equals("null"))
								{
			    				Intent intent = new Intent(context,C_Order.class);
			    				Bundle bundle = new Bundle();
			    				bundle .putString("orderId", entity.getMessage_bill_id());
			    				intent.putExtras(bundle);
			    				context.startActivity(intent);
								}
			    			
				            }  
			        });   
		
		
			// Received rows show the other party's avatar from the static
			// C_ChatActivity.mUserInfo; without it, or with an empty URL, the default headphoto is
			// used.
			if (isComMsg.equals("true")){
			//头像中的显示的头像应该是与之交谈的用户头像
			if (C_ChatActivity.mUserInfo!=null) {
				    if (C_ChatActivity.mUserInfo.getHeadPictureUrl()!=null&&!C_ChatActivity.mUserInfo.getHeadPictureUrl().equals("")) {
				    	
					    
						String path = C_ChatActivity.mUserInfo.getHeadPictureUrl();
						
						if (path!=null&&!path.equals("")) {
							
							String paths = C_Contast.IMAGE_URL+path;
							
							// The file name is the last segment of the picture path: "img/u/a.png"
							// splits into three parts and keeps "a.png".
							String[] name = C_ChatActivity.mUserInfo.getHeadPictureUrl().split("\\/");
							 
							File f = new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.IMAGE_UNSPECIFIED,name[name.length-1]);
						
							// A copy on the SD card wins over any network load; getLoacalBitmap
							// returns null on a read error, which leaves the ImageView empty.
							if (f.exists()) {
								
								System.out.println("存在客户的头像");
								
								Bitmap bitmap = getLoacalBitmap(C_Contast.SDCARD_ROOT_PATH+C_Contast.IMAGE_UNSPECIFIED+File.separator+name[name.length-1]);
								viewHolder.head.setImageBitmap(bitmap);
								
							}else{
								if (path!=null) {
									loadBitmap(paths,viewHolder.head,name[name.length-1]);  //先查内存缓存,没有就从网络加载
								}
								
							}
							
						}else{
							    viewHolder.head.setImageResource(R.drawable.headphoto);
							    }
						
			    }
				
					
			}else{
				
				  viewHolder.head.setImageResource(R.drawable.headphoto); 
				
			}
			
			}else{
				
				
				// Sent rows show the local head picture file only when both the SD card check and
				// the file check pass; otherwise the ImageView keeps whatever it showed before.
				if (C_CommonUtils.isHasSdcard()) {
					File f = new File(C_Contast.SDCARD_ROOT_PATH+C_Contast.SAVE_PATH_IN_SDCARD+"headPictureFile"+".PNG");
					if (C_CommonUtils.isHasDir(f)) {
						viewHolder.head.setImageDrawable(Drawable.createFromPath(f.getPath()));
					}
					
				}
				
			}
			
			
			return convertView;
			}

	
	
	/**
	 * On a memory-cache hit, the bitmap is shown at once and also written to disk, so later rows
	 * find it through the file check. On a miss, the default head is shown and the URL is passed
	 * to the loader's execute call.
	 */
	private void loadBitmap(String urlStr, ImageView image,String name) {
		   
		 
		   AsyncImageLoader asyncLoader = new AsyncImageLoader(image, mLruCache,1,68,68);  

		    Bitmap bmp = asyncLoader.getBitmapFromMemoryCache(urlStr);  

		    if(bmp != null)   
		    {  
		    	image.setImageBitmap(bmp);
		    	
		    	saveBitmap(C_Contast.SDCARD_ROOT_PATH+C_Contast.IMAGE_UNSPECIFIED, name,bmp);
		    }  

		    else   
		    {  
		    	image.setImageResource(R.drawable.headphoto);     	    	
		        asyncLoader.execute(urlStr);  
		    }  
	

	    }
	
	   /**
	    * Writes the bitmap as PNG, where Android ignores the quality value of 90, and skips the
	    * write when the file already exists; I/O errors are printed and swallowed.
	    */
	   private void saveBitmap(String path, String fileName,Bitmap bm) {
	       File f = new File(path, fileName);
	       if (!f.exists()) {//图片不存在时才保存
	           try {
	               FileOutputStream out = new FileOutputStream(f);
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
	    * Decodes a bitmap from a file path, returning null when the file cannot be opened or read,
	    * and also when BitmapFactory cannot decode its contents.
	    */
	   public static Bitmap getLoacalBitmap(String url) {  
	        Bitmap bitmap = null;
	        FileInputStream fis;  
	               try {  
	                fis = new FileInputStream(url);  
	                  bitmap = BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
	                  fis.close();
	  
	                } catch (IOException e) {  
	                       e.printStackTrace();  
	                       bitmap = null;  
	                }  

	           return bitmap;
	    	}
	
	
	static class ViewHolder
	{
		public ImageView head;   	//头像
		public TextView tvSendTime; //发送的时间
		public TextView tvUserName; //用户的名称
		public TextView tvContent;  //消息内容
		public String isComMsg = "true";//是否为收到的消息
	}
	
	
	
	
}
