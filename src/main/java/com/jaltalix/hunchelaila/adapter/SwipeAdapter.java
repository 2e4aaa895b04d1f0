/*
 * Binds a list of CarModel entries into two-part rows: a left content part stretched to full width
 * and a right part of fixed width mRightWidth laid out after it. getView fills in the car name,
 * type, distance, a shortened address, the price, the included hours and distance, and an image
 * loaded through the Universal Image Loader singleton. Taps on the right part are passed, with the
 * row position, to the listener set through setOnRightItemClickListener. Without a listener, the
 * tap is ignored.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarModel> mList;
    /**
     * Width in pixels given to each row's right part, since it is passed straight to LayoutParams.
     */
    private int mRightWidth = 0;
    ImageLoader imageLoder;
    /**
     * 单击事件监听器
     */
    private onRightItemClickListener mListener = null;

    public SwipeAdapter(Context mContext, List<CarModel> mList, int rightWidth) {
        this.mContext = mContext;
        this.mList = mList;
        this.mRightWidth = rightWidth;
        imageLoder=ImageLoader.getInstance();
        // The loader must be initialised before displayImage is called, so the constructor
        // configures the singleton with defaults for this context.
        imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and all its child views are cached in a holder stored as its
        // tag; recycled rows reuse that holder and skip findViewById.
        if (convertView == null) {
        	holder =new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_evelistview_item, null);
            holder.item_left=(RelativeLayout)convertView.findViewById(R.id.item_left);
            holder.item_right=(RelativeLayout)convertView.findViewById(R.id.item_right);
            holder.mCarname=(TextView)convertView.findViewById(R.id.listview_item_tvCar_name);
            holder.mCarType=(TextView)convertView.findViewById(R.id.listview_item_tvCar_xing);
            holder.mDistance=(TextView)convertView.findViewById(R.id.listview_item_tvCar_juli);
            holder.mGongli=(TextView)convertView.findViewById(R.id.listview_item_tvCar_gongli);
            holder.mImg=(ImageView)convertView.findViewById(R.id.listview_item_img);
            holder.mPrice=(TextView)convertView.findViewById(R.id.listview_item_tvCar_jia);
            holder.mLocale=(TextView)convertView.findViewById(R.id.listview_item_tvCar_chedidian);
            convertView.setTag(holder);
        } else {
        	holder=(ViewHolder)convertView.getTag();
        }

        // Layout params are set on every bind, whether the row is new or recycled, so each row
        // gets the same split: full width on the left and exactly mRightWidth on the right.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        holder.item_left.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.FILL_PARENT);
         holder.item_right.setLayoutParams(lp2);

        final CarModel car = mList.get(position);
        // Each text field is set when its value is non-empty and cleared otherwise, so a recycled
        // row keeps no text from the item it showed before.
        if(!StringUtils.isEmpty(car.getCar_name())){
        	holder.mCarname.setText(car.getCar_name());
        }else{
        	holder.mCarname.setText("");
        }
        // The type is prefixed with two spaces, presumably so it sits apart from the name when the
        // two are shown side by side.
        if(!StringUtils.isEmpty(car.getType())){
        	holder.mCarType.setText("  " + car.getType());
        }else{
        	holder.mCarType.setText("");
        }
        if(!StringUtils.isEmpty(car.getDistance())){
        	holder.mDistance.setText(car.getDistance());	
        }else{
        	holder.mDistance.setText("");
        }
        if(!StringUtils.isEmpty(car.getAddress())){
        	// Addresses of ten or more characters are cut to their first nine plus "..."; a
        	// 12-character address shows 9 characters and the ellipsis, while a 9-character
        	// address shows whole.
        	if(car.getAddress().length()>=10){
        		holder.mLocale.setText(car.getAddress().substring(0, 9)+"...");
        	}else{
        		holder.mLocale.setText(car.getAddress());
        	}
        }else{
        	holder.mLocale.setText("");
        }
        // The rent is turned into a string by concatenation before the emptiness check.
        if(!StringUtils.isEmpty("" + car.getRent())){
        	holder.mPrice.setText("￥" + car.getRent() + "/半天");
        }
        // Both values are required; a result of 4 and 50 gives "4小时50公里".
        if(!StringUtils.isEmpty("" + car.getBasic_time()) && !StringUtils.isEmpty("" + car.getBasic_miles())){
        	holder.mGongli.setText(car.getBasic_time() + "小时"
                    + car.getBasic_miles() + "公里");
        }
        // With no URL, any load still pending for this recycled ImageView is cancelled before the
        // placeholder is set, so a late download for the previous car cannot replace it.
        if(!StringUtils.isEmpty(car.getImg_url())){
        	imageLoder.displayImage(car.getImg_url(), holder.mImg, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
        }else{
        	imageLoder.cancelDisplayTask(holder.mImg);
        	holder.mImg.setImageResource(R.drawable.car_placeholder2x);
        }
        // A new listener is attached on each bind, so the captured position always matches the car
        // now shown in the row.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so holders keep no reference to an adapter instance.
     */
    static class ViewHolder{
    	RelativeLayout item_left;
    	RelativeLayout item_right;
    	TextView mCarname;
    	TextView mCarType;
    	TextView mDistance;
    	TextView mGongli;
    	TextView mLocale;
    	TextView mSite;
    	TextView mPrice;
    	ImageView mImg;
    }
    public void setOnRightItemClickListener(onRightItemClickListener listener){
        mListener = listener;
    }

    /**
     * Callback for taps on a row's right part; it receives the clicked view and the adapter
     * position.
     */
    public interface onRightItemClickListener{
        void onRightItemClick(View v, int position);
    }
}
