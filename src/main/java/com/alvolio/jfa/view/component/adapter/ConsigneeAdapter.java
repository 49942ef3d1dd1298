/*
 * Shows a list of consignees in a RecyclerView, one row per consignee with its name and address,
 * and reports row taps to an optional Callback. The adapter holds the list; updateData swaps in a
 * new copy and tells the view to redraw. Each ViewHolder keeps the Consignee and position from its
 * last bind, and onClick passes that position back through the adapter's callback. Every failure
 * is caught and sent as a "LogCommand" notification through ApplicationFacade, tagged with NAME.
 */
package com.alvolio.jfa.view.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.Consignee;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.log.LogFactory;

import java.util.ArrayList;

public class ConsigneeAdapter extends RecyclerView.Adapter<ConsigneeAdapter.ViewHolder> {
    /**
     * Tag put on every error log from this adapter and its ViewHolder.
     */
    public static final String NAME = "ConsigneeAdapter";
    /**
     * The constructor keeps the caller's list reference as is; updateData replaces it with a new
     * list built here.
     */
    private ArrayList<IData> dataArrayList;
    private LayoutInflater layoutInflater;
    /**
     * Null until setCallback is called; while null, row taps do nothing.
     */
    private Callback callback;


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ConsigneeAdapter(Context context, ArrayList<IData> dataArrayList) {

        try {
            this.dataArrayList = dataArrayList;
            layoutInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't init Data adapter", e));
        }
    }

    /**
     * Copies the items one by one into a fresh list, casting each to Consignee, so every item must
     * be a Consignee. If a cast throws, the copy stops part-way, notifyDataSetChanged is skipped
     * and the error is logged.
     */
    public void updateData(ArrayList<IData> dataArrayList) {
        try {
            this.dataArrayList = new ArrayList<IData>();
            for (int i = 0; i < dataArrayList.size(); i++) {
                Consignee consignee = (Consignee) dataArrayList.get(i);
                this.dataArrayList.add(consignee);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update data", e));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        ViewHolder viewHolder = null;
        try {
            // The parent supplies the layout params, and attachToRoot is false because
            // RecyclerView attaches the row itself.
            view = layoutInflater.inflate(R.layout.activity_main_search_filter_consignee_detail, parent, false);
            // The holder gets this adapter so its click handler can reach the callback field.
            viewHolder = new ViewHolder(view, this);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create view holder", e));
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The cast assumes the list holds only Consignee objects, which updateData enforces
            // and the constructor does not.
            Consignee data = (Consignee) dataArrayList.get(position);
            holder.setData(data, position);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't bind view holder", e));
        }
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Row view that caches its two TextViews and acts as the click listener for the whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtConsignee;
        TextView txtAddress;
        private Consignee data;
        private int position;
        private ConsigneeAdapter consigneeAdapter;

        public ViewHolder(View itemView, ConsigneeAdapter consigneeAdapter) {
            super(itemView);
            try {
                this.consigneeAdapter = consigneeAdapter;
                // The listener is set on the whole item view, so a tap anywhere in the row counts.
                itemView.setOnClickListener(this);
                txtConsignee = (TextView) itemView.findViewById(R.id.txtConsignee);
                txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't view holder", e));
            }
        }

        /**
         * Called on each bind, so position always matches the last bind of this holder. The item
         * view is tagged with that position and the name TextView with the consignee id, for code
         * that reads them back with getTag.
         */
        public void setData(Consignee data, int position) {
            this.data = data;
            this.position = position;
            try {
                itemView.setTag(position);
                txtConsignee.setText(data.getConsigneeName());
                txtConsignee.setTag(data.getIdConsignee());
                // Address text comes from the address object's toString.
                txtAddress.setText(data.getAddress().toString());

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set data", e));
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // Passes the position saved by the last setData, not a position looked up at click
                // time.
                if (consigneeAdapter.callback != null)
                    consigneeAdapter.callback.onItemClicked(this.position);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't click", e));
            }

        }
    }

    /**
     * Gets the adapter position of a tapped row.
     */
    public interface Callback {
        void onItemClicked(int position);
    }

}
