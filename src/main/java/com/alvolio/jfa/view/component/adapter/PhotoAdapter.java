/*
 * Supplies ViewPager pages that each show one photo, loaded with Picasso from a list of image
 * URLs. updateData stores the URL list; getCount and instantiateItem read it, so updateData must
 * come before the pager asks for pages. Each page is a view inflated here, added to the pager and
 * returned as its own key object, which isViewFromObject matches by identity and destroyItem
 * removes. Errors are logged through ApplicationFacade as "LogCommand" without the exception
 * attached.
 */
package com.alvolio.jfa.view.component.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAdapter extends PagerAdapter {
    private static final String NAME = "PhotoAdapter";
    private Context context;
    /**
     * Null until updateData runs; getCount throws NullPointerException before then.
     */
    private ArrayList<String> photoList;

    public PhotoAdapter(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't Instantiate"));
        }
    }

    public void updateData(ArrayList<String> photoList) {
        try {
            // Keeps the caller's list reference, so later changes to that list show up here.
            this.photoList = photoList;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update data"));
        }
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the view is added to the pager below.
            view = inflater.inflate(R.layout.activity_photo_detail, null);
            ImageView image = (ImageView) view.findViewById(R.id.imgPhoto);
            String imageUrl = photoList.get(position);
            // Own try block so a failed Picasso call is logged and the page is still added and
            // returned.
            try {
                // The same drawable is shown while loading and when the load fails.
                Picasso.with(container.getContext()).load(imageUrl)
                        .placeholder(R.drawable.image_not_available_1200x800)
                        .error(R.drawable.image_not_available_1200x800)
                        .into(image);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show image use picasso"));
            }

            ((ViewPager) container).addView(view, 0);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't Instantiate Item"));
        }
        // Returned view is the key object for this page; it is null if inflation or lookup threw.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        try {
            // The key object is the page view that instantiateItem returned, so this cast holds.
            View view = (View) object;
            ImageView image = (ImageView) view.findViewById(R.id.imgPhoto);
            image.destroyDrawingCache();
            ((ViewPager) container).removeView(view);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't destroy item"));
        }
    }


}
