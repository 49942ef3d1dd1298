/*
 * Shows a list of vessel sailings in a RecyclerView and opens a detail screen for the tapped one.
 * updateData copies the given items into the adapter's own list and asks for a full rebind.
 * onBindViewHolder compares each item's port group with the group of the item above to decide
 * whether a header is shown, and passes that choice to ViewHolder.setData as a non-empty or empty
 * string. setData fills the text fields, shows either the group header or a plain divider, and
 * normalizes the date. A tap builds a criteria object from the bound vessel, hands it to the info
 * mediator and starts the info activity, or starts the no-connection activity when offline, and
 * each method logs its own exceptions through LogCommand instead of throwing.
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
import com.alvolio.jfa.model.domain.ShippingScheduleInfoCriteria;
import com.alvolio.jfa.model.domain.Vessel;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.alvolio.jfa.view.mediator.ShippingScheduleInfoMediator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists Vessel items grouped by load port, with a group header on the first item of each run of
 * kobe, kisarazu, tokai or any other port. Failures are caught and sent as a LogCommand
 * notification rather than thrown.
 */
public class ShipmentScheduleAdapter extends RecyclerView.Adapter<ShipmentScheduleAdapter.ViewHolder> {

    /**
     * Tag put on every log entry that the adapter and its holder create.
     */
    public final static String NAME = "ShipmentScheduleAdapter";

    /**
     * Backing list read by getItemCount and onBindViewHolder; items are cast to Vessel when bound,
     * so any other IData type makes that bind throw and be logged.
     */
    private ArrayList<IData> dataArrayList;
    private LayoutInflater layoutInflater;
    private Callback callback;

    /**
     * Keeps the caller's list itself rather than a copy, unlike updateData, so later changes to
     * that list are seen on the next bind.
     */
    public ShipmentScheduleAdapter(Context context, ArrayList<IData> dataArrayList) {
        try {
            this.dataArrayList = dataArrayList;
            this.layoutInflater = LayoutInflater.from(context);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't init Data adapter", ex));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void updateData(ArrayList<IData> dataArrayList) {
        try {
            // A new list is built so later changes to the caller's list do not reach the adapter.
            // Every item must be a Vessel. A ClassCastException is logged after this field is
            // replaced, which leaves a partly filled list and no refresh.
            this.dataArrayList = new ArrayList<>();

            for (int i = 0; i < dataArrayList.size(); i++) {
                Vessel currentVessel = (Vessel) dataArrayList.get(i);
                this.dataArrayList.add(currentVessel);
            }
            this.notifyDataSetChanged();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't update data", ex));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;

        try {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the row's layout params are built for it.
            View view = this.layoutInflater.inflate(R.layout.activity_shipping_schedule_detail, parent, false);
            holder = new ViewHolder(view, this);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't create view holder", ex));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            Vessel currentVessel = (Vessel) this.dataArrayList.get(position);
            // An empty string tells setData to hide the header and any other value shows it; only
            // emptiness matters, since setData picks the header text from the port name.
            String group = "";

            // A header appears on the first item and on any item whose item above falls in another
            // group, so a rebind after scrolling shows it again.
            if (position == 0 || !portGroup(currentVessel).equals(portGroup((Vessel) this.dataArrayList.get(position - 1)))) {
                // If the port name is empty, group stays empty and no header shows, even on the
                // first row.
                group = currentVessel.getPortLoadName().toString();
            }

            holder.setData(currentVessel, position, group);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't bind view holder", ex));
        }
    }

    // The checks run kobe, kisarazu, tokai in that order on the lower-cased name, so a name holding
    // two keys falls into the first, and anything else is other.
    private static String portGroup(Vessel vessel) {
        String name = vessel.getPortLoadName().toLowerCase();
        // Uses the same keys in the same order as setData, so where a header appears and which
        // label it carries stay in agreement.
        return name.contains("kobe") ? "kobe" : name.contains("kisarazu") ? "kisarazu" : name.contains("tokai") ? "tokai" : "other";
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Holds one row's views, found once when the holder is made, and the vessel last bound to it,
     * which the click handler reads.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShipmentScheduleAdapter shipmentScheduleAdapter;
        private Vessel data;
        private int position;

        private TextView txtShipname;
        private TextView txtVoyageNumber;
        private TextView txtPortLoad;
        private TextView txtDateShip;
        private TextView txtPortLoadGroup;
        private TextView txtTotal;
        private View divPortLoadGroup;
        private View divDivider;
        private TextView imgShipnameIcon;
        private TextView imgPortLoadIcon;
        private TextView imgDateShipIcon;
        private String group;

        public ViewHolder(View view, ShipmentScheduleAdapter adapter) {
            super(view);
            try {
                // The whole row is the click target and routes to onClick below.
                view.setOnClickListener(this);
                this.shipmentScheduleAdapter = adapter;
                this.group = this.group;

                this.txtShipname = (TextView) view.findViewById(R.id.txtShipname);
                this.txtVoyageNumber = (TextView) view.findViewById(R.id.txtVoyageNumber);
                this.txtPortLoad = (TextView) view.findViewById(R.id.txtPortLoad);
                this.txtPortLoadGroup = (TextView) view.findViewById(R.id.txtPortLoadGroup);
                this.txtDateShip = (TextView) view.findViewById(R.id.txtDateShip);
                this.txtTotal = (TextView) view.findViewById(R.id.txtTotal);
                this.divPortLoadGroup = view.findViewById(R.id.divPortLoadGroup);
                this.divDivider = view.findViewById(R.id.divDivider);
                this.imgShipnameIcon = (TextView) view.findViewById(R.id.imgShipnameIcon);
                this.imgPortLoadIcon = (TextView) view.findViewById(R.id.imgPortLoadIcon);
                this.imgDateShipIcon = (TextView) view.findViewById(R.id.imgDateShipIcon);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't view holder", ex));
            }
        }

        public void setData(Vessel data, int pos, String group) {
            // Stored before the try, so a tap still uses the current vessel even if filling the
            // views throws partway.
            this.data = data;
            this.position = pos;

            try {
                // The row's tag holds its adapter position as an Integer.
                itemView.setTag(pos);
                this.txtShipname.setText(data.getVesselName());
                this.txtVoyageNumber.setText("V." + data.getVoyageNumber());
                this.txtPortLoad.setText(data.getPortLoadName().toString());
                this.txtTotal.setText(data.getVehicleCount().toString());
                // The icon views are TextViews drawn in the Material Design icon font, so the
                // glyph strings set just below render as icons.
                this.imgShipnameIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                this.imgPortLoadIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                this.imgDateShipIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                this.imgShipnameIcon.setText(R.string.md_ferry);
                this.imgPortLoadIcon.setText(R.string.md_exit_to_app);
                this.imgDateShipIcon.setText(R.string.md_calendar_check);

                // Every branch sets all three views' visibility because holders are reused: a row
                // that once showed a header would otherwise keep it after being rebound to a
                // mid-group item. A header replaces the divider, and a row without a header shows
                // the divider.
                if (data.getPortLoadName().toLowerCase().contains("kobe")) {
                    if (!group.equals("")) {
                        this.txtPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divDivider.setVisibility(View.GONE);
                        this.txtPortLoadGroup.setText("WEST - KOBE");
                    } else {
                        this.txtPortLoadGroup.setVisibility(View.GONE);
                        this.divPortLoadGroup.setVisibility(View.GONE);
                        this.divDivider.setVisibility(View.VISIBLE);
                    }
                } else if (data.getPortLoadName().toLowerCase().contains("kisarazu")) {
                    if (!group.equals("")) {
                        this.txtPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divDivider.setVisibility(View.GONE);
                        this.txtPortLoadGroup.setText("EAST - KISARAZU");
                    } else {
                        this.txtPortLoadGroup.setVisibility(View.GONE);
                        this.divPortLoadGroup.setVisibility(View.GONE);
                        this.divDivider.setVisibility(View.VISIBLE);
                    }
                } else if (data.getPortLoadName().toLowerCase().contains("tokai")) {
                    if (!group.equals("")) {
                        this.txtPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divDivider.setVisibility(View.GONE);
                        this.txtPortLoadGroup.setText("CENTRAL - KUWANA");
                    } else {
                        this.txtPortLoadGroup.setVisibility(View.GONE);
                        this.divPortLoadGroup.setVisibility(View.GONE);
                        this.divDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any port name matching none of the three keys lands here under the OTHER
                    // label.
                    if (!group.equals("")) {
                        this.txtPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divPortLoadGroup.setVisibility(View.VISIBLE);
                        this.divDivider.setVisibility(View.GONE);
                        this.txtPortLoadGroup.setText("OTHER");
                    } else {
                        this.txtPortLoadGroup.setVisibility(View.GONE);
                        this.divPortLoadGroup.setVisibility(View.GONE);
                        this.divDivider.setVisibility(View.VISIBLE);
                    }
                }

                // Parsing and then formatting normalizes the date. parse ignores trailing text and
                // is lenient, so "2020-01-05T10:00" shows "2020-01-05" and "2020-13-01" shows
                // "2021-01-01". If parsing fails, the date shows as the service sent it.
                this.txtDateShip.setText(data.getDateShip());
                // The pattern matches the one in onClick, so the row and the criteria sent on a
                // tap show the same date text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateShip = sdf.parse(data.getDateShip());
                this.txtDateShip.setText(sdf.format(dateShip));
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't set data", ex));
            }
        }

        @Override
        public void onClick(View view) {
            try{
                // Offline taps go straight to the no-connection screen and send nothing to the
                // mediator.
                if (NetworkHelper.hasConnection(view.getContext())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Parsed with the same lenient pattern as setData; a date that does not parse
                    // throws here, is logged, and the tap opens no screen.
                    Date dateShip = sdf.parse(this.data.getDateShip());

                    // Criteria carry date, load port, vessel name and terminal id, all from the
                    // vessel last bound to this holder.
                    ShippingScheduleInfoCriteria shippingScheduleInfoCriteria = new ShippingScheduleInfoCriteria();
                    shippingScheduleInfoCriteria.setDateShip(sdf.format(dateShip));
                    shippingScheduleInfoCriteria.setPortLoad(this.data.getPortLoadName());
                    shippingScheduleInfoCriteria.setVesselName(this.data.getVesselName());
                    shippingScheduleInfoCriteria.setIdTerminal(this.data.getIdTerminal());

                    // Criteria are posted to the mediator first and the activity is started
                    // afterwards, both by string keys.
                    ShippingScheduleInfoMediator.getInstance().sendNotification("ShippingScheduleInfoMediator.SetData", shippingScheduleInfoCriteria);
                    ActivityFactory.NewActivity("ActivityFactory.ShippingScheduleInfoActivity");
                } else {
                    ActivityFactory.NewActivity("ActivityFactory.NoConnectionActivity");
                }
            }
            catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't click data", ex));
            }
        }
    }

    /**
     * Declares a row-click hook that takes the tapped position; an instance is stored by
     * setCallback.
     */
    public interface Callback {
        public void onItemClicked(int position);
    }
}
