/*
 * Fills a RecyclerView with one row per Vessel, showing ship name, voyage number and vehicle
 * count. The adapter holds the current list. The constructor adopts the caller's list as given,
 * while updateData swaps in a freshly built copy. Each bound holder keeps its row index and hands
 * it to the Callback on a tap. Each step catches its exceptions and sends them as a "LogCommand"
 * notification through ApplicationFacade.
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
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.Vessel;
import com.alvolio.jfa.model.domain.log.LogFactory;

import java.util.ArrayList;

public class VesselAdapter extends RecyclerView.Adapter<VesselAdapter.ViewHolder> {
    final public static String NAME = "VesselAdapter";

    private LayoutInflater layoutInflater;
    private ArrayList<IData> dataArrayList;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stores the caller's list reference, not a copy, so the caller's later edits affect
     * getItemCount and binding.
     */
    public VesselAdapter(Context context, ArrayList<IData> data) {
        try {
            this.dataArrayList = data;
            this.layoutInflater = LayoutInflater.from(context);
        }catch(Exception e){
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't init Data adapter", e));
        }
    }

    /**
     * Replaces dataArrayList before looping, so a null argument leaves an empty list. An element
     * that is not a Vessel stops the copy at that point. In both cases notifyDataSetChanged is
     * skipped and the error is logged.
     */
    public void updateData(ArrayList<IData> data){
        try{
            dataArrayList = new ArrayList<>();
            for(int i=0; i<data.size(); i++){
                Vessel vessel = (Vessel) data.get(i);
                dataArrayList.add(vessel);
            }

            notifyDataSetChanged();
        }catch(Exception e){
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't update data", e));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returned as null if inflation or holder construction throws.
        VesselAdapter.ViewHolder viewHolder = null;

        try {
            // attachToRoot is false because the RecyclerView attaches the row to parent itself.
            View v = layoutInflater.inflate(R.layout.activity_main_search_filter_vessel_detail, parent, false);

            viewHolder = new VesselAdapter.ViewHolder(v, this);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't create view holder", e));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The cast requires every item to be a Vessel; on failure the holder keeps its
            // previous contents.
            Vessel data = (Vessel) dataArrayList.get(position);

            holder.setData(data, position);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't bind view holder", e));
        }
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Vessel data;
        /**
         * Bind-time index; onClick reports this value even if rows have shifted since.
         */
        private int position;
        private VesselAdapter vesselAdapter;

        TextView txtShipname;
        TextView txtVoyageNumber;
        TextView txtTotal;

        public ViewHolder(View itemView, VesselAdapter vesselAdapter) {
            super(itemView);

            try {
                this.vesselAdapter = vesselAdapter;
                // The holder is the click listener for the whole row.
                itemView.setOnClickListener(this);

                this.txtShipname = (TextView) itemView.findViewById(R.id.txtShipname);
                this.txtVoyageNumber = (TextView) itemView.findViewById(R.id.txtVoyageNumber);
                this.txtTotal = (TextView) itemView.findViewById(R.id.txtTotal);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't view holder", e));
            }
        }

        public void setData(Vessel data, int position) {
            this.data = data;
            this.position = position;

            try {
                // The row view carries its index as a tag, so the index can be read from the View
                // alone.
                itemView.setTag(position);

                txtShipname.setText(data.getVesselName());
                txtVoyageNumber.setText(data.getVoyageNumber());
                // A null count throws here after the name and voyage are already shown, and the
                // error is logged.
                txtTotal.setText(data.getVehicleCount().toString());
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't set data", e));
            }
        }

        @Override
        public void onClick(View v) {
            try{
                // Read at click time, so a callback set after binding still gets taps.
                if(vesselAdapter.callback != null)
                    vesselAdapter.callback.onItemClicked(position);
            }catch(Exception e){
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(VesselAdapter.NAME, "Can't click data", e));
            }
        }
    }

    public interface Callback{
        void onItemClicked(int position);
    }
}
