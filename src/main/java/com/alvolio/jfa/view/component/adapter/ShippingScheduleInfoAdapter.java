/*
 * Shows vehicle search results as RecyclerView rows and tracks which vehicles are selected. Rows
 * show chassis number, coordinates, area, shipping details, dates and a thumbnail. Selection is
 * held as a list of vehicle ids. Binding reads that list to colour each row, and markAllSelected
 * turns it into criteria sent to VehicleProxy behind a progress dialog. Each list item is cast to
 * VehicleSearch. Most methods catch every exception and send it as a "LogCommand" notification
 * through ApplicationFacade instead of throwing. Tapping a row, when the network is up, hands that
 * row's data to VehicleDetailMediator and then asks ActivityFactory for the detail activity.
 */
package com.alvolio.jfa.view.component.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.R;
import com.alvolio.jfa.model.domain.IData;
import com.alvolio.jfa.model.domain.VehicleReceivedCriteria;
import com.alvolio.jfa.model.domain.VehicleSearch;
import com.alvolio.jfa.model.domain.log.LogFactory;
import com.alvolio.jfa.model.helper.FontManager;
import com.alvolio.jfa.model.helper.NetworkHelper;
import com.alvolio.jfa.model.proxy.VehicleProxy;
import com.alvolio.jfa.view.component.factory.ActivityFactory;
import com.alvolio.jfa.view.mediator.VehicleDetailMediator;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *
 * ShippingScheduleInfoAdapter
 * Shipping Schedule Info Adapter
 */

public class ShippingScheduleInfoAdapter extends RecyclerView.Adapter<ShippingScheduleInfoAdapter.ViewHolder> {
    /**
     * Used as the source name in every error log entry this adapter and its holder send.
     */
    public static final String NAME = "ShippingScheduleInfoAdapter";

    /**
     * Local variable
     */
    private ArrayList<IData> dataArrayList;
    /**
     * Created once from the constructor's Context and used for every row inflated in
     * onCreateViewHolder.
     */
    private LayoutInflater layoutInflater;
    /**
     * Holds vehicle ids from getIdVehicle, not row positions, so a selection follows the vehicle
     * rather than the row index. Only clearSelected and selectAll replace it here.
     */
    private ArrayList<Integer> selectedList;

    /**
     * Stays null until markAllSelected first runs, so getProgressDialog returns null before that.
     */
    private MaterialDialog progressDialog;
    public MaterialDialog getProgressDialog(){
        return progressDialog;
    }
    /**
     * Keeps the caller's list object itself, not a copy, so the caller's later changes to it show
     * here until updateData swaps in a new list.
     */
    public ShippingScheduleInfoAdapter(Context context, ArrayList<IData> dataArrayList) {
        try{
            //get data from fetch data
            this.dataArrayList = dataArrayList;            //init layout inflter
            layoutInflater = LayoutInflater.from(context);
            selectedList = new ArrayList<>();
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't init Data adapter",ex));
        }
    }

    /**
     * Update Data Adapter
     */
    public void updateData(ArrayList<IData> dataArrayList)
    {
        try {
            // The field is replaced by a new list before copying, so the adapter no longer shares
            // the caller's list after this call.
            this.dataArrayList = new ArrayList<>();
            // Each element is cast to VehicleSearch. A non-VehicleSearch item throws, the
            // exception is caught and logged, and the field keeps only the items copied so far,
            // without a notifyDataSetChanged call.
            for (int x = 0; x < dataArrayList.size(); x++) {
                VehicleSearch data = (VehicleSearch) dataArrayList.get(x);
                this.dataArrayList.add(data);
            }
            // Makes the RecyclerView rebind every visible row from the new list.
            notifyDataSetChanged();
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't update data",ex));
        }
    }

    /**
     * Delete Data Adapter
     */

    public void deleteData(String chassisNumber)
    {
        try {
            // Keeps every entry whose chassis number differs from the argument, so all entries
            // that share it are removed. For example, chassis A, B, A with "A" gives B. equals is
            // called on each entry's own chassis number.
            ArrayList<IData> dataArrayListTemp = new ArrayList<>();
            for (int x = 0; x < dataArrayList.size(); x++) {
                VehicleSearch data = (VehicleSearch) dataArrayList.get(x);
                if(!data.getChassisNumber().equals(chassisNumber)){
                    dataArrayListTemp.add(data);
                }
            }
            // Goes through updateData so the copy and the redraw happen in one place.
            updateData(dataArrayListTemp);
            // Sent only after the list has been replaced. If anything above throws, it is not
            // sent.
            ApplicationFacade.getInstance().sendNotification("MainMediator.ShowSearchDataTotal");
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't delete data",ex));
        }
    }

    /**
     * on Create View Holder: create view holder and set click listener
     */
    @Override
    public ShippingScheduleInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null and is returned as null if inflation throws.
        ShippingScheduleInfoAdapter.ViewHolder viewHolder = null;
        try {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so the row gets layout params from it.
            View view = layoutInflater.inflate(R.layout.activity_shipping_schedule_info_detail, parent, false);
            viewHolder = new ShippingScheduleInfoAdapter.ViewHolder(view, this);
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't create view holder",ex));
        }
        return viewHolder;
    }

    /**
     * on Bind View Holder: set data to view
     */
    @Override
    public void onBindViewHolder(ShippingScheduleInfoAdapter.ViewHolder holder, int position) {
        try {
            // The position indexes the current list directly. Each item must be a VehicleSearch.
            VehicleSearch data = (VehicleSearch) dataArrayList.get(position);
            // The holder stores both the item and its position, so a recycled holder always
            // reflects the last bind.
            holder.setData(data,position);
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't bind view holder",ex));
        }
    }

    @Override
    public int getItemCount() {
        // Not wrapped in try, unlike most methods here.
        return dataArrayList.size();
    }
    /**
     * Counts stored ids. After selectAll it equals the number of rows at that moment.
     */
    public int getTotalSelected()
    {
        return selectedList.size();
    }
    public void clearSelected()
    {
        try {
            // Swaps in a new empty list. The full redraw is needed so rows painted grey as
            // selected are repainted white.
            selectedList = new ArrayList<Integer>();
            notifyDataSetChanged();
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't clear selected",ex));
        }
    }

    public void selectAll()
    {
        try {
            // Starting from a new list means repeated calls never add an id twice. Ids 5, 7 and 9
            // give [5, 7, 9] and a total of 3.
            selectedList = new ArrayList<Integer>();
            for (int x = 0; x < dataArrayList.size(); x++) {
                VehicleSearch searchData = (VehicleSearch)dataArrayList.get(x);
                selectedList.add(searchData.getIdVehicle());
            }
            notifyDataSetChanged();
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't select all",ex));
        }
    }
    /**
     * The view supplies the Context for the dialog and is passed on to the proxy. delivered is
     * copied unchanged into every criteria object.
     */
    public void markAllSelected(View view,Boolean delivered){
        try {

            // The dialog is shown before the request, cannot be cancelled, and is kept in a field
            // so callers can close it through getProgressDialog.
            progressDialog = new MaterialDialog.Builder(view.getContext()).
                    title(R.string.action_delivered).
                    content(R.string.update_data_please_wait).
                    cancelable(false).
                    progress(true, 0).show();

            // Criteria follow the order of the data list, not the selection order. Selected ids
            // with no matching row add nothing.
            ArrayList<VehicleReceivedCriteria> vehicleReceivedCriteriaList = new ArrayList<>();
            for (int x = 0; x < dataArrayList.size(); x++) {
                VehicleSearch searchData = (VehicleSearch)dataArrayList.get(x);
                for (int i = 0; i < selectedList.size();i++){
                    Integer selectedId = selectedList.get(i);
                    // Compares by value with null handled. Two null ids match each other.
                    // Integer.equals is used because == on boxed Integers compares object
                    // identity, which fails outside the small cached range.
                    if(selectedId == null ? searchData.getIdVehicle() == null : selectedId.equals(searchData.getIdVehicle())){
                        VehicleReceivedCriteria criteria = new VehicleReceivedCriteria(searchData.getChassisNumber(),searchData.getIBC(),delivered);
                        vehicleReceivedCriteriaList.add(criteria);
                        // Stops at the first match, so each row yields at most one criteria
                        // object.
                        break;
                    }
                }
            }
            // Called even when the list is empty. Nothing in this adapter dismisses the dialog;
            // getProgressDialog is the only way to reach it.
            VehicleProxy.getInstance().setStatusDelivered(view,vehicleReceivedCriteriaList);
        }catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME,"Can't mark all selected",ex));
        }
    }
    /**
     * View Holder class
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * ViewHolder is a non-static inner class, so setData reads the adapter's selectedList
         * directly. This field holds the adapter that onCreateViewHolder passed in.
         */
        private ShippingScheduleInfoAdapter shippingScheduleInfoAdapter;

        /**
         * Local varaible
         */
        LinearLayout lnrMain;
        /**
         * The Icon views show glyphs from the Material Design typeface that setData applies on
         * each bind.
         */
        TextView txtChassisNo,txtCombinedInfo, txtLatitude, txtLongitude, txtArea,txtLocation,txtGPSIcon,txtLocationAreaIcon;
        ImageView imgVehicle;
        TextView txtVessel,txtVesselIcon,txtConsignee,txtConsigneeIcon,txtPortLoad,txtPortLoadIcon,txtPortDischarge,txtPortDischargeIcon;
        TextView txtETA,txtETAIcon,txtETD,txtETDIcon,txtLastScanned,txtLastScannedIcon;
        View divider;
        /**
         * Set on each bind and read by onClick, so a click always acts on the vehicle shown most
         * recently.
         */
        private VehicleSearch data;
        private int position;

        /**
         * The whole row is the click target. Views are looked up once here so setData does not
         * search the layout on every bind.
         */
        public ViewHolder(View itemView, ShippingScheduleInfoAdapter shippingScheduleInfoAdapter) {
            super(itemView);
            try {
                itemView.setOnClickListener(this);
                this.shippingScheduleInfoAdapter = shippingScheduleInfoAdapter;
                //Define all local variable
                lnrMain             = (LinearLayout) itemView.findViewById(R.id.lnrMain);
                txtChassisNo        = (TextView)itemView.findViewById(R.id.txtChassisNo);
                txtCombinedInfo     = (TextView)itemView.findViewById(R.id.txtCombinedInfo);
                txtLatitude         = (TextView)itemView.findViewById(R.id.txtLatitude);
                txtLongitude        = (TextView)itemView.findViewById(R.id.txtLongitude);
                txtArea             = (TextView)itemView.findViewById(R.id.txtArea);
                txtLocation         = (TextView)itemView.findViewById(R.id.txtLocation);
                txtGPSIcon          = (TextView)itemView.findViewById(R.id.txtGPSIcon);
                txtLocationAreaIcon = (TextView)itemView.findViewById(R.id.txtLocationAreaIcon);
                imgVehicle          = (ImageView) itemView.findViewById(R.id.imgVehicle);

                txtVessel           = (TextView) itemView.findViewById(R.id.txtVessel);
                txtVesselIcon       = (TextView) itemView.findViewById(R.id.txtVesselIcon);
                txtConsignee        = (TextView) itemView.findViewById(R.id.txtConsignee);
                txtConsigneeIcon    = (TextView) itemView.findViewById(R.id.txtConsigneeIcon);
                txtPortLoad         = (TextView) itemView.findViewById(R.id.txtPortLoad);
                txtPortLoadIcon     = (TextView) itemView.findViewById(R.id.txtPortLoadIcon);
                txtPortDischarge    = (TextView) itemView.findViewById(R.id.txtPortDischarge);
                txtPortDischargeIcon= (TextView) itemView.findViewById(R.id.txtPortDischargeIcon);
                txtETA              = (TextView) itemView.findViewById(R.id.txtETA);
                txtETAIcon          = (TextView) itemView.findViewById(R.id.txtETAIcon);
                txtETD              = (TextView) itemView.findViewById(R.id.txtETD);
                txtETDIcon          = (TextView) itemView.findViewById(R.id.txtETDIcon);
                txtLastScanned      = (TextView) itemView.findViewById(R.id.txtLastScanned);
                txtLastScannedIcon  = (TextView) itemView.findViewById(R.id.txtLastScannedIcon);
                divider             = itemView.findViewById(R.id.divider);
            }catch (Exception ex){
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME,"Can't view holder",ex));
            }
        }

        /**
         * Every branch sets visibility explicitly because holders are recycled. A view hidden for
         * one vehicle would otherwise stay hidden for the next. data and position are stored
         * before the try, so onClick works even if binding fails partway.
         */
        public void setData(VehicleSearch data, int position) {
            this.data = data;
            this.position = position;
            try{
                // Stores the position as an Integer tag, which onClick reads back with a cast.
                itemView.setTag(position);
                // Selection is checked by vehicle id. Both colours are set so a recycled row loses
                // an earlier grey.
                if (selectedList.contains(data.getIdVehicle())) {
                    lnrMain.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.grey));
                } else {
                    lnrMain.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                }
                //Chassis Number
                if(data.getChassisNumber()==null){
                    // Numbering is 1-based: position 0 is shown as "1. ". With no chassis number
                    // the vehicle id is shown in its place.
                    txtChassisNo.setText(String.valueOf(position+1)+". "+data.getIdVehicle().toString());
                }else {
                    // Position 2 with chassis "ABC" shows "3. ABC".
                    txtChassisNo.setText(String.valueOf(position + 1) + ". " + data.getChassisNumber().toString());
                }
                //Combined Info
                if(data.getCombinedInfo() == null){
                    // Combined info is hidden only when null. An empty value still shows as a
                    // blank line.
                    txtCombinedInfo.setVisibility(View.GONE);
                }else {
                    txtCombinedInfo.setVisibility(View.VISIBLE);
                    txtCombinedInfo.setText(data.getCombinedInfo().toString());
                }
                //Latitude
                if(data.getLatitude() == null) {
                    // Latitude is hidden when null or when its string form is exactly "0.0", the
                    // text form of zero.
                    txtLatitude.setVisibility(View.GONE);
                }else if (data.getLatitude().toString().equals("0.0")){
                    txtLatitude.setVisibility(View.GONE);
                }else{
                    txtLatitude.setVisibility(View.VISIBLE);
                    // Longer values are cut to their first 10 characters. The 13-character
                    // "-6.2087634123" shows as "-6.2087634".
                    if(data.getLatitude().toString().length()>10){
                        txtLatitude.setText(data.getLatitude().toString().substring(0,10));
                    }else {
                        txtLatitude.setText(data.getLatitude().toString());
                    }
                }
                //Longitude
                if(data.getLongitude() == null) {
                    // Same rule as latitude: hidden when null or "0.0", otherwise cut to 10
                    // characters.
                    txtLongitude.setVisibility(View.GONE);
                }else if (data.getLongitude().toString().equals("0.0")) {
                    txtLongitude.setVisibility(View.GONE);
                }else{
                    txtLongitude.setVisibility(View.VISIBLE);
                    if(data.getLongitude().toString().length()>10){
                        txtLongitude.setText(data.getLongitude().toString().substring(0,10));
                    }else{
                        txtLongitude.setText(data.getLongitude().toString());
                    }
                }
                //Latitude & Longitude
                if(data.getLatitude() != null && data.getLongitude() != null){
                    // The icon is hidden only when both coordinates are "0.0". With latitude "0.0"
                    // and longitude "106.8", the latitude text is hidden but the icon and the
                    // longitude still show.
                    if(data.getLatitude().toString().equals("0.0") && data.getLongitude().toString().equals("0.0")) {
                        txtGPSIcon.setVisibility(View.GONE);
                    }else {
                        txtGPSIcon.setVisibility(View.VISIBLE);
                        txtGPSIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                        txtGPSIcon.setText(R.string.md_map_marker);
                    }
                }else{
                    txtGPSIcon.setVisibility(View.GONE);
                }
                // The divider and location icon are shown on every row, whatever the data.
                divider.setVisibility(View.VISIBLE);
                txtLocationAreaIcon.setVisibility(View.VISIBLE);
                //show location
                txtLocationAreaIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                txtLocationAreaIcon.setText(R.string.md_map_marker);
                //show area
                if(data.getAreaName() == null){
                    // Area is never hidden. Null or empty falls back to the "unknown" string
                    // resource, unlike location below, which is hidden instead.
                    txtArea.setText(itemView.getContext().getString(R.string.unknown));
                }else if (data.getAreaName().equals("")){
                    txtArea.setText(itemView.getContext().getString(R.string.unknown));
                }else{
                    txtArea.setText(data.getAreaName());
                }
                //show location
                if(data.getLocationName() == null){
                    // Location is hidden for null or empty names.
                    txtLocation.setVisibility(View.GONE);
                }else if (data.getLocationName().equals("")){
                    txtLocation.setVisibility(View.GONE);
                }else{
                    txtLocation.setVisibility(View.VISIBLE);
                    txtLocation.setText(data.getLocationName());
                }
                //Consignee
                if(data.getConsigneeName() == null){
                    // The text and its icon are always hidden or shown together. Null and empty
                    // count as missing, and the icon typeface is set again on each visible bind.
                    txtConsignee.setVisibility(View.GONE);
                    txtConsigneeIcon.setVisibility(View.GONE);
                }
                else if (data.getConsigneeName().equals("")){
                    txtConsignee.setVisibility(View.GONE);
                    txtConsigneeIcon.setVisibility(View.GONE);
                }else{
                    txtConsignee.setVisibility(View.VISIBLE);
                    txtConsignee.setText(data.getConsigneeName());
                    txtConsigneeIcon.setVisibility(View.VISIBLE);
                    txtConsigneeIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtConsigneeIcon.setText(R.string.md_account_card_details);
                }
                //Vessel
                if(data.getVesselName() == null){
                    // Vessel follows the same null-or-empty rule with the ferry glyph.
                    txtVessel.setVisibility(View.GONE);
                    txtVesselIcon.setVisibility(View.GONE);
                }
                else if (data.getVesselName().equals("")){
                    txtVessel.setVisibility(View.GONE);
                    txtVesselIcon.setVisibility(View.GONE);
                }else{
                    txtVessel.setVisibility(View.VISIBLE);
                    txtVessel.setText(data.getVesselName());
                    txtVesselIcon.setVisibility(View.VISIBLE);
                    txtVesselIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtVesselIcon.setText(R.string.md_ferry);
                }
                //ETA
                if(data.getEta() == null){
                    txtETA.setVisibility(View.GONE);
                    txtETAIcon.setVisibility(View.GONE);
                }
                else if (data.getEta().equals("")){
                    txtETA.setVisibility(View.GONE);
                    txtETAIcon.setVisibility(View.GONE);
                }else{
                    txtETA.setVisibility(View.VISIBLE);
                    // Parsing and reformatting with the same pattern normalises the value.
                    // Single-digit months and days come out zero-padded. A trailing time part is
                    // dropped, because parse reads only the leading date and ignores what follows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // A value that does not start with a yyyy-MM-dd date throws ParseException. It
                    // goes to the outer catch, so ETD, last scanned, ports and image are not
                    // updated for that row.
                    Date dateTemp = sdf.parse(data.getEta());
                    txtETA.setText(sdf.format(dateTemp));
                    txtETAIcon.setVisibility(View.VISIBLE);
                    txtETAIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtETAIcon.setText(R.string.md_calendar_check);
                }
                //ETD
                if(data.getEtd() == null){
                    txtETD.setVisibility(View.GONE);
                    txtETDIcon.setVisibility(View.GONE);
                }
                else if (data.getEtd().equals("")){
                    txtETD.setVisibility(View.GONE);
                    txtETDIcon.setVisibility(View.GONE);
                }else{
                    txtETD.setVisibility(View.VISIBLE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Same parse-and-reformat as ETA, with the same effect on failure.
                    Date dateTemp = sdf.parse(data.getEtd());
                    txtETD.setText(sdf.format(dateTemp));
                    txtETDIcon.setVisibility(View.VISIBLE);
                    txtETDIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtETDIcon.setText(R.string.md_calendar_clock);
                }
                //LastScanned
                if(data.getLastScanned() == null){
                    txtLastScanned.setVisibility(View.GONE);
                    txtLastScannedIcon.setVisibility(View.GONE);
                }
                else if (data.getLastScanned().equals("")){
                    txtLastScanned.setVisibility(View.GONE);
                    txtLastScannedIcon.setVisibility(View.GONE);
                }else{
                    txtLastScanned.setVisibility(View.VISIBLE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Same date handling again, using the calendar-clock glyph also used for ETD.
                    Date dateTemp = sdf.parse(data.getLastScanned());
                    txtLastScanned.setText(sdf.format(dateTemp));
                    txtLastScannedIcon.setVisibility(View.VISIBLE);
                    txtLastScannedIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtLastScannedIcon.setText(R.string.md_calendar_clock);
                }
                //Port Load
                if(data.getPortLoad() == null){
                    // Port of loading is hidden with its icon when null or empty.
                    txtPortLoad.setVisibility(View.GONE);
                    txtPortLoadIcon.setVisibility(View.GONE);
                }
                else if (data.getPortLoad().equals("")){
                    txtPortLoad.setVisibility(View.GONE);
                    txtPortLoadIcon.setVisibility(View.GONE);
                }else{
                    txtPortLoad.setVisibility(View.VISIBLE);
                    txtPortLoad.setText(data.getPortLoad());
                    txtPortLoadIcon.setVisibility(View.VISIBLE);
                    txtPortLoadIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtPortLoadIcon.setText(R.string.md_exit_to_app);
                }
                //Port Discharge
                if(data.getPortDischarge() == null){
                    // Port of discharge follows the same rule with the export glyph.
                    txtPortDischarge.setVisibility(View.GONE);
                    txtPortDischargeIcon.setVisibility(View.GONE);
                }
                else if (data.getPortDischarge().equals("")){
                    txtPortDischarge.setVisibility(View.GONE);
                    txtPortDischargeIcon.setVisibility(View.GONE);
                }else{
                    txtPortDischarge.setVisibility(View.VISIBLE);
                    txtPortDischarge.setText(data.getPortDischarge());
                    txtPortDischargeIcon.setVisibility(View.VISIBLE);
                    txtPortDischargeIcon.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
                    txtPortDischargeIcon.setText(R.string.md_export);
                }
                //Hide Location if there's no location
                if(data.getLatitude() == null || data.getLongitude() == null){
                    txtGPSIcon.setVisibility(View.GONE);
                }
                //Image
                if(data.getImageURL() != null)
                {
                    // toString is called on the URL, so any non-null value is handled as text.
                    String imageURL = data.getImageURL().toString();
                    if(!imageURL.equals(""))
                    {
                        ImageView image = imgVehicle;
                        try {
                            // Picasso loads in the background and shows the placeholder meanwhile,
                            // and the same image on error. String.replace changes every "medium"
                            // in the URL to "small", so a path segment medium becomes small.
                            Picasso.with(itemView.getContext()).load(imageURL.replace("medium","small"))
                                    .placeholder(R.drawable.image_not_available_150x100)
                                    .error(R.drawable.image_not_available_150x100).into(image);
                        }catch (Exception ex){
                            // Only a failure while setting up the Picasso request lands here, so
                            // the rest of the row stays bound.
                            ApplicationFacade.getInstance().sendNotification(
                                    "LogCommand",
                                    LogFactory.newLogError(NAME, "Can't show image at picasso", ex));
                        }
                    }else{
                        // An empty URL gets the placeholder directly, without a Picasso request.
                        imgVehicle.setImageResource(R.drawable.image_not_available_150x100);
                    }
                }else{
                    // So does no URL, so a recycled row drops the picture of the vehicle it showed.
                    imgVehicle.setImageResource(R.drawable.image_not_available_150x100);
                }
            } catch (Exception ex) {
                // A failure here leaves the row partly updated. Views not yet reached keep what
                // the previous vehicle bound into them.
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME, "Can't set data", ex));
            }
        }

        @Override
        public void onClick(View v) {
            // The network is checked first. Without a connection only a Snackbar appears, and no
            // data is sent and no activity is started.
            try {
                //read data
                Integer position = (Integer) v.getTag();
                //send data to the vehicle detail mediator
                if (NetworkHelper.hasConnection(v.getContext())) {
                    // The data is handed to the mediator before the activity is requested, and
                    // that order is kept here.
                    VehicleDetailMediator.getInstance().sendNotification("VehicleDetailMediator.setData", data);
                    //Let Activity Factory create a new activity
                    ActivityFactory.NewActivity("ActivityFactory.VehicleDetailActivity");
                } else {
                    // The Snackbar is anchored to the tapped row's view.
                    Snackbar.make(v, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            }catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification(
                        "LogCommand",
                        LogFactory.newLogError(NAME, "Can't click", ex));
            }
        }
    }
}
