/*
 * Fills a RecyclerView with one row per Terminal, showing its name and vehicle count.
 * onCreateViewHolder inflates a row, and onBindViewHolder takes the item at a position and passes
 * it to ViewHolder.setData. Each holder remembers the index it was last bound to and gives that
 * index to the Callback when its row is tapped. Each step catches its own exceptions and sends
 * them as a "LogCommand" notification through ApplicationFacade, so they are not thrown.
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
import com.alvolio.jfa.model.domain.Terminal;
import com.alvolio.jfa.model.domain.log.LogFactory;

import java.util.ArrayList;

public class TerminalAdapter extends RecyclerView.Adapter<TerminalAdapter.ViewHolder> {
    final public static String NAME = "TerminalAdapter";

    private LayoutInflater layoutInflater;
    private ArrayList<IData> dataList;
    /**
     * Optional listener for row taps; while it is null, taps do nothing.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the caller's list object itself, so the caller's later changes to that list show up in
     * later counts and binds.
     */
    public TerminalAdapter(Context context, ArrayList<IData> data) {
        try {
            this.dataList = data;
            this.layoutInflater = LayoutInflater.from(context);
        }catch(Exception e){
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't init Data adapter", e));
        }
    }

    /**
     * Builds a new list instead of clearing the old one, which ends any sharing with the
     * constructor's list. The first element that is not a Terminal throws on the cast. dataList
     * then keeps only the items before it, and notifyDataSetChanged is skipped. A null argument
     * leaves an empty list, also with no refresh.
     */
    public void updateData(ArrayList<IData> data){
        try{
            dataList = new ArrayList<>();
            for(int i=0; i<data.size(); i++){
                Terminal terminal = (Terminal) data.get(i);
                dataList.add(terminal);
            }

            notifyDataSetChanged();
        }catch(Exception e){
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't update data", e));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflation fails, and that null is returned after logging.
        TerminalAdapter.ViewHolder viewHolder = null;

        try {
            View v = layoutInflater.inflate(R.layout.activity_main_search_filter_terminal_detail, parent, false);

            viewHolder = new TerminalAdapter.ViewHolder(v, this);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't create view holder", e));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A non-Terminal item fails here, and the row keeps whatever it showed before.
            Terminal data = (Terminal) dataList.get(position);

            holder.setData(data, position);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't bind view holder", e));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Index captured at bind time; onClick reports this, not the holder's current adapter
         * position.
         */
        private Terminal data;
        private int position;
        private TerminalAdapter terminalAdapter;

        TextView txtTerminal;
        TextView txtTotal;

        public ViewHolder(View itemView, TerminalAdapter terminalAdapter) {
            super(itemView);

            try {
                this.terminalAdapter = terminalAdapter;
                itemView.setOnClickListener(this);

                this.txtTerminal = (TextView) itemView.findViewById(R.id.txtTerminal);
                this.txtTotal = (TextView) itemView.findViewById(R.id.txtTotal);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't view holder", e));
            }
        }

        public void setData(Terminal data, int position) {
            this.data = data;
            this.position = position;

            try {
                // Tags the row with its bound index so code that holds only the View can recover
                // it.
                itemView.setTag(position);

                txtTerminal.setText(data.getTerminalName());
                // A null count throws here and is logged, after the name is already set.
                txtTotal.setText(data.getVehicleCount().toString());
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't set data", e));
            }
        }

        @Override
        public void onClick(View v) {
            try{
                // The callback is read at click time, so one set after binding still receives
                // taps.
                if(terminalAdapter.callback != null)
                    terminalAdapter.callback.onItemClicked(position);
            }catch(Exception e){
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(TerminalAdapter.NAME, "Can't click data", e));
            }
        }
    }

    public interface Callback{
        void onItemClicked(int position);
    }
}
