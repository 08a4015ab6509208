/*
 * Backs a list view with a list of number strings, using positions as item ids. Each row inflates
 * result_list_item and is reused through a ViewHolder stored as the view's tag. loadBitmap checks
 * the shared LRU cache for a URL and starts an AsyncImageLoader for that URL on a miss.
 */
package com.example.courierapp.track;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.courierapp.R;
import com.example.courierapp.utils.AsyncImageLoader;
import com.example.courierapp.utils.LruCacheManager;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {
	private Activity activity;
	private List<String> numsList;
	private LayoutInflater inflater; // 加载视图
	private LruCache<String, Bitmap> mLruCache;

	public ResultListAdapter(Activity context, List<String> mNumsList) {
		activity = context;
		numsList = mNumsList;
		inflater= (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLruCache = LruCacheManager.getLruCache();
	
	}

	@Override
	public int getCount() {
		return numsList.size();
	}

	@Override
	public Object getItem(int position) {
		return numsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when no recycled row is offered. The holder is created together with the
		// view and stored as its tag, so a recycled row gets it back from getTag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.result_list_item, null);
			holder = new ViewHolder();
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        
		return convertView;
	}
	
	static class ViewHolder {
        TextView tv;
        CheckBox cb;
        ImageView iV;
    }
	
	/**
	 * On a cache hit the image is set at once. On a miss, a loader built for this image view and
	 * the shared cache is run with the URL.
	 */
	private void loadBitmap(String urlStr, ImageView image) {
        AsyncImageLoader asyncLoader = new AsyncImageLoader(image, mLruCache, 1, 100, 100);

        Bitmap bitmap = asyncLoader.getBitmapFromMemoryCache(urlStr);
        if (bitmap != null) {
        	image.setImageBitmap(bitmap);
        } else {
            asyncLoader.execute(urlStr);
        }
    }
}
