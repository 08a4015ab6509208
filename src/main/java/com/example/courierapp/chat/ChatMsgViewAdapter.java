/*
 * Fills a chat list from C_MessageBean entries, using a left-hand row layout for incoming messages
 * (getMessage_iccome equal to "true") and a right-hand one for outgoing. Recycled rows are reused
 * through a ViewHolder kept in the view tag. A message with an order id gets a highlighted tap
 * hint and opens B_Order when its text is tapped. Incoming rows show the courier head picture from
 * IntentObj, taken from the SD card copy if present, else from the shared LruCache or an async
 * download. Outgoing rows show a fixed head picture file on the SD card.
 */
package com.example.courierapp.chat;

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
import com.example.courier.utils.C_Contast;
import com.example.courier.utils.C_IntentObj;
import com.example.courierapp.R;
import com.example.courierapp.order.B_Order;
import com.example.courierapp.utils.AsyncImageLoader;
import com.example.courierapp.utils.CommonUtils;
import com.example.courierapp.utils.IntentObj;
import com.example.courierapp.utils.LruCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
    private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();

    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    private List<C_MessageBean> data;
    private LayoutInflater mInflater;
    /**
     * Bitmap cache from LruCacheManager, passed to every AsyncImageLoader this adapter creates.
     */
    private LruCache<String, Bitmap> mLruCache;
    private Context context ;
    public ChatMsgViewAdapter(Context context, List<C_MessageBean> data) {
    	this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
        mLruCache = LruCacheManager.getLruCache();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types make the list hand getView only a recycled row of the same layout, so the
     * convertView branch never shows an outgoing message in a left-hand row; this must agree with
     * getViewTypeCount.
     */
    public int getItemViewType(int position) {
        C_MessageBean entity = data.get(position);
        return entity.getMessage_iccome().equals("true") ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final C_MessageBean entity = data.get(position);
        final String isComMsg = entity.getMessage_iccome();

        ViewHolder viewHolder = null;
         if (convertView == null) {
             if (isComMsg.equals("true")) {
                 convertView = mInflater.inflate(R.layout.c_chatting_item_msg_text_left, null);
             } else {
                 convertView = mInflater.inflate(R.layout.c_chatting_item_msg_text_right, null);
             }

             viewHolder = new ViewHolder();
             viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
             viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
             viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
             viewHolder.isComMsg = isComMsg;
             viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_userhead);
             convertView.setTag(viewHolder);
         } else {
             viewHolder = (ViewHolder) convertView.getTag();
         }

         viewHolder.tvSendTime.setText(entity.getMessage_date());
         viewHolder.tvUserName.setText(entity.getMessage_sender());
         // An empty bill id and the literal text "null" both mean no linked order and give plain
         // text; the click handler uses the same test.
         if(!entity.getMessage_bill_id().equals("")){
        	 if(!entity.getMessage_bill_id().equals("null")){
        		 // The appended hint is five characters, so the span from length-5 to length
        		 // colors exactly it: "ok" becomes "ok\n" plus the hint, length 8, span 3 to 8.
        		 String text = entity.getMessage_text()+"\n" + "可点击查看";
        		 System.out.println("截取"+text.substring(text.length()-5,text.length()));
        		 SpannableStringBuilder style=new SpannableStringBuilder(text);
        		 ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.chat_touch_text));
        		 style.setSpan(redSpan,text.length()-5 , text.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        		 viewHolder.tvContent.setText(style);
        	 }else{
        		 viewHolder.tvContent.setText(entity.getMessage_text());
        	 }
         }else{
        	 viewHolder.tvContent.setText(entity.getMessage_text());
         }
         viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("entity"+entity.getMessage_bill_id());
				// Clears the order held in C_IntentObj before opening B_Order with only the order
				// id.
				if(entity.getMessage_bill_id().equals("")||entity.getMessage_bill_id().equals("null")){
					return;
				}else{
					C_IntentObj.setmC_Orders(null);
					Intent intent = new Intent(context, B_Order.class);
					 Bundle b = new Bundle();
					 b.putString("orderId", entity.getMessage_bill_id());
					 intent.putExtras(b);
					 context.startActivity(intent);
				}
			}
		});
         // For incoming rows nothing is set when the head picture field is "null" or empty, so the
         // row keeps the image its layout or earlier use left.
         if(isComMsg.equals("true")){
        	 if(IntentObj.getCouriers()!=null){
        		 if(!IntentObj.getCouriers().getHeadPicture().equals("null")&&!IntentObj.getCouriers().getHeadPicture().equals("")){
           			 String path = IntentObj.getCouriers().getHeadPicture();
           			 if(path==null||path.equals("")){
           				viewHolder.head.setImageResource(R.drawable.headphoto);
           			 }else{
           				path = C_Contast.IMAGE_URL + path; 
           				// The disk copy is named by the last path segment, e.g. "a/b/c.png" gives
           				// "c.png"; the same name is used for lookup and for saving.
           				String[] name = IntentObj.getCouriers().getHeadPicture().split("\\/");
           				File file = new File(C_Contast.SDCARD_ROOT_PATH + C_Contast.IMAGE_UNSPECIFIED , name[name.length - 1]);
           				// A disk copy is decoded synchronously inside getView; otherwise
           				// loadBitmap tries memory, then downloads from IMAGE_URL plus the stored
           				// path.
           				if(file.exists()){
           					Bitmap bitmap = getLoacalBitmap(C_Contast.SDCARD_ROOT_PATH + C_Contast.IMAGE_UNSPECIFIED +File.separator+ name[name.length - 1]);
           					viewHolder.head.setImageBitmap(bitmap);
           				}else{
           					if (path != null) {
               					loadBitmap(path, viewHolder.head,name[name.length - 1]);
               				}
           				}
           			 }
           		 }
        	 }else{
        			viewHolder.head.setImageResource(R.drawable.headphoto);
        	 }
             
         }else{
        	 // Only when a card is present and CommonUtils.isHasDir accepts the file is the fixed
        	 // PNG shown; otherwise the layout's image stays.
        	 if(CommonUtils.isHasSdcard()){
        		 File file = new File(C_Contast.SDCARD_ROOT_PATH+ C_Contast.SAVE_PATH_IN_SDCARDS + "headPictureFile" + ".PNG");
        		 if(CommonUtils.isHasDir(file)){
        			 viewHolder.head.setImageDrawable(Drawable.createFromPath(file.getPath()));
        		 }
        	 }
         }
         return convertView;
    }
    
    /***
     * 显示图片
     * 
     * @param urlStr
     *            网络图片url
     * @param image
     *            显示图片的imageview
     * @param name
     *            图片名字
     */
    private void loadBitmap(final String urlStr, ImageView image ,String name) {
        // 如果不在缓存中也就是文件中不存在当前缓存，那么就去加载这个图片
        final AsyncImageLoader asyncLoader = new AsyncImageLoader(image, mLruCache, 1, 68, 68);
        Bitmap bitmap = asyncLoader.getBitmapFromMemoryCache(urlStr);
        // On a memory hit the bitmap is shown and written to the disk folder, so later binds take
        // the file branch. On a miss the default head is shown and the loader starts with the full
        // URL.
        if (bitmap != null) {
            // 将图片设置到imageview中
            image.setImageBitmap(bitmap);
            saveBitmap(C_Contast.SDCARD_ROOT_PATH + C_Contast.IMAGE_UNSPECIFIED, name, bitmap);

        } else {
            image.setImageResource(R.drawable.headphoto);
            asyncLoader.execute(urlStr);
        }
    }
    
    /***
     * 保存图片
     * 
     * @param path
     * @param fileName
     * @param bitmap
     */
    private void saveBitmap(String path, String fileName, Bitmap bitmap) {
        File file = new File(path, fileName);
        // Writes only when no file of that name exists, so an existing copy is never replaced; PNG
        // ignores the quality value, and errors are printed and the save skipped.
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /***
     * 加载本地图片
     * 
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            // Returns null if the file cannot be opened or read; decodeStream also yields null for
            // undecodable data, and setImageBitmap(null) then leaves the view empty.
            FileInputStream fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);  /// 把流转化为Bitmap图片 
            fis.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        public ImageView head;
        public String isComMsg = "true";
    }

}
